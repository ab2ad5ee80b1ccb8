/*
 * Turns byte counts into short, localized size strings made of a value and a unit. formatParts
 * divides by 1024 for as long as the value exceeds 900, chooses the number of decimals from the
 * scale and the flags, and returns the value text, the unit text and, optionally, the byte count
 * the shown value stands for. formatFileSizeWithFlags joins the parts through a string resource
 * and, for right-to-left locales, wraps the result in bidi marks.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.BidiFormatter;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

import app.res2.StringRes;

public abstract class FileSizeUtils {
    // Use fewer decimals: one below 10, none from 10 on
    private static final int FORMAT_SHORTER = 1;
    // Also compute the byte count that the shown value rounds to
    private static final int FORMAT_CALCULATE_ROUNDED = 2;

    public static String bidiWrap(Context context, String source) {
        if (TextUtils.getLayoutDirectionFromLocale(getLocale(context)) == View.LAYOUT_DIRECTION_RTL) {
            // A BidiFormatter in RTL context wraps the text in directional marks, so the number
            // and unit keep their order inside right-to-left text.
            return BidiFormatter.getInstance(true).unicodeWrap(source);
        }
        return source;
    }

    public static SizeParts formatParts(Resources res, long sizeBytes, int flags) {
        int unit = StringRes.byteShort;
        long mult = 1;
        String value;

        final boolean isNegative = (sizeBytes < 0);
        // Scaling works on the magnitude; the sign is put back just before formatting.
        float result = isNegative ? -sizeBytes : sizeBytes;

        // Each step divides by 1024 only while the value is above 900. So 950 bytes become 0.93 KB
        // rather than 950 B, and 1,500,000 bytes go to 1464.8 KB and then to 1.43 MB, with mult at
        // 1,048,576.
        if (result > 900) {
            unit = StringRes.kilobyteShort;
            mult = 1024;
            result = result / 1024;
        }
        if (result > 900) {
            unit = StringRes.megabyteShort;
            mult *= 1024;
            result = result / 1024;
        }
        if (result > 900) {
            unit = StringRes.gigabyteShort;
            mult *= 1024;
            result = result / 1024;
        }
        if (result > 900) {
            unit = StringRes.terabyteShort;
            mult *= 1024;
            result = result / 1024;
        }
        if (result > 900) {
            unit = StringRes.petabyteShort;
            mult *= 1024;
            result = result / 1024;
        }

        final int roundFactor;
        final String roundFormat;
        // Plain bytes and values of 100 or more get no decimals, and values below 1 always get
        // two. Values from 1 to under 100 get two decimals unless FORMAT_SHORTER is set.
        if (mult == 1 || result >= 100) {
            roundFactor = 1;
            roundFormat = "%.0f";
        } else if (result < 1) {
            roundFactor = 100;
            roundFormat = "%.2f";
        } else if (result < 10) {
            if ((flags & FORMAT_SHORTER) != 0) {
                roundFactor = 10;
                roundFormat = "%.1f";
            } else {
                roundFactor = 100;
                roundFormat = "%.2f";
            }
        } else {
            if ((flags & FORMAT_SHORTER) != 0) {
                roundFactor = 1;
                roundFormat = "%.0f";
            } else {
                roundFactor = 100;
                roundFormat = "%.2f";
            }
        }

        if (isNegative) {
            result = -result;
        }
        // String.format uses the default locale, so the decimal separator follows that locale.
        value = String.format(roundFormat, result);

        // With FORMAT_CALCULATE_ROUNDED, 1.4305 MB rounds to 143 hundredths, and 143 * 1,048,576 /
        // 100 gives 1,499,463 bytes; without the flag, roundedBytes is 0.
        long roundedBytes = (flags & FORMAT_CALCULATE_ROUNDED) != 0 ?
                (((long) Math.round(result * roundFactor)) * mult / roundFactor) : 0;

        final String units = res.getString(unit);
        return new SizeParts(value, units, roundedBytes);
    }

    public static String formatFileSize(Context context, long sizeBytes) {
        // Flag value 4 sets neither bit 1 nor bit 2, so this gives the longer format and no
        // rounded byte count.
        return formatFileSizeWithFlags(context, sizeBytes, 4);
    }

    public static String formatFileSizeWithFlags(Context context, long sizeBytes, int flags) {
        // A null context yields the empty string instead of a formatted size.
        if (context == null) {
            return "";
        }
        SizeParts p = formatParts(context.getResources(), sizeBytes, flags);
        return bidiWrap(context, context.getString(StringRes.fileSizeSuffix, p.valueText, p.unitText));
    }

    public static Locale getLocale(Context context) {
        // On API 24 and later the first locale of the resources' configuration is used; older
        // versions fall back to the JVM default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return Locale.getDefault();
    }

    public static class SizeParts {
        public final String valueText;
        public final String unitText;
        public final long roundedBytes;

        public SizeParts(String valueText, String unitText, long roundedBytes) {
            this.valueText = valueText;
            this.unitText = unitText;
            this.roundedBytes = roundedBytes;
        }
    }

}
