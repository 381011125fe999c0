// Stand-in for Google Play services Tasks (not served here): a cancel flag that nothing reads.
package com.google.android.gms.tasks;

public class CancellationTokenSource {
    private volatile boolean canceled;

    public CancellationTokenSource() {
    }

    public void cancel() {
        canceled = true;
    }
}
