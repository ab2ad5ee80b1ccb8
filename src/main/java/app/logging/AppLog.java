/*
 * Forwards info and debug messages with their format arguments to Logger, and sets Logger's tag
 * once through initLogTag.
 */
package app.logging;

import logging.Logger;

public abstract class AppLog {
    public static void info(String msg, Object... args) {
        Logger.log(null, msg, args);
    }

    public static void debug(String msg, Object... args) {
        Logger.debug(msg, args);
    }

    public static void initLogTag() {
        Logger.init("purebrowser");
    }
}
