/*
 * Adapts one untyped delegate to many callback interfaces: each method casts [delegate] to the
 * type it needs and works on that. AdInstance backs the ad callbacks, which pass the instance to
 * its listener when one is set. ParcelFileDescriptor backs openChannel, String is the separator
 * for appendJoined, and Provider or SettingsSource back the provided values. Pick the constructor
 * that matches the methods that will be called, because a method reached with a delegate of
 * another type throws ClassCastException.
 */
package app.ads.adapter

import android.content.Context
import android.os.Bundle
import android.os.ParcelFileDescriptor
import bb.DismissCallback
import cc.SettingsSource
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import ih.Defaults
import jh.TimeoutHolder
import k0.AdSlotParams
import ka.ShowCallback
import org.chromium.net.c_2
import ads2.AdDeviceInfo
import ads2.AdEventListener
import ads2.AdStateEvent
import rc.AnalyticsHolder
import rc.AnalyticsLogger
import re.AdInstance
import ue.AdError2
import yc.ClickCallback
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.inject.Provider

/**
 * Shared callback object; what each method does depends on the kind of object held in [delegate].
 */
class MultiCallbackAdapter :
    ShowCallback,
    DismissCallback,
    SettingsSource,
    ClickCallback,
    SuccessContinuation<Void?, Boolean>,
    AdEventListener,
    c_2 {
    /**
     * Nothing is checked when the object is built; a wrong type only fails when a method casts it.
     */
    @JvmField
    var delegate: Any?

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    /**
     * Creates a TimeoutHolder with the default delay and the given time unit.
     */
    constructor(timeUnit: TimeUnit) {
        delegate = TimeoutHolder(Defaults.DEFAULT, timeUnit)
    }

    /**
     * Only 13 selects a TimeoutHolder in minutes; any other value leaves the delegate empty.
     */
    constructor(flag: Int) : this(if (flag != 13) null else TimeoutHolder(Defaults.DEFAULT, TimeUnit.MINUTES))

    /**
     * Sends the String to the Any? constructor, so appendJoined can use it as the separator.
     */
    constructor(param: String) : this(param as Any?)

    /**
     * Does nothing and never reads the delegate.
     */
    override fun onShow() {
    }

    /**
     * Appends the parts to [output], separated by the String held in [delegate].
     */
    fun appendJoined(output: StringBuilder, parts: Iterator<*>) {
        try {
            if (parts.hasNext()) {
                // A null element throws NullPointerException; CharSequence is appended as is,
                // anything else via toString. With parts a, b, c and delegate "," the output gains
                // "a,b,c"; with no parts nothing is appended.
                var o: Any = Objects.requireNonNull<Any>(parts.next())
                output.append(if (o is CharSequence) o else o.toString())
                while (parts.hasNext()) {
                    output.append(delegate as String)
                    o = Objects.requireNonNull<Any>(parts.next())
                    output.append(if (o is CharSequence) o else o.toString())
                }
            }
        } catch (e: IOException) {
            throw AssertionError(e)
        }
    }

    @Throws(IOException::class)
    override fun openChannel(): FileChannel {
        // A size of -1 marks a descriptor that is not a regular file, such as a pipe; it is closed
        // before the throw so it is not left open.
        if ((delegate as ParcelFileDescriptor).statSize == -1L) {
            (delegate as ParcelFileDescriptor).close()
            throw IllegalArgumentException("Not a file: " + (delegate as ParcelFileDescriptor))
        }
        // The auto-closing stream now owns the descriptor, so closing the returned channel's
        // stream also closes it.
        return ParcelFileDescriptor.AutoCloseInputStream(delegate as ParcelFileDescriptor).channel
    }

    override fun onError(error: AdError2?) {
        // The error argument is ignored; the listener always gets NO_AD.
        val event = AdStateEvent.NO_AD
        val instance = delegate as AdInstance
        val listener = instance.listener
        if (listener != null) {
            listener.onNoAd(event, instance)
        }
    }

    /**
     * Reaches the listener as onClick, not as a completion.
     */
    override fun onComplete() {
        val instance = delegate as AdInstance
        val listener = instance.listener
        if (listener != null) {
            listener.onClick(instance)
        }
    }

    /**
     * The bundle is passed through unchanged; the delegate must be both an AnalyticsHolder and an
     * AnalyticsLogger.
     */
    override fun logEvent(params: Bundle?) {
        ((delegate as AnalyticsHolder) as AnalyticsLogger).logEvent("clx", "_ae", params)
    }

    /**
     * Reaches the listener as onLoad.
     */
    override fun onClick() {
        val instance = delegate as AdInstance
        val listener = instance.listener
        if (listener != null) {
            listener.onLoad(instance)
        }
    }

    override fun get(): Any {
        // The provided object must be a Context; a null package name throws instead of being
        // returned.
        val packageName = ((delegate as Provider<*>).get() as Context).packageName
        if (packageName == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return packageName
    }

    override fun onLoad() {
        val instance = delegate as AdInstance
        val params = instance.slotParams as AdSlotParams
        // Replaces any earlier deviceInfo on the instance, and the new one shares the slot params'
        // extras.
        val deviceInfo = AdDeviceInfo(params.unitId, "myTarget", 4)
        deviceInfo.extras = params.extras
        instance.deviceInfo = deviceInfo
    }

    override fun onReward() {
        val instance = delegate as AdInstance
        val deviceInfo = instance.deviceInfo
        // Skipped when onLoad has not set deviceInfo; otherwise it is released and then attached
        // to the instance's view before the listener hears onDisplay.
        if (deviceInfo != null) {
            deviceInfo.release()
            instance.deviceInfo.attach(instance.view)
        }
        val listener = instance.listener
        if (listener != null) {
            listener.onDisplay(instance)
        }
    }

    override fun onDismiss() {
        val instance = delegate as AdInstance
        val listener = instance.listener
        if (listener != null) {
            listener.onDismiss(instance)
        }
    }

    /**
     * The input is ignored; an already finished Task with true comes back.
     */
    override fun then(param: Void?): Task<Boolean> {
        return Tasks.forResult(true)
    }

    /**
     * Another settings source is unwrapped here; a null result throws instead of being returned.
     */
    override fun getSettings(): Any {
        val settings = (delegate as SettingsSource).getSettings()
        if (settings == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return settings
    }
}
