/*
 * The adapter lifecycle runs in order: onStart, onLayout, onWrite, onFinish. Each step is started
 * from the callback of the step before it, so exportPdf returns before the outcome is known. write
 * opens the target file and requests all pages. finish closes the descriptor and ends the adapter
 * before reporting the result. Failures after onStart call onFinish before reporting false, except
 * for an exception thrown inside exportPdf itself.
 */
package app.pdf;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;

import java.io.File;

/**
 * Prints a web page to a PDF file through the WebView's print adapter, on A4 pages without
 * margins.
 */
public class PdfExporter {

    public interface ExportCallback {
        void onExportFinished(boolean success);
    }

    /**
     * The callback gets true once the adapter has written a non-empty file at filePath, false when
     * layout or writing fails.
     */
    public static void exportPdf(Context context, WebView webView, String filePath, ExportCallback callback) {
        try {
            File file = new File(filePath);
            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();
            PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter(file.getName());
            adapter.onStart();
            // A null old-attributes argument marks this as the first layout. The result comes back
            // through the callback, possibly after this call has returned.
            adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                @Override
                public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                    write(adapter, file, callback);
                }

                @Override
                public void onLayoutFailed(CharSequence error) {
                    adapter.onFinish();
                    callback.onExportFinished(false);
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onExportFinished(false);
        }
    }

    private static void write(PrintDocumentAdapter adapter, File file, ExportCallback callback) {
        try {
            // MODE_TRUNCATE discards the older contents of an existing file. If the parent
            // directory is missing, open throws and the catch reports false.
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFinished(PageRange[] pages) {
                    // Success is judged by the file's size, so a write that reports finished but
                    // leaves 0 bytes counts as a failure.
                    finish(adapter, fd, callback, file.length() > 0);
                }

                @Override
                public void onWriteFailed(CharSequence error) {
                    finish(adapter, fd, callback, false);
                }
            });
        } catch (Exception e) {
            // onStart has already run by this point, so the adapter is ended here before false is
            // reported.
            e.printStackTrace();
            adapter.onFinish();
            callback.onExportFinished(false);
        }
    }

    private static void finish(PrintDocumentAdapter adapter, ParcelFileDescriptor fd, ExportCallback callback, boolean success) {
        try {
            // A failure to close is only logged, and the success value computed earlier is still
            // reported.
            fd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.onFinish();
        callback.onExportFinished(success);
    }
}
