package app.component;

import com.calnevia.browser.plus.R;

/**
 * Layout ids of the connection dialogs (HTTP authentication, SSL warning, certificate details) and
 * the video dialogs.
 */
public final class ConnectionHolder {
    public static final int dlg_httpauth = R.layout.dlg_httpauth;
    public static final int dlg_ssl_certificate = R.layout.dlg_ssl_certificate;
    public static final int dlg_ssl_warning = R.layout.dlg_ssl_warning;
    public static final int dlg_select_video = R.layout.dlg_select_video;
    public static final int dlg_video_data = R.layout.dlg_video_data;
    public static final int view_video_download_dialog_item = R.layout.view_video_download_dialog_item;

    private ConnectionHolder() {
    }
}
