/*
 * Keeps the theme list in memory, loaded once from the database. When the database has none, it
 * parses the bundled theme asset and stores that list in the database. getCurrentTheme looks up
 * the theme name saved in settings through the shared AppContainer. When nothing matches, it
 * returns a new theme named "default". The save and delete methods go to the container's database
 * and never reassign the themes field.
 */
package theme;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calnevia.browser.database.AppDatabase;
import com.calnevia.browser.database.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

import app.container.AppContainer;

import app.theme.SettingsSource;

import app.util.AssetUtils;

public class ThemeRepository  implements ThemeSource{

    public ArrayList themes;

    public ThemeRepository(Context context, AppDatabase database) {

        try {
            themes =(ArrayList)database.loadThemes();
            if(themes == null || themes.isEmpty()) {
                themes = (ArrayList) JSON.parseArray(loadThemeJson(context), ThemeInfo.class);
                database.setThemes(themes);
            }
        } catch (Exception e) {
            // Any load or parse failure is printed and leaves themes as it was, possibly null;
            // findTheme then matches nothing.
            e.printStackTrace();
        }
    }

    public static String loadThemeJson(Context context) {
        return AssetUtils.readAssetAsString(context, "theme/theme.dat");
    }

    @Override
    public ThemeInfo getCurrentTheme() {
        SettingsSource settings = AppContainer.getInstance().getSettings();
        ThemeInfo info = findTheme(settings.getTheme());
        if(info == null){
            info = new ThemeInfo();
            info.setName("default");
        }
        return info;
    }

    @Override
    public void saveThemes(List list) {
        AppContainer.getInstance().getDatabase().saveThemes(list);
    }

    @Override
    public void saveTheme(ThemeInfo theme) {
        AppContainer.getInstance().getDatabase().saveTheme(theme);
    }

    @Override
    public void deleteThemes(ArrayList<ThemeInfo> themes) {
        AppContainer.getInstance().getDatabase().deleteThemes(themes);
    }

    @Override
    public ArrayList getThemes() {
        return this.themes;
    }

    public ThemeInfo findTheme(String name){
        if(!TextUtils.isEmpty(name) && themes!=null){
            for(Object object : themes){
                ThemeInfo info = (ThemeInfo)object;
                if(name.equals(info.getName())){
                    return info;
                }
            }
        }
        return null;
    }
}
