/*
 * Error codes that AudioRecorder.onError maps to messages; any other code gets the unknown-error
 * text.
 */
package com.peltebex.luckycat.business.health.recorder;

public class HealthConstants {
    public final static class RecorderError {
        public final static int ERROR_START = 0;
        public final static int ERROR_READ = 1;
        public final static int ERROR_PERMISSION = 3;
    }
}
