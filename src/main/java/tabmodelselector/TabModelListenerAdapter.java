package tabmodelselector;

import com.calnevia.browser.core.impl.tabmodel.TabModel;

/**
 * Empty TabModelListener; subclasses override only the callbacks they need.
 */
public abstract class TabModelListenerAdapter implements TabModelListener {

    @Override
    public void onTabModelSelected(TabModel newModel, TabModel oldModel) {
    }

    @Override
    public void onTabModelChanged() {
    }
}
