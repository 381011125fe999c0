/*
 * This class holds a fixed click URL alongside mutable page fields: `url`, `timeout`, `domain`,
 * `title` and `description`. `sendTracking` hands the request and a context to an `ImageTask` run
 * on the main thread.
 */
package ads2;

import android.content.Context;

public final class AdLoadRequest {
   public final String clickUrl;
   public String url;
   public int timeout;
   public String domain;
   public String title;
   public String description;

   public static AdLoadRequest of(String url) {
      return new AdLoadRequest(url);
   }

   public AdLoadRequest(String clickUrl) {
      this.clickUrl = clickUrl;
   }

   public final void sendTracking(Context context) {
      TaskRunner.runOnMainThread(new ImageTask(0, this, context));
   }
}
