/*
 * Builds native ad request parameters. It extends the base AdHandler parameters with an "exb"
 * entry that lists the keys of the exclusion cache snapshot as comma-separated values.
 */
package ads2;

import android.content.Context;

import logging.ViewBindings;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class NativeAdParamsBuilder extends AdHandler {

    public NativeAdParamsBuilder() {
        super(1);
    }

    @Override
    public final int getSdkFlags(final Context context) {
        // Reads the "sdk_flags" int preference from the AdHandler instance for this context.
        return AdHandler.getInstance(context).getPrefInt("sdk_flags");
    }

    @Override
    public final HashMap buildParams(final ConfigCache configCache, final AdDeviceInfo deviceInfo, final Context context) {
        HashMap params = super.buildParams(configCache, deviceInfo, context);
        Map excluded = ExclusionList.cache.snapshot();
        // A null or empty snapshot leaves the parameters without an "exb" entry.
        if (excluded != null) {
            if (excluded.size() > 0) {
                StringBuilder result = new StringBuilder();
                // A comma goes before every id except the first, so keys a, b and c give "a,b,c";
                // their order follows the snapshot map's key iteration.
                boolean comma = false;
                for (String id : (Set<String>) excluded.keySet()) {
                    if (comma) {
                        result.append(",");
                    } else {
                        comma = true;
                    }
                    result.append(id);
                }
                String excludedIds = result.toString();
                params.put("exb", excludedIds);
                ViewBindings.debug(null, "NativeAdServiceBuilder: Exclude list - " + excludedIds);
            }
        }
        return params;
    }
}
