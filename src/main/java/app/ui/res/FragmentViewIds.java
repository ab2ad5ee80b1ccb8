/*
 * Holds three int constants named as fragment-related view tag keys; the class has no behavior.
 */
package app.ui.res;

public abstract class FragmentViewIds {
    public static final int fragment_container_view_tag = 2131296670;
    public static final int special_effects_controller_view_tag = 2131297157;
    public static final int visible_removing_fragment_view_tag = 2131297315;
}
