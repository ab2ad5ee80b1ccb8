/*
 * Holds one browser theme as stored strings and turns them into drawing values on demand. The
 * color getters parse their string once with Color.parseColor and keep the int in an m-prefixed
 * field, where 0 means either not parsed yet or unparseable. The two drawable getters build the
 * content background in one of two ways: as a top-to-bottom gradient from the middle start and end
 * colors, or as an image named by middleRes. Both write the same mContentDrawable field, so
 * whichever ran last decides what it holds. The derived fields and selected are not mapped by
 * ThemeInfoDao and so are never persisted.
 */
package com.calnevia.browser.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.util.AssetUtils;

@Keep
public class ThemeInfo {
    private Long id;
    private String name; // 主题的名字
    private String topColor;// 工具栏颜色
    private String bottomColor;//底部菜单颜色
    private String statusColor;//状态栏颜色
    private String middleStartColor;
    private String middleEndColor;
    private String middleRes;// 主题图片的资源，或者是图片地址
    private String textColor;
    private boolean userAdd;
    private boolean deleteAble;
    private String reserved;// 用于记录是否为浅色主题
    private String reserved2;

    /**
     * Last drawable built by either drawable getter; a call that builds nothing new returns it
     * unchanged.
     */
    private Drawable mContentDrawable;
    /**
     * 0 doubles as the not-yet-parsed mark, so a color that parses to 0, such as "#00000000", is
     * parsed again on every call.
     */
    private int mToolBarColor = 0;
    private int mBottomBarColor = 0;
    private int mStatusBarColor = 0;
    private int mTextColor = 0;

    /**
     * UI selection flag only; it is neither a constructor argument nor a DAO column.
     */
    private boolean selected;

    public ThemeInfo(Long id, String name, String topColor, String bottomColor, String statusColor, String middleStartColor, String middleEndColor, String middleRes, String textColor, boolean userAdd, boolean deleteAble, String reserved, String reserved2) {
        this.id = id;
        this.name = name;
        this.topColor = topColor;
        this.bottomColor = bottomColor;
        this.statusColor = statusColor;
        this.middleStartColor = middleStartColor;
        this.middleEndColor = middleEndColor;
        this.middleRes = middleRes;
        this.textColor = textColor;
        this.userAdd = userAdd;
        this.deleteAble = deleteAble;
        this.reserved = reserved;
        this.reserved2 = reserved2;
    }

    public ThemeInfo() {

    }

    public String getBottomColor() {
        return bottomColor;
    }

    /**
     * Parses on first use: "#FF0000" caches 0xFFFF0000. A null or malformed string is swallowed
     * and 0 is returned.
     */
    public int getBottomlbarColor() {
        if (mBottomBarColor == 0) {
            try {
                mBottomBarColor = Color.parseColor(bottomColor);
            } catch (Exception ignore) {
            }
        }
        return mBottomBarColor;
    }

    /**
     * Unlike the other color getters, an empty string skips parsing entirely and a parse failure
     * is logged instead of ignored.
     */
    public int getDefaultTextColor() {
        if (mTextColor == 0) {
            try {
                if (!TextUtils.isEmpty(textColor)) {
                    mTextColor = Color.parseColor(textColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mTextColor;
    }

    public boolean getDeleteAble() {
        return this.deleteAble;
    }

    public Long getId() {
        return this.id;
    }

    public String getMiddleEndColor() {
        return this.middleEndColor;
    }

    public String getMiddleRes() {
        return this.middleRes;
    }

    public String getMiddleStartColor() {
        return this.middleStartColor;
    }

    public String getName() {
        return this.name;
    }

    public String getReserved() {
        return this.reserved;
    }

    public String getReserved2() {
        return this.reserved2;
    }

    /**
     * Uses the same 0-means-unparsed cache as the toolbar color; if the chosen string fails to
     * parse, 0 is returned.
     */
    public int getStatusBarColor() {
        if (mStatusBarColor == 0) {
            try {
                // Rows rebuilt by ThemeDatabaseUpgrader carry no status color; they keep the toolbar color.
                mStatusBarColor = Color.parseColor(TextUtils.isEmpty(statusColor) ? topColor : statusColor);
            } catch (Exception ignore) {
            }
        }
        return mStatusBarColor;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * The gradient wins whenever both middle colors are non-empty, and middleRes is then not
     * consulted even if a color fails to parse. Values starting with "theme" are loaded as asset
     * names, and anything else is parsed as a URI. A new drawable is built on each call.
     */
    public Drawable getThemeDrawable(Context context) {
        if (!TextUtils.isEmpty(middleStartColor) && !TextUtils.isEmpty(middleEndColor)) {
            try {
                int[] colors = {Color.parseColor(middleStartColor), Color.parseColor(middleEndColor)};
                mContentDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            } catch (Exception e) {

            }
        } else if (!TextUtils.isEmpty(middleRes)) {
            if (middleRes.startsWith("theme")) {
                mContentDrawable = AssetUtils.loadDrawableFromAssets(context, middleRes);
            } else {
                try {
                    mContentDrawable = AssetUtils.loadDrawableFromUri(context, Uri.parse(middleRes));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mContentDrawable;
    }

    /**
     * Chooses its source the same way as getThemeDrawable, but decodes images at a quarter of each
     * dimension in RGB_565, two bytes per pixel with no alpha. For example, a 1080x1920 image
     * becomes 270x480, one sixteenth of the pixels.
     */
    public Drawable getThemeDrawableForSample(Context context) {
        if (!TextUtils.isEmpty(middleStartColor) && !TextUtils.isEmpty(middleEndColor)) {
            try {
                int[] colors = {Color.parseColor(middleStartColor), Color.parseColor(middleEndColor)};
                mContentDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            } catch (Exception e) {

            }
        } else if (!TextUtils.isEmpty(middleRes)) {
            if (middleRes.startsWith("theme")) {
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmapOptions.inSampleSize = 4;
                mContentDrawable = AssetUtils.loadScaledDrawableFromAssets(context, middleRes, bitmapOptions);
            } else {
                try {
                    Uri uri = Uri.parse(middleRes);
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmapOptions.inSampleSize = 4;
                    mContentDrawable = AssetUtils.loadScaledDrawableFromUri(context, uri, bitmapOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return mContentDrawable;
    }

    public int getToolbarColor() {
        if (mToolBarColor == 0) {
            try {
                mToolBarColor = Color.parseColor(topColor);
            } catch (Exception ignore) {
            }
        }
        return mToolBarColor;
    }

    public String getTopColor() {
        return topColor;
    }

    public boolean getUserAdd() {
        return this.userAdd;
    }

    /**
     * A theme counts as AMOLED black only when its name is exactly "6".
     */
    public boolean isAmoledBlack() {
        return "6".equals(name);
    }

    public boolean isDefault() {
        return "default".equals(name);
    }

    /**
     * reserved must parse as the integer 1: "1" or "01" give true, while null, empty, "2" or
     * non-numeric text give false.
     */
    public boolean isLightMode() {
        try {
            if (!TextUtils.isEmpty(reserved) &&
                    Integer.parseInt(reserved) == 1) {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBottomColor(String bottomColor) {
        this.bottomColor = bottomColor;
    }

    public void setDeleteAble(boolean deleteAble) {
        this.deleteAble = deleteAble;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMiddleEndColor(String middleEndColor) {
        this.middleEndColor = middleEndColor;
    }

    public void setMiddleRes(String middleRes) {
        this.middleRes = middleRes;
    }

    public void setMiddleStartColor(String middleStartColor) {
        this.middleStartColor = middleStartColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTopColor(String topColor) {
        this.topColor = topColor;
    }

    public void setUserAdd(boolean userAdd) {
        this.userAdd = userAdd;
    }

}
