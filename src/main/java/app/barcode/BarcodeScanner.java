/*
 * Runs barcode detection through a BarcodeBackend and records telemetry for each call. OooO casts
 * its input to InputImage and calls detectBarcodes. OooO0O0 takes the thick-model flag from
 * backend.isLoaded, and OooO0Oo releases the backend and logs a close event. Every scan,
 * successful or failed, goes through logMetrics, which emits a per-call detect event, an
 * aggregated event and a metrics record. The static firstScan flag, shared by all instances, marks
 * the first successful scan since class load or the last release.
 */
package app.barcode;

import android.os.SystemClock;

import com.google.android.gms.internal.mlkit_vision_barcode.h9;
import com.google.android.gms.internal.mlkit_vision_barcode.l4;
import com.google.android.gms.internal.mlkit_vision_barcode.o000OO0O_2;
import com.google.android.gms.internal.mlkit_vision_barcode.o0O0000O_2;
import com.google.android.gms.internal.mlkit_vision_barcode.o0O000_2;
import com.google.android.gms.internal.mlkit_vision_barcode.o0OoOoOo_2;
import com.google.android.gms.internal.mlkit_vision_barcode.p3;
import com.google.android.gms.internal.mlkit_vision_barcode.s9;
import com.google.android.gms.internal.mlkit_vision_barcode.t3;
import com.google.android.gms.internal.mlkit_vision_barcode.u9;
import com.google.android.gms.internal.mlkit_vision_barcode.v4;
import com.google.android.gms.internal.mlkit_vision_barcode.v9;
import com.google.android.gms.internal.mlkit_vision_barcode.z3;
import com.google.android.gms.internal.mlkit_vision_barcode.zzqi;
import com.google.android.gms.internal.mlkit_vision_barcode.zzra;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrb;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrc;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.sdkinternal.OooOO0O_2;

import java.util.List;

import common.Barcode;

import barcode.BarcodeScannerOptions;
import connection.Preconditions;
import app.vision.image.InputImage;

import imaging.ImageUtils;
import imaging.InputTracker;

public final class BarcodeScanner extends com.google.mlkit.common.sdkinternal.OooOO0_2 {
    /**
     * Shared instance used here only to compute the image size reported in detect events.
     */
    public static final ImageUtils FORMAT_MAPPER = ImageUtils.getInstance();
    /**
     * Because the flag is static, one successful scan on any instance clears it for all instances.
     * Failed scans leave it set.
     */
    public static boolean firstScan = true;
    public final u9 metricsLogger;
    public final s9 eventLogger;

    public final BarcodeScannerOptions options;
    public final InputTracker inputTracker = new InputTracker();
    /**
     * Stays false until OooO0O0 runs, and every event built here reports TYPE_THICK or TYPE_THIN
     * from it.
     */
    public boolean isThickModel;
    public final BarcodeBackend backend;

    public BarcodeScanner(
            final com.google.mlkit.common.sdkinternal.OooOOO mlKitContext,
            final BarcodeScannerOptions options,
            final BarcodeBackend backend,
            final s9 eventLogger) {
        super();
        // Only mlKitContext and options are checked for null, while backend and eventLogger are
        // stored as given.
        Preconditions.checkNotNullWithMessage(mlKitContext, "MlKitContext can not be null");
        Preconditions.checkNotNullWithMessage(options, "BarcodeScannerOptions can not be null");
        this.options = options;
        this.backend = backend;
        this.eventLogger = eventLogger;
        metricsLogger = u9.OooO00o(mlKitContext.OooO0O0());
    }

    @Override
    public final Object OooO(final com.google.mlkit.common.sdkinternal.OooOOO0_2 input) throws MlKitException {
        // Throws ClassCastException if the input is not an InputImage.
        return this.detectBarcodes((InputImage) input);
    }

    @Override
    public final synchronized void OooO0O0() throws MlKitException {
        // An MlKitException from isLoaded propagates and leaves isThickModel unchanged.
        this.isThickModel = backend.isLoaded();
    }

    @Override
    public final synchronized void OooO0Oo() {
        backend.release();
        // Resetting the flag after release makes the next successful scan, on any instance, be
        // logged as a first scan again.
        firstScan = true;
        final l4 metaBuilder = new l4();
        zzra isThick = this.isThickModel ? zzra.TYPE_THICK : zzra.TYPE_THIN;
        final s9 eventLogger = this.eventLogger;
        metaBuilder.OooO0o0(isThick);
        final v4 detectorEventBuilder = new v4();
        detectorEventBuilder.OooO(LoggingUtils.toOptions(this.options));
        metaBuilder.OooO0oO(detectorEventBuilder.OooOO0());
        // The close event carries only the model type and the options, with no per-scan data.
        eventLogger.OooO0Oo(v9.OooO0o0(metaBuilder), zzrc.ON_DEVICE_BARCODE_CLOSE);
    }

    /**
     * Builds an event with the same thick/thin wrapper as the other events, holding n, eventInfo
     * and latency in one nested builder.
     */
    public final h9 buildDetectionEvent(final o0OoOoOo_2 eventInfo, final int n, final p3 latency) {
        final l4 metaBuilder = new l4();
        metaBuilder.OooO0o0(this.isThickModel ? zzra.TYPE_THICK : zzra.TYPE_THIN);
        final o0O0000O_2 eventBuilder = new o0O0000O_2();
        eventBuilder.OooO00o(n);
        eventBuilder.OooO0OO(eventInfo);
        eventBuilder.OooO0O0(latency);
        metaBuilder.OooO0Oo(eventBuilder.OooO0o0());
        return v9.OooO0o0(metaBuilder);
    }

    public final synchronized List detectBarcodes(
            final InputImage inputImage)
            throws MlKitException {
        // Start time on the elapsed-realtime clock; logMetrics subtracts it from a second reading
        // to get the latency.
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        // Tracking happens before the scan, so it runs even when the scan throws.
        this.inputTracker.track(inputImage);
        try {
            final List scan = this.backend.scan(inputImage);
            this.logMetrics(zzrb.NO_ERROR, elapsedRealtime, inputImage, scan);
            // The flag is cleared only after logMetrics returns, so the aggregated event of the
            // first successful scan still sees true.
            BarcodeScanner.firstScan = false;
            return scan;
        } catch (MlKitException ex) {
            // logFailure always rethrows ex after logging, so no list comes back on failure and
            // firstScan stays set.
            return this.logFailure(elapsedRealtime, inputImage, ex);
        }
    }

    private List logFailure(
            final long n,
            final InputImage inputImage,
            final MlKitException cause) throws MlKitException {
        // Error code 14 means the model has not been downloaded yet
        this.logMetrics(
                (cause.getErrorCode() == 14) ? zzrb.MODEL_NOT_DOWNLOADED : zzrb.UNKNOWN_ERROR,
                n, inputImage, null);
        // The exception is rethrown unchanged, so callers see the original error code.
        throw cause;
    }

    public final void logMetrics(
            final zzrb status,
            final long n,
            final InputImage inputImage,
            final List list) {
        // Both accumulators stay empty when list is null, as on a failed scan.
        final o000OO0O_2 formats = new o000OO0O_2();
        final o000OO0O_2 valueTypes = new o000OO0O_2();
        if (list != null) {
            // This cast is unchecked, so each element the backend returns must be a Barcode or
            // iteration throws ClassCastException.
            for (final Barcode detected : (List<Barcode>) list) {
                formats.OooO0o0(LoggingUtils.toFormat(detected.getFormat()));
                valueTypes.OooO0o0(LoggingUtils.toValueType(detected.getValueType()));
            }
        }
        // One latency value in milliseconds feeds all three records below. For example, a start of
        // 1000 and a reading of 1012 give n2 = 12.
        final long n2 = SystemClock.elapsedRealtime() - n;
        // The lambda reads firstScan and isThickModel when it runs, not when logMetrics is called.
        this.eventLogger.OooO0o(
                () -> {
                    final v4 detectorEventBuilder = new v4();
                    final z3 inferenceInfoBuilder = new z3();
                    inferenceInfoBuilder.OooO0OO(n2);
                    inferenceInfoBuilder.OooO0Oo(status);
                    inferenceInfoBuilder.OooO0o0(firstScan);
                    inferenceInfoBuilder.OooO00o(true);
                    inferenceInfoBuilder.OooO0O0(true);
                    detectorEventBuilder.OooO0oo(inferenceInfoBuilder.OooO0o());
                    detectorEventBuilder.OooO(LoggingUtils.toOptions(this.options));
                    detectorEventBuilder.OooO0o0(formats.OooO0oO());
                    detectorEventBuilder.OooO0o(valueTypes.OooO0oO());
                    final int format = inputImage.getFormat();
                    final int imageSize = FORMAT_MAPPER.getImageSize(inputImage);
                    final t3 imageInfoBuilder = new t3();
                    // Map the Android image format constant to its logging value
                    zzqi imageFormat;
                    // Format 17 maps to NV21 and -1 maps to BITMAP, while any value not listed
                    // falls to UNKNOWN_FORMAT.
                    switch (format) {
                        case 16: {
                            imageFormat = zzqi.NV16;
                            break;
                        }
                        case 17: {
                            imageFormat = zzqi.NV21;
                            break;
                        }
                        case 35: {
                            imageFormat = zzqi.YUV_420_888;
                            break;
                        }
                        case -1: {
                            imageFormat = zzqi.BITMAP;
                            break;
                        }
                        case 842094169: {
                            imageFormat = zzqi.YV12;
                            break;
                        }
                        default: {
                            imageFormat = zzqi.UNKNOWN_FORMAT;
                            break;
                        }
                    }
                    imageInfoBuilder.OooO00o(imageFormat);
                    imageInfoBuilder.OooO0O0(imageSize);
                    detectorEventBuilder.OooO0oO(imageInfoBuilder.OooO0Oo());
                    final l4 metaBuilder = new l4();
                    metaBuilder.OooO0o0(this.isThickModel ? zzra.TYPE_THICK : zzra.TYPE_THIN);
                    metaBuilder.OooO0oO(detectorEventBuilder.OooOO0());
                    return v9.OooO0o0(metaBuilder);
                }, zzrc.ON_DEVICE_BARCODE_DETECT);
        // Unlike the lambda, this builder reads firstScan at once, before detectBarcodes clears
        // it.
        final o0O000_2 aggregatedBuilder = new o0O000_2();
        aggregatedBuilder.OooO0o0(status);
        aggregatedBuilder.OooO0o(BarcodeScanner.firstScan);
        aggregatedBuilder.OooO0oO(LoggingUtils.toOptions(this.options));
        aggregatedBuilder.OooO0OO(formats.OooO0oO());
        aggregatedBuilder.OooO0Oo(valueTypes.OooO0oO());
        final Object aggregatedEvent = aggregatedBuilder.OooO0oo();
        final FragmentHelper helper = new FragmentHelper(this);
        final s9 eventLogger = this.eventLogger;
        final zzrc eventName = zzrc.AGGREGATED_ON_DEVICE_BARCODE_DETECTION;
        // The aggregated event is logged through execute rather than within this call, using the
        // same latency n2.
        OooOO0O_2
                .OooO0Oo()
                .execute(() -> eventLogger.OooO0oo(eventName, aggregatedEvent, n2, helper));
        // Wall-clock end time; subtracting n2 gives the start, so 50000 with n2 = 12 gives a start
        // of 49988.
        final long currentTimeMillis = System.currentTimeMillis();
        // Thick and thin models are logged under different event ids
        this.metricsLogger.OooO0OO(
                this.isThickModel ? 24302 : 24301,
                status.zza(),
                currentTimeMillis - n2, currentTimeMillis);
    }
}
