/*
 * Returns one kind of device data as a string map, chosen by the type given at construction. Type
 * 0 gives battery level and status; any other value gives the active network's names. Calls on one
 * instance are serialized by synchronized, and the request params are not read.
 */
package ads2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

public final class DeviceInfoProvider extends provider.DataProvider {
    public final int type;

    public DeviceInfoProvider(int i) {
        this.type = i;
    }

    private synchronized HashMap batteryInfo(Context context) {
        HashMap map;
        map = new HashMap();
        // With a null receiver, this returns the sticky battery broadcast without registering
        // anything. A null result means none is available, and the map stays empty.
        Intent registerReceiver = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        if (registerReceiver == null) {
            return map;
        }
        int intExtra = registerReceiver.getIntExtra("level", -1);
        int intExtra2 = registerReceiver.getIntExtra("scale", -1);
        int intExtra3 = registerReceiver.getIntExtra("status", 1);
        // Level becomes a percentage by integer division, so level 50 of scale 200 gives 25. It is
        // omitted when level is missing or scale is not positive, which avoids dividing by zero.
        if (intExtra >= 0 && intExtra2 > 0) {
            map.put("bl", String.valueOf((intExtra * 100) / intExtra2));
        }
        map.put("bs", String.valueOf(intExtra3));
        return map;
    }

    private synchronized HashMap networkInfo(Context context) {
        HashMap map;
        String subtypeName;
        map = new HashMap();
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            if (activeNetworkInfo != null) {
                map.put("connection", activeNetworkInfo.getTypeName());
                // Type 0 is the mobile network, whose subtype name is more specific; other
                // networks repeat the type name. Null names become empty strings.
                if (activeNetworkInfo.getType() == 0) {
                    subtypeName = activeNetworkInfo.getSubtypeName() != null ? activeNetworkInfo.getSubtypeName() : "";
                } else {
                    subtypeName = activeNetworkInfo.getTypeName() != null ? activeNetworkInfo.getTypeName() : "";
                }
                map.put("connection_type", subtypeName);
            }
        } catch (Throwable th) {
            logging.AdLog.error(null, "NetworkInfoDataProvider: No permissions for access to network state");
        }
        return map;
    }

    public final synchronized Map getData(request.AdRequestParams params, Context context) {
        switch (type) {
            case 0:
                return batteryInfo(context);
            default:
                return networkInfo(context);
        }
    }
}
