/*
 * The page address is the current tab's original URL, or empty when there is no tab model, tab or
 * URL. The target language comes from the settings, or from the device locale when that setting is
 * empty. Both are URI-encoded into TRANSLATE_URL.
 */
package app.ui.menu;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.browser.tabs.Tab2;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;

/**
 * Builds the address that shows the current page through the web translator, into the language
 * chosen in the settings.
 */
public class TranslateHelper {

    public static final String TRANSLATE_URL = "https://translate.google.com/translate?sl=auto&tl=%s&u=%s";

    public static String getTranslateUrl(Context context) {
        String pageUrl = "";
        TabModel2 tabModel = WebSettingsManager.getInstance().getTabModel();
        Tab2 tab = tabModel != null ? tabModel.getCurrentTab() : null;
        if (tab != null && tab.getOriginalUrl() != null) {
            pageUrl = tab.getOriginalUrl();
        }
        String language = AppContainer.getInstance().getSettings().getTransLanguage();
        if (TextUtils.isEmpty(language)) {
            // getLanguage gives only the language code, such as "en", with no region.
            language = context.getResources().getConfiguration().locale.getLanguage();
        }
        return String.format(TRANSLATE_URL, Uri.encode(language), Uri.encode(pageUrl));
    }
}
