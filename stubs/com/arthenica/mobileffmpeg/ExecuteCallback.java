// Stand-in for com.arthenica.mobileffmpeg (the Android FFmpeg library): see FFmpeg.java.
package com.arthenica.mobileffmpeg;

/** Called on the main thread when an asynchronous FFmpeg run ends. */
public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
