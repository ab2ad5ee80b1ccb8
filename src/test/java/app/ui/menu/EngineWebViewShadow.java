/*
 * Replaces parts of WebView under Robolectric: find in page, the focused-node lookup used by long
 * press, saving an archive and printing to PDF. The static fields are shared by every WebView and
 * every test: tests set pageText and the focused* fields and read requests, which logs each find,
 * clear, save and print call in order. Per-instance state holds the find listener, the current
 * query and the active match index. findAllAsync resets the index, findNext moves it, and both
 * answer through report.
 */
package app.ui.menu;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The web engine's part of find in page and of saving an archive, which Robolectric's WebView does
 * not have: find requests are recorded and answered through the WebView's FindListener with the
 * count of the query in {@link #pageText}; an archive is written as a small MHT file.
 */
@Implements(WebView.class)
public class EngineWebViewShadow extends ShadowWebView {

    /**
     * Searched by the match count and written into saved MHT and PDF files; while it is empty
     * every find reports 0 matches.
     */
    public static String pageText = "";
    /**
     * Grows across tests unless a test clears it.
     */
    public static final List<String> requests = new ArrayList<>();
    public static String focusedHref;
    public static String focusedTitle;
    public static String focusedSrc;

    private WebView.FindListener findListener;
    private String query = "";
    /**
     * Zero-based index of the current match among count() matches.
     */
    private int active;

    @Implementation
    protected void setFindListener(WebView.FindListener listener) {
        findListener = listener;
    }

    @Implementation
    protected void findAllAsync(String find) {
        requests.add("findAll:" + find);
        query = find;
        // A new search always starts at the first match.
        active = 0;
        report();
    }

    @Implementation
    protected void findNext(boolean forward) {
        requests.add("findNext:" + forward);
        int count = count();
        if (count > 0) {
            // Wraps in both directions: forward adds 1, backward adds count - 1, which is -1
            // modulo count. With count 3, going back from 0 gives (0 + 2) % 3 = 2, and going
            // forward from 2 gives 0; with no matches the index stays as it is.
            active = (active + (forward ? 1 : count - 1)) % count;
        }
        report();
    }

    /**
     * Answers with the link and image of the node last long-pressed, as the engine would.
     */
    @Implementation
    protected void requestFocusNodeHref(Message hrefMsg) {
        // The caller's message carries url, title and src in its data bundle, null where a test
        // left a field null; sendToTarget delivers it to the handler the caller chose.
        hrefMsg.getData().putString("url", focusedHref);
        hrefMsg.getData().putString("title", focusedTitle);
        hrefMsg.getData().putString("src", focusedSrc);
        hrefMsg.sendToTarget();
    }

    @Implementation
    protected void clearMatches() {
        requests.add("clearMatches");
    }

    @Implementation
    protected void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
        requests.add("saveWebArchive:" + basename);
        // basename is used as the full path of the file; autoname plays no part.
        try (FileOutputStream out = new FileOutputStream(new File(basename))) {
            out.write(("MIME-Version: 1.0\r\n\r\n" + pageText).getBytes("UTF-8"));
        } catch (Exception e) {
            // On any failure to write, the callback gets null instead of the path.
            basename = null;
        }
        if (callback != null) {
            callback.onReceiveValue(basename);
        }
    }

    /**
     * The engine's print adapter: lays the page out as one page and writes it as a small PDF.
     */
    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        requests.add("print:" + documentName);
        return new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal,
                                 LayoutResultCallback callback, Bundle extras) {
                // Reports a single page and that the layout changed.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(documentName).setPageCount(1).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal signal,
                                WriteResultCallback callback) {
                try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    out.write(("%PDF-1.4\n% " + pageText + "\n%%EOF\n").getBytes("UTF-8"));
                    // Success reports all pages written; any exception reports failure with its
                    // text instead.
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (Exception e) {
                    callback.onWriteFailed(e.toString());
                }
            }
        };
    }

    private int count() {
        // An empty query would match at every position, so it counts as no match.
        if (query.isEmpty()) {
            return 0;
        }
        int n = 0;
        // Matches may overlap, since the search resumes one character after each hit: "aa" in
        // "aaa" counts 2.
        for (int i = pageText.indexOf(query); i >= 0; i = pageText.indexOf(query, i + 1)) {
            n++;
        }
        return n;
    }

    private void report() {
        if (findListener != null) {
            // The third argument marks the count as complete; nothing is reported before a
            // listener is set.
            findListener.onFindResultReceived(active, count(), true);
        }
    }
}
