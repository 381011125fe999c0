/*
 * Loads an ad section. When an exclusion list is given, it resolves that list directly instead of
 * running the base loader.
 */
package ads2;

import android.content.Context;

import environment.AdEnvironment;
import params.AdSlotParams;
import tasks.MainThreadTask;

public final class SectionAdLoader extends AdLoaderBase {

     public final ExclusionList section;

     public SectionAdLoader(AdEnvironment adEnvironment,
                            AdRequest2 request2,
                            AdSlotParams slotParams,
                            ExclusionList exclusion) {
          super(adEnvironment, request2, slotParams);
          this.section = exclusion;
     }

     @Override
     public final void load(AdDeviceInfo deviceInfo, Context context, MainThreadTask completion) {
          // The AdHandler created with 4 collects any error. When tryLoadExclusion returns null,
          // its owner is passed on as the ParseError, and on success the error is null.
          AdHandler tempError = new AdHandler(4);

          if (section != null) {
               ExclusionList result =
                       (ExclusionList) tryLoadExclusion(section, tempError, context);
               completion.complete( result, result != null ? null : (ParseError) tempError.owner);
          } else {
               // Without an exclusion list, loading behaves exactly as the base loader does.
               super.load(deviceInfo, context, completion);
          }
     }
}
