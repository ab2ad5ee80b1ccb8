/*
 * Shows a small popup below an anchor view when the current tab reports a new URL, and opens the
 * tab's video list when the anchor or popup is tapped. onUrlChanged checks that the URL is the
 * tab's original URL and skips one already handled. If video notifications are enabled, it calls
 * showResourceView, which inflates the content once, posts showPopup through BackgroundExecutor
 * and schedules a dismissal after five seconds. Each show re-posts the shared hideRunnable, so
 * repeated shows extend the visible time. destroy dismisses the popup, cancels the pending hide
 * and detaches the click listeners.
 */
package ui.sniffer;

import compat.ColorResolver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import com.calnevia.browser.downloadprovider.settings.DownloadSettings;
import com.calnevia.browser.plus.R;

import app.browser.tabs.Tab2;

import app.util.DensityUtils;
import app.util.BackgroundExecutor;

public class SnifferResourcePopup implements View.OnClickListener {

  public TextView infoView;
  public final Context context;
  public final View anchorView;
  public final TabModel2 tabModel;
  public Runnable hideRunnable;
  public PopupWindow popupWindow;
  public View popupView;
  public String lastQuery;

  /**
   * A null anchor is allowed; in that case showResourceView never shows the popup.
   */
  public SnifferResourcePopup(Context context, TabModel2 tabModel, View anchorView) {
    this.context = context;
    this.tabModel = tabModel;
    this.anchorView = anchorView;
    if (anchorView != null) {
      anchorView.setOnClickListener(this);
    }
  }

  /**
   * This does nothing until scheduleHide has created the runnable.
   */
  public final void cancelScheduledHide() {
    if (hideRunnable != null) {
      BackgroundExecutor.remove(hideRunnable);
    }
  }

  public void destroy() {
    dismissPopup();
    cancelScheduledHide();
    if (anchorView != null) {
      anchorView.setOnClickListener(null);
    }
    if (popupView != null) {
      popupView.setOnClickListener(null);
    }
  }

  /**
   * The anchor is made visible on every call, even when no popup follows.
   */
  public void onUrlChanged(String newUrl) {
    if (anchorView != null) {
      anchorView.setVisibility(View.VISIBLE);
    }
    Tab2 tab = tabModel.getCurrentTab();
    if (tab != null && newUrl != null) {
      if (newUrl.equals(tab.getOriginalUrl())) {
        // lastQuery prevents repeats: the same URL reported twice shows the popup once. A
        // different URL in between lets it show again, so the sequence A, B, A shows it three
        // times.
        if (newUrl.equals(lastQuery)) {
          return;
        }
        lastQuery = newUrl;
        boolean enabled = DownloadSettings.getInstance().isVideoNotificationEnabled();
        if (enabled) {
          showResourceView();
        }
      }
    }
  }

  public final void showPopup() {
    try {
      // A new PopupWindow is built whenever none is showing or the content view has been detached.
      if (popupWindow == null || !popupWindow.isShowing() || popupView.getParent() == null) {
        // The width is two thirds of the screen width, so a 1080 px screen gives 720 px; the
        // height is 80 dp.
        int width = DensityUtils.getScreenWidth(context) * 2 / 3;
        int height = DensityUtils.dpToPx(context, 80.0F);
        popupWindow = new PopupWindow(popupView, width, height);
        popupWindow.setBackgroundDrawable(ColorResolver.getDrawable(context, R.mipmap.edge_menu_bg));
        popupWindow.setAnimationStyle(R.style.sniffer_video_animation_sytle);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(anchorView);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void dismissPopup() {
    try {
      if (popupWindow != null && popupWindow.isShowing()) {
        popupWindow.dismiss();
        // The field is cleared so the next showPopup builds a fresh window.
        popupWindow = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void showResourceView() {
    if (popupView == null) {
      // The view is inflated with no parent, so the PopupWindow supplies its size. The info text
      // starts hidden.
      popupView = LayoutInflater.from(context).inflate(R.layout.view_sniffer_resource, null);
      infoView = (TextView) popupView.findViewById(R.id.info);
      infoView.setVisibility(View.GONE);
      // The popup content shares onClick with the anchor, so either tap opens the tab's videos.
      popupView.setOnClickListener(this);
    }
    if (anchorView != null) {
      if (popupWindow == null || !popupWindow.isShowing() || popupView.getParent() == null) {
        BackgroundExecutor.post(() -> showPopup());
      }
      // The hide is scheduled even when the popup is already showing, which restarts the
      // five-second timer.
      scheduleHide();
    }
  }

  public final void scheduleHide() {
    if (hideRunnable == null) {
      hideRunnable = () -> dismissPopup();
    }
    // Removing the runnable first keeps only one hide pending. For example, shows at 0 s and 3 s
    // lead to a dismissal at 8 s.
    BackgroundExecutor.remove(hideRunnable);
    BackgroundExecutor.postDelayed(hideRunnable, 5000L);
  }

  @Override
  public void onClick(View v) {
    try {
      // Errors from opening the videos are logged and otherwise ignored.
      Tab2 tab = tabModel.getCurrentTab();
      if (tab != null) {
        tab.showVideos();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
