/*
 * Provides the current theme and the theme list, and saves or deletes themes.
 */
package theme;

import com.calnevia.browser.database.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

public interface ThemeSource {

    ThemeInfo getCurrentTheme();

    void saveThemes(List list);

    void saveTheme(ThemeInfo theme);

    ArrayList getThemes();

    void deleteThemes(ArrayList<ThemeInfo> themes);

}
