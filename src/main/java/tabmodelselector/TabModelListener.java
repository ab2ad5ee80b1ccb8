package tabmodelselector;

import com.calnevia.browser.core.impl.tabmodel.TabModel;

/**
 * Listener of the tab model selector's models.
 */
public interface TabModelListener {

    /** The selected model changed between normal and incognito. */
    void onTabModelSelected(TabModel newModel, TabModel oldModel);

    /** Tabs were added to, removed from or moved in a model. */
    void onTabModelChanged();
}
