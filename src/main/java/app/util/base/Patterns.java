/*
 * Static string and regex helpers backed by one pattern factory, created when the class loads.
 * compile rejects a null pattern before delegating to that factory. The factory is JDK-backed and
 * reports pattern support as true.
 */
package app.util.base;

import com.google.common.base.JdkPattern;

import java.util.Locale;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class Patterns {
    public static final PatternFactory factory;

    public static CompiledPattern compile(String pattern) {
        Preconditions.checkNotNull(pattern);
        return factory.compile(pattern);
    }

    public static String formatSignificant(double value) {
        // Four significant digits under Locale.ROOT, so the output does not follow the device
        // locale; 0.5 gives "0.5000" and 12345.678 switches to scientific form as "1.235e+04".
        return String.format(Locale.ROOT, "%.4g", value);
    }

    public static PatternFactory createFactory() {
        return new JdkPatternFactory();
    }

    public static String nullToEmpty(@NullableDecl String value) {
        return value == null ? "" : value;
    }

    public static boolean isNullOrEmpty(@NullableDecl String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isPatternSupported() {
        return factory.isPatternSupported();
    }

    public static final class JdkPatternFactory implements PatternFactory {
        public JdkPatternFactory() {}

        @Override
        public CompiledPattern compile(String pattern) {
            return new JdkPattern(Pattern.compile(pattern));
        }

        @Override
        public boolean isPatternSupported() {
            return true;
        }
    }

    public static long currentNanos() {
        return System.nanoTime();
    }

    static {
        Logger.getLogger(Patterns.class.getName());
        // Assigned in the static initializer, so the factory exists before any static method can
        // use it.
        factory = createFactory();
    }
}
