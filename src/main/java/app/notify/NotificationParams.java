/*
 * Wraps one payload object whose type depends on the constructor used, and each method casts
 * payload to the type it needs: a Bundle for the string lookups and filterBundle, a CountDownLatch
 * for the three task callbacks, a SwipeDismissBehavior for p, and an l_2 for notifyReward. Callers
 * must pair each method with the constructor that stored the matching type. The typed getters all
 * read through getString, which adds the "gcm.n." to "gcm.notification." key fallback. getInteger,
 * getJsonArray and getLocalizedString turn empty or unusable values into null rather than
 * throwing.
 */
package app.notify;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.Arrays;
import java.util.MissingFormatArgumentException;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;

import re.j_2;
import re.k_2;
import re.l_2;

import s0.s_2;

public final class NotificationParams implements s_2, Continuation, OnSuccessListener, OnFailureListener, OnCanceledListener {

    public Object payload;

    public NotificationParams(Object payload) {
        // Stored as given; notifyReward expects it to be an l_2.
        this.payload = payload;
    }

    // Mode 8 holds a latch that the task listeners count down; any other mode holds nothing.
    public NotificationParams(int mode) {
        if (mode != 8) {
            this.payload = null;
            return;
        }
        // With a count of 1, the first of onSuccess, onFailure or onCanceled releases any waiter,
        // and later countdowns have no further effect.
        this.payload = new CountDownLatch(1);
    }

    /**
     * Sets f to 0.1 and g to 0.6 (clamping to [0,1] leaves both unchanged) and d to 0; payload
     * holds the behavior.
     */
    public NotificationParams(SwipeDismissBehavior behavior) {
        this.payload = behavior;
        behavior.f = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        behavior.g = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        behavior.d = 0;
    }
    
    public NotificationParams(Bundle bundle) {
        // Copies the bundle's mappings, so later changes to the caller's bundle do not show in
        // lookups.
        this.payload = new Bundle(bundle);
    }

    public final boolean getBoolean(String key) {
        String value = getString(key);
        // "1" or "true" in any letter case gives true; a missing key yields null, which
        // parseBoolean turns into false.
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    public final Integer getInteger(String key) {
        String value = getString(key);
        // Missing and empty values return null quietly; only a non-numeric value such as "12a"
        // logs a warning.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Integer.valueOf(Integer.parseInt(value));
        } catch (NumberFormatException unused) {
            Log.w("NotificationParams", "Couldn't parse value of " + stripPrefix(key) + "(" + value + ") into an int");
            return null;
        }
    }

    public final JSONArray getJsonArray(String key) {
        String value = getString(key);
        // As with getInteger, a missing value is silent while text such as "[1," logs a warning
        // and yields null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new JSONArray(value);
        } catch (JSONException unused) {
            Log.w("NotificationParams", "Malformed JSON for key " + stripPrefix(key) + ": " + value + ", falling back to default");
            return null;
        }
    }

    /**
     * Resolves a display string in order: a non-empty literal under key wins; otherwise key +
     * "_loc_key" names a string resource in packageName, formatted with the array under key +
     * "_loc_args" when present; otherwise null.
     */
    public final String getLocalizedString(Resources resources, String packageName, String key) {
        int identifier;
        String value = getString(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        // E.g. key "gcm.n.title" with no value but "gcm.n.title_loc_key" set gives locKey
        // "gcm.n.title_loc_key" and args from "gcm.n.title_loc_args".
        String locKey = key.concat("_loc_key");
        String resourceName = getString(locKey);
        if (TextUtils.isEmpty(resourceName)) {
            return null;
        }
        // getIdentifier returns 0 when no such string resource exists, which falls through to the
        // "resource not found" warning.
        if (resourceName != null && (identifier = resources.getIdentifier(resourceName, "string", packageName)) != 0) {
            JSONArray jsonArray = getJsonArray(key.concat("_loc_args"));
            String[] args = null;
            if (jsonArray != null) {
                int length = jsonArray.length();
                args = new String[length];
                for (int i = 0; i < length; i++) {
                    // optString renders each element as text, so a JSON number 5 is passed to the
                    // formatter as "5".
                    args[i] = jsonArray.optString(i);
                }
            }
            if (args == null) {
                return resources.getString(identifier);
            }
            try {
                return resources.getString(identifier, (Object[]) args);
            } catch (MissingFormatArgumentException e) {
                String strippedKey = stripPrefix(key);
                String arrays = Arrays.toString(args);
                // 58 is the length of the three fixed pieces (28 + 2 + 28), so the builder starts
                // at the message's exact size.
                StringBuilder message = new StringBuilder(strippedKey.length() + 58 + arrays.length());
                message.append("Missing format argument for ");
                message.append(strippedKey);
                message.append(": ");
                message.append(arrays);
                message.append(" Default value will be used.");
                Log.w("NotificationParams", message.toString(), e);
                return null;
            }
        }
        Log.w("NotificationParams", stripPrefix(locKey) + " resource not found: " + key + " Default value will be used.");
        return null;
    }

    // Falls back to the "gcm.notification." form of a "gcm.n." key when only that one is present.
    public final String getString(String key) {
        String lookupKey = key;
        Bundle bundle = (Bundle) this.payload;
        // Only a missing "gcm.n." key is redirected: "gcm.n.title" becomes
        // "gcm.notification.title" if that key exists, else the original key is read and gives
        // null.
        if (!bundle.containsKey(lookupKey) && lookupKey.startsWith("gcm.n.")) {
            String alternateKey;
            if(!lookupKey.startsWith("gcm.n.")){
                alternateKey = lookupKey;
            } else {
                alternateKey = lookupKey.replace("gcm.n.", "gcm.notification.");
            }
            Bundle bundle2 = (Bundle) this.payload;
            if (bundle2.containsKey(alternateKey)) {
                lookupKey = alternateKey;
            }
        }
        return bundle.getString(lookupKey);
    }

    public static boolean hasNotificationFlag(Bundle bundle) {
        // Unlike getBoolean, only the exact value "1" counts here; "true" under either key form
        // returns false.
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    public final void notifyReward(j_2 reward) {
        l_2 source = (l_2) this.payload;
        k_2 listener = source.h;
        // When source.h is null the reward is dropped without error.
        if (listener != null) {
            listener.onReward(reward, source);
        }
    }

    @Override
    public final boolean p(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.payload;
        if(behavior.v(view)) {
            // Layout direction 1 is right-to-left.
            boolean rtl = ViewCompat.getLayoutDirection(view) == 1;
            int direction = behavior.d;
            // Moves the view out by its width; leftwards for direction 0 in RTL or direction 1 in LTR.
            boolean toLeft = direction == 0 && rtl || direction == 1 && !rtl;
            int width = view.getWidth();
            if (toLeft) {
                // E.g. a 200px-wide view in LTR with direction 1 is offset by -200.
                width = -width;
            }
            ViewCompat.offsetLeftAndRight(view, width);
            view.setAlpha(0.0f);
            return true;
        }
        return false;
    }
    
    // Keeps only the keys starting with "google.c.a." and the "from" key.
    public final Bundle filterBundle() {
        // Removal happens on the copy while iterating the original's key set, so the set being
        // looped over never changes; {"from", "google.c.a.e", "gcm.n.title"} keeps the first two.
        Bundle bundle = new Bundle((Bundle) this.payload);
        for (String key : ((Bundle) this.payload).keySet()) {
            boolean keep = true;
            if (!key.startsWith("google.c.a.") && !key.equals("from")) {
                keep = false;
            }
            if (!keep) {
                bundle.remove(key);
            }
        }
        return bundle;
    }

    public final static String stripPrefix(String key) {
        // 6 is the length of "gcm.n.", so "gcm.n.title" becomes "title"; any other key is returned
        // unchanged.
        return key.startsWith("gcm.n.") ? key.substring(6) : key;
    }

    @Override
    public final Object then(Task task) {
        return null;
    }

    /**
     * Each task outcome counts down the same latch; valid only on an instance built with mode 8.
     */
    @Override
    public final void onSuccess(Object obj) {
        ((CountDownLatch) this.payload).countDown();
    }

    @Override
    public final void onFailure(Exception exc) {
        ((CountDownLatch) this.payload).countDown();
    }

    @Override
    public final void onCanceled() {
        ((CountDownLatch) this.payload).countDown();
    }
}
