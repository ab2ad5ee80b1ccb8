/*
 * Answers WebView SSL errors and displays certificate details. showSslWarning first applies any
 * allow or deny choice stored in BrowserDatabase for the URL's authority, answering the
 * SslErrorHandler without UI. Otherwise it converts the error into bit flags (getErrorFlags),
 * renders them as text lines (buildErrorMessage) and shows a modal dialog. The dialog's buttons
 * proceed or cancel the handler and can persist the choice. showCertificateDetails builds a view
 * from the certificate's subject and issuer names, validity dates and SHA-1/SHA-256 fingerprints,
 * computed by certificateDigest and toColonHex. The static hostDecisions map is shared state:
 * cacheErrorLevel fills it, and getSecurityLevel and hasValidCertificate read it.
 */
package app.ssl;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import app.component.ConnectionHolder;
import app.component.DrawableIds;
import app.component.StringRes;
import app.component.ViewIds;

import com.calnevia.browser.core.db.BrowserDatabase;

public abstract class SslErrorDialogs {
    /**
     * The keys are whatever strings callers pass; the readers look up the full URL string. It is a
     * plain HashMap with no synchronization.
     */
    public static HashMap<String, Integer> hostDecisions = new HashMap<>();

    /**
     * Returns false when a stored decision answered the handler and showed a snackbar, and true
     * when the dialog was shown and the answer will come from its buttons. When a callback is
     * given, it receives the same allow or deny outcome in both cases.
     */
    public static boolean showSslWarning(Activity activity, boolean isDarkMode, final SslErrorHandler errorHandler, SslError sslError, final DecisionCallback decisionCallback) {
        Context appContext = activity.getApplicationContext();
        // If the URL cannot be parsed, authority keeps this localized fallback text and the
        // stored-decision lookup is skipped. A remembered choice made in the dialog is then saved
        // under that text.
        String authority = appContext.getResources().getString(StringRes.unknown_autority);
        boolean hasAuthority = false;
        try {
            URL url = new URL(sslError.getUrl());
            authority = url.getAuthority();
            hasAuthority = true;
        } catch (MalformedURLException ignored) {}

        if (hasAuthority) {
            BrowserDatabase database = BrowserDatabase.getInstance();
            // State 1 means allow and 2 means deny; any other value falls through to the dialog.
            int sslExceptionState = database.getSslExceptionState(authority);
            if (sslExceptionState == 1) {
                errorHandler.proceed();
                if (decisionCallback != null) decisionCallback.onDecision(true);
                String format = String.format(activity.getResources().getString(StringRes.SslExceptionAccessAllowedByUserToast), authority);
                Snackbar.make(activity.getWindow().getDecorView(), format, Snackbar.LENGTH_SHORT).show();
                return false;
            } else if (sslExceptionState == 2) {
                errorHandler.cancel();
                if (decisionCallback != null) decisionCallback.onDecision(false);
                String format2 = String.format(activity.getResources().getString(StringRes.SslExceptionAccessDisallowedByUserToast), authority);
                Snackbar.make(activity.getWindow().getDecorView(), format2, Snackbar.LENGTH_SHORT).show();
                return false;
            }
        }

        // For example, an untrusted and expired certificate gives flags 1|4 = 5, so
        // buildErrorMessage returns two messages joined by <br/>.
        final int errorFlags = getErrorFlags(sslError);
        StringBuilder sb = new StringBuilder();
        // API 24 and above need the explicit mode argument. Only the plain text of the parsed HTML
        // reaches the TextView, with <br/> turned into line breaks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sb.append(Html.fromHtml(buildErrorMessage(appContext, errorFlags), Html.FROM_HTML_MODE_LEGACY));
        } else {
            sb.append(Html.fromHtml(buildErrorMessage(appContext, errorFlags)));
        }

        View inflate = LayoutInflater.from(appContext).inflate(ConnectionHolder.dlg_ssl_warning, null);
        TextView textView = inflate.findViewById(ViewIds.content);
        textView.setText(sb.toString());
        // The certificate button opens the details dialog over the warning and passes empty
        // details, so the extra info text is hidden.
        inflate.findViewById(ViewIds.btn_certificate_details).setOnClickListener(v ->
             showCertificateDetails(activity, sslError.getCertificate(), StringRes.dialog_ssl_title, DrawableIds.icon_security_warning, "")
        );

        final String finalAuthority = authority;
        // Because cancelable and autoDismiss are both false, back presses and outside taps do not
        // close the dialog. It stays open until a button handler dismisses it, which guarantees
        // the handler receives exactly one answer. The remember checkbox starts unchecked.
        new MaterialDialog.Builder(activity).theme(isDarkMode ? Theme.DARK : Theme.LIGHT)
                .iconRes(DrawableIds.icon_security_warning)
                .title(StringRes.dialog_ssl_title)
                .customView(inflate, false)
                .positiveText(StringRes.Continue)
                .negativeText(StringRes.cancel)
                .checkBoxPromptRes(StringRes.remember_my_choice, false, null)
                .cancelable(false)
                .autoDismiss(false)
                .onAny((dialog, which) -> {
                    // The handler gets proceed or cancel before the dialog is dismissed. The
                    // choice is persisted only when dialog.isPromptCheckBoxChecked() holds.
                    if (which == DialogAction.POSITIVE) {
                        errorHandler.proceed();
                        if (decisionCallback != null) {
                            decisionCallback.onDecision(true);
                        }
                        dialog.dismiss();
                        if (dialog.isPromptCheckBoxChecked()) {
                            BrowserDatabase.getInstance().setSslException(finalAuthority, errorFlags, true);
                        }
                    } else if (which == DialogAction.NEGATIVE) {
                        errorHandler.cancel();
                        if (decisionCallback != null) {
                            decisionCallback.onDecision(false);
                        }
                        dialog.dismiss();
                        if (dialog.isPromptCheckBoxChecked()) {
                            BrowserDatabase.getInstance().setSslException(finalAuthority, errorFlags, false);
                        }
                    }
                })
                .show();
        return true;
    }
    /**
     * Called with true when the page proceeds and false when it is cancelled; callers may pass
     * null instead.
     */
    public interface DecisionCallback {
        void onDecision(boolean allow);
    }

    /**
     * Only the first level per key is kept. For example, cacheErrorLevel("a", 3) followed by
     * cacheErrorLevel("a", 1) leaves 3.
     */
    public static void cacheErrorLevel(String host, int securityLevel) {
        if (!hostDecisions.containsKey(host)) {
            hostDecisions.put(host, securityLevel);
        }
    }

    /**
     * Each byte becomes two hex digits, high nibble first, joined by colons and uppercased. For
     * example, {0x0A, 0xFF} gives "0A:FF". Masking with 15 after the shift keeps the digits
     * correct for negative bytes.
     */
    public static String toColonHex(byte[] msg) {
        int length = msg.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(Integer.toHexString((msg[i] >> 4) & 15));
            sb.append(Integer.toHexString(msg[i] & 15));
            sb.append(':');
        }
        // The length guard keeps an empty array from deleting anything, so it returns "". A single
        // byte gives "0A:" and then "0A".
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Takes the DER bytes from the Bundle written by SslCertificate.saveState and hashes the
     * re-encoded X.509 certificate. It returns "" when the bundle or bytes are missing, the bytes
     * do not parse, or the algorithm is unavailable.
     */
    public static String certificateDigest(SslCertificate sslCertificate, String algorithm) {
        Bundle saveState = SslCertificate.saveState(sslCertificate);
        if (saveState == null) {
            return "";
        }
        byte[] byteArray = saveState.getByteArray("x509-certificate");
        if (byteArray == null) {
            return "";
        }
        try {
            Certificate generateCertificate = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(byteArray));
            return toColonHex(MessageDigest.getInstance(algorithm).digest(generateCertificate.getEncoded()));
        } catch (CertificateException e) {
            e.printStackTrace();
            return "";
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
            return "";
        } catch (Exception e3) {
            e3.printStackTrace();
            return "";
        }
    }

    public static int getSecurityLevel(String url, SslCertificate sslCertificate) {
        if (url == null || url.startsWith("http://")) {
            return 0;
        }
        if (sslCertificate == null && url.startsWith("https://")) {
            return 4;
        }
        if (hostDecisions.containsKey(url)) {
            Integer hostDecision = hostDecisions.get(url);
            if (hostDecision != null) {
                return hostDecision;
            }
        }
        try {
            return sslCertificate.getValidNotAfterDate().getTime() > new Date().getTime() ? 1 : 3;
        } catch (Exception unused) {
            return 3;
        }
    }

    /**
     * False for a null certificate, null or http URL, or any URL present in hostDecisions,
     * whatever value is cached. Otherwise it is true only while the not-after date lies in the
     * future.
     */
    public static boolean hasValidCertificate(String url, SslCertificate sslCertificate) {
        if (sslCertificate == null || url == null || url.startsWith("http://")) {
            return false;
        }
        if (hostDecisions.containsKey(url)) {
            return false;
        }
        try {
            return sslCertificate.getValidNotAfterDate().getTime() > new Date().getTime();
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Builds a vertical pair with the label above the value and 15 pixels of top padding.
     * showCertificateDetails stacks these rows into the section layouts.
     */
    public static LinearLayout createInfoRow(Activity activity, int labelId, String infoText) {
        String label = activity.getString(labelId);
        LinearLayout nameRow = new LinearLayout(activity);
        nameRow.removeAllViews();
        nameRow.setOrientation(LinearLayout.VERTICAL);
        nameRow.setPadding(0, 15, 0, 0);

        TextView labelView = new TextView(activity);
        labelView.setText(label);

        TextView infoView = new TextView(activity);
        infoView.setText(infoText);
        nameRow.addView(labelView);
        nameRow.addView(infoView);
        return nameRow;
    }

    /**
     * Shows nothing when the certificate or activity is null or the activity is finishing. Empty
     * details hide the extra info view, and -1 for the title or icon leaves that part unset.
     */
    public static void showCertificateDetails(final Activity activity, SslCertificate sslCertificate, int dialogTitleResId, int iconResId, String details) {
        if (sslCertificate == null || activity == null || activity.isFinishing()) return;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View certificateView = inflater.inflate(ConnectionHolder.dlg_ssl_certificate, null);

        TextView certificateDetails = certificateView.findViewById(ViewIds.certificate_info);
        if (TextUtils.isEmpty(details)) {
            certificateDetails.setVisibility(View.GONE);
        } else {
            certificateDetails.setText(details);
        }

        TextView issuedToTitle = certificateView.findViewById(ViewIds.issued_to);
        LinearLayout issuedToLayout = certificateView.findViewById(ViewIds.layout_issued_to);
        TextView issuedByTitle = certificateView.findViewById(ViewIds.issued_by);
        LinearLayout issuedByLayout = certificateView.findViewById(ViewIds.layout_issued_by);
        TextView timeIssuedTo = certificateView.findViewById(ViewIds.valid_to);
        LinearLayout timeLayout = certificateView.findViewById(ViewIds.layout_valid);
        TextView fingerprintTitle = certificateView.findViewById(ViewIds.fingerprint);
        LinearLayout fingerprintLayout = certificateView.findViewById(ViewIds.layout_fingerprint);

        issuedToTitle.getPaint().setFakeBoldText(true);
        issuedByTitle.getPaint().setFakeBoldText(true);
        timeIssuedTo.getPaint().setFakeBoldText(true);
        fingerprintTitle.getPaint().setFakeBoldText(true);

        // Either name may be null, and its fields may be empty. A row is added only for non-empty
        // values, so a section can end up with no rows.
        SslCertificate.DName issuedToName = sslCertificate.getIssuedTo();
        SslCertificate.DName issuedByName = sslCertificate.getIssuedBy();

        String issuedToCommonName = "";
        String issuedToOrganization = "";
        String issuedToOrganizationUnit = "";

        if (issuedToName != null) {
            issuedToCommonName = issuedToName.getCName();
            issuedToOrganization = issuedToName.getOName();
            issuedToOrganizationUnit = issuedToName.getUName();
        }
        String issuedByCommonName = "";
        String issuedByOrganization = "";
        String issuedByOrganizationUnit = "";

        if (issuedByName != null) {
            issuedByCommonName = issuedByName.getCName();
            issuedByOrganization = issuedByName.getOName();
            issuedByOrganizationUnit = issuedByName.getUName();
        }

        if (!TextUtils.isEmpty(issuedToCommonName)) issuedToLayout.addView(createInfoRow(activity, StringRes.ssl_common_name, issuedToCommonName));
        if (!TextUtils.isEmpty(issuedToOrganization)) issuedToLayout.addView(createInfoRow(activity, StringRes.ssl_organization, issuedToOrganization));
        if (!TextUtils.isEmpty(issuedToOrganizationUnit)) issuedToLayout.addView(createInfoRow(activity, StringRes.ssl_organization_unit, issuedToOrganizationUnit));
        if (!TextUtils.isEmpty(issuedByCommonName)) issuedByLayout.addView(createInfoRow(activity, StringRes.ssl_common_name, issuedByCommonName));
        if (!TextUtils.isEmpty(issuedByOrganization)) issuedByLayout.addView(createInfoRow(activity, StringRes.ssl_organization, issuedByOrganization));
        if (!TextUtils.isEmpty(issuedByOrganizationUnit)) issuedByLayout.addView(createInfoRow(activity, StringRes.ssl_organization_unit, issuedByOrganizationUnit));

        Date validNotAfterDate = sslCertificate.getValidNotAfterDate();
        Date validNotBeforeDate = sslCertificate.getValidNotBeforeDate();
        // The date pattern is applied in the device's default time zone. The not-before date is
        // shown under certificate_time and the not-after date under valid_until.
        DateFormat dateInstance = new SimpleDateFormat("yyyy-MM-dd");
        timeLayout.addView(createInfoRow(activity, StringRes.certificate_time, dateInstance.format(validNotBeforeDate)));
        timeLayout.addView(createInfoRow(activity, StringRes.valid_until, dateInstance.format(validNotAfterDate)));

        // The SHA-256 row is added only when the SHA-1 digest is non-empty, so the whole
        // fingerprint section depends on the first digest succeeding.
        String certificateDigest = certificateDigest(sslCertificate, "SHA-1");
        String certificateDigest2 = certificateDigest(sslCertificate, "SHA-256");
        if (!TextUtils.isEmpty(certificateDigest)) {
            fingerprintTitle.setVisibility(View.VISIBLE);
            fingerprintLayout.addView(createInfoRow(activity, StringRes.sha1_fingerprint, certificateDigest));
            if (!TextUtils.isEmpty(certificateDigest2)) {
                fingerprintLayout.addView(createInfoRow(activity, StringRes.sha256_fingerprint, certificateDigest2));
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        if (iconResId != -1) {
            builder.iconRes(iconResId);
        }
        if (dialogTitleResId != -1) {
            builder.title(dialogTitleResId);
        }
        builder.customView(certificateView, true).positiveText(StringRes.confirm).cancelable(true).show();
    }

    /**
     * Each set bit appends one localized message, separated by <br/>. Bits 8 and 32 both append
     * ssl_date_invalid, and flags 0 yields "". The text is later parsed as HTML by showSslWarning.
     */
    public static String buildErrorMessage(Context context, int errorFlags) {
        StringBuilder sb = new StringBuilder();
        if ((errorFlags & 1) == 1) {
            sb.append(context.getString(StringRes.ssl_untrusted));
        }
        if ((errorFlags & 2) == 2) {
            if (sb.length() > 0) {
                sb.append("<br/>");
            }
            sb.append(context.getString(StringRes.ssl_idmismatch));
        }
        if ((errorFlags & 4) == 4) {
            if (sb.length() > 0) {
                sb.append("<br/>");
            }
            sb.append(context.getString(StringRes.ssl_expired));
        }
        if ((errorFlags & 8) == 8) {
            if (sb.length() > 0) {
                sb.append("<br/>");
            }
            sb.append(context.getString(StringRes.ssl_date_invalid));
        }
        if ((errorFlags & 16) == 16) {
            if (sb.length() > 0) {
                sb.append("<br/>");
            }
            sb.append(context.getString(StringRes.ssl_invalid));
        }
        if ((errorFlags & 32) == 32) {
            if (sb.length() > 0) {
                sb.append("<br/>");
            }
            sb.append(context.getString(StringRes.ssl_date_invalid));
        }
        return sb.toString();
    }

    // Maps SslError codes to the bit flags read by buildErrorMessage.
    public static int getErrorFlags(SslError sslError) {
        // These codes follow Android's SslError constants: 3 untrusted maps to bit 1, 2 host
        // mismatch to 2, 1 expired to 4, 0 not yet valid to 8, 5 invalid to 16 and 4 date invalid
        // to 32.
        int flags = sslError.hasError(3) ? 1 : 0;
        if (sslError.hasError(2)) {
            flags |= 2;
        }
        if (sslError.hasError(1)) {
            flags |= 4;
        }
        if (sslError.hasError(0)) {
            flags |= 8;
        }
        if (sslError.hasError(5)) {
            flags |= 16;
        }
        if (sslError.hasError(4)) {
            return flags | 32;
        }
        return flags;
    }
}
