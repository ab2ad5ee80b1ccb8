/*
 * Lets the toolbar views ask which tab they should show.
 */
package app.toolbar;

import app.browser.tabs.Tab2;

public interface ToolbarDataProvider {

    public Tab2 getCurrentTab();

}
