package com.calnevia.tools.downloader.task;

/**
 * Ends a download attempt; the final status is stored on the task.
 */
public class StopRequestException extends Exception {

    private final int finalStatus;

    public StopRequestException(int finalStatus, String message) {
        super(message);
        this.finalStatus = finalStatus;
    }

    public int getFinalStatus() {
        return finalStatus;
    }

    /**
     * 4xx and 5xx codes become the final status; redirects give 493, anything else 494.
     */
    public static void throwUnhandledHttpError(int code, String message) throws StopRequestException {
        String error = "Unhandled HTTP response: " + code + " " + message;
        if (code >= 400 && code < 600) {
            throw new StopRequestException(code, error);
        } else if (code >= 300 && code < 400) {
            throw new StopRequestException(493, error);
        } else {
            throw new StopRequestException(494, error);
        }
    }
}
