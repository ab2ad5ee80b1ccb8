/*
 * Binds suggestion items into rows with a title, an optional URL line and an icon, tinting the
 * first case-insensitive match of the current keyword in each title. Callers set the keyword, text
 * color and night mode on the adapter, and convert reads them on every bind. A new keyword
 * therefore shows only on rows bound afterwards, while setNightMode rebinds all rows at once.
 */
package com.calnevia.browser.ui.searchinput;

import com.calnevia.browser.plus.R;
import compat.ColorResolver;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class UrlSuggestionAdapter extends BaseQuickAdapter<SuggestionItem, UrlSuggestionAdapter.SuggestionViewHolder> {

    public String keyword;
    public int textColor;
    public int nightTextColor;
    public boolean nightMode;

    public UrlSuggestionAdapter(Context context, int layoutResId) {
        super(layoutResId);
        // The night text color is resolved once here; the day color has to come from setTextColor.
        nightTextColor = ColorResolver.getColor(context, R.color.default_text_color_night);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    public final void highlightText(TextView textView, String text, String keyword) {
        try {
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
                textView.setText(text);
                return;
            }

            String lowerText = text.toLowerCase();
            String lowerKeyword = keyword.toLowerCase();
            // Both strings are lowercased so the search ignores case, and only the first match is
            // tinted; for the text Example.com and the keyword AMPLE, startIndex is 2 and the span
            // covers 2 to 7.
            int startIndex = lowerText.indexOf(lowerKeyword);

            if (startIndex < 0) {
                textView.setText(text);
                return;
            }

            int endIndex = startIndex + keyword.length();

            SpannableString spannableString = new SpannableString(text);
            int color = ColorResolver.getColor(mContext, R.color.url_suggestion_highlight);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // With inclusive flags, text inserted at either edge of the span also takes the
            // highlight color.
            spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            textView.setText(spannableString);
        } catch (Exception e) {
            textView.setText(text);
        }
    }

    @Override
    public void convert(UrlSuggestionAdapter.SuggestionViewHolder helper, SuggestionItem item) {
        if (nightMode) {
            helper.titleView.setTextColor(nightTextColor);
        } else {
            helper.titleView.setTextColor(textColor);
        }

        highlightText(helper.titleView, item.getText(), keyword);

        int type = item.getType();
        // Both branches set the subtitle's visibility because row views are reused: types 3 and 4
        // hide the URL line and show the search icon, and any other type shows its URL with the
        // history icon.
        if (type==3||type==4){
            helper.subtitleView.setVisibility(View.GONE);
            helper.iconView.setImageResource(R.mipmap.url_enter_list_ico_search_sch);
        }else {
            helper.subtitleView.setVisibility(View.VISIBLE);
            helper.subtitleView.setText(item.getUrl());
            helper.iconView.setImageResource(R.mipmap.url_enter_list_ico_history_sch);
        }

    }

    /**
     * Holds the title, URL and icon views of one row so that convert does not look them up on each
     * bind.
     */
    public static class SuggestionViewHolder extends BaseViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView iconView;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.url_suggestion_title);
            subtitleView = itemView.findViewById(R.id.url_suggestion_url);
            iconView = itemView.findViewById(R.id.icon);
        }
    }
}
