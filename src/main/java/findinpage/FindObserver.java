package findinpage;

/**
 * Told when the find-in-page toolbar starts and stops searching.
 */
public interface FindObserver {

    void onShow();

    void onHide();
}
