package app.viewmodel;

/**
 * View tag id under which the view model store owner of a view tree is stored.
 */
public abstract class ViewModelStoreIds {

    /**
     * Same value as the resource id; use it as the view tag key.
     */
    public static final int view_tree_view_model_store_owner = R.id.view_tree_view_model_store_owner;
}
