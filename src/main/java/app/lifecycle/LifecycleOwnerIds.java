package app.lifecycle;

/**
 * View tag id under which the lifecycle owner of a view tree is stored.
 */
public abstract class LifecycleOwnerIds {

    /**
     * Same value as the resource id; use it as the view tag key.
     */
    public static final int view_tree_lifecycle_owner = R.id.view_tree_lifecycle_owner;
}
