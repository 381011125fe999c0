// Stand-in for com.arthenica.mobileffmpeg (the Android FFmpeg library): see FFmpeg.java.
package com.arthenica.mobileffmpeg;

/** Return codes and the output of the last finished run. */
public final class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    static volatile String lastCommandOutput = "";

    private Config() {
    }

    /** What the last finished run printed (stdout and stderr together). */
    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }
}
