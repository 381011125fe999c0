/*
 * Media request that keeps every base request argument (URL, command, data, both timeouts and the
 * f0_2 session manager) and adds a retry count and a DRM config, both stored as given.
 */
package ads2;

import java.util.HashMap;

import drm.DrmConfig;
import network.MediaRequest;

public final class DrmMediaRequest extends MediaRequest {

    public final DrmConfig drmConfig;
    public final int retryCount;

    public DrmMediaRequest(final String url, final String command, final HashMap data, final int connectTimeout, final int readTimeout, final androidx.media3.exoplayer.drm.f0_2 drmSessionManager, final int retryCount, final DrmConfig drmConfig) {
        super(url, command, data, connectTimeout, readTimeout, drmSessionManager);
        this.retryCount = retryCount;
        this.drmConfig = drmConfig;
    }
}
