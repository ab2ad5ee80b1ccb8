package app.component;

import com.calnevia.browser.plus.R;

/**
 * Layout ids of the connection dialogs (HTTP authentication, SSL warning, certificate details).
 */
public final class ConnectionHolder {
    public static final int dlg_httpauth = R.layout.dlg_httpauth;
    public static final int dlg_ssl_certificate = R.layout.dlg_ssl_certificate;
    public static final int dlg_ssl_warning = R.layout.dlg_ssl_warning;

    private ConnectionHolder() {
    }
}
