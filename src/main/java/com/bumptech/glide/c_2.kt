package com.bumptech.glide

import com.app.resort.audio.cutter.music.editor.R
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig

/**
 * The app's ad settings: ad unit names, native layout types and the switches the screens read,
 * all from remote config (its defaults are res/xml/remote_config.xml). Ad units only name a slot;
 * the ad SDK stand-in never fills one.
 */
object c_2 {
    /** Call-to-action colours of the native layouts. */
    @JvmField var A: String = ""
    @JvmField var B: String = ""

    /** App open, banner and interstitial (main, splash, premium) ad units. */
    @JvmField var E: String = ""
    @JvmField var F: String = ""
    @JvmField var G: String = ""
    @JvmField var H: String = ""
    @JvmField var I: String = ""

    /** Native ad units: tools, language, exit dialog, onboarding, interest choice. */
    @JvmField var J: String = ""
    @JvmField var L: String = ""
    @JvmField var M: String = ""
    @JvmField var q: String = ""
    @JvmField var r: String = ""

    /** Native layout types: exit dialog, language, audio to text, blank audio, recorder, saved. */
    @JvmField var y_2: Int = 0
    @JvmField var z: Int = 0
    @JvmField var s: Int = 0
    @JvmField var t: Int = 0
    @JvmField var u: Int = 0
    @JvmField var v: Int = 0

    /** Native switches in the same order, then onboarding and interest choice; C: second slot. */
    @JvmField var o: Boolean = false
    @JvmField var p: Boolean = false
    @JvmField var i: Boolean = false
    @JvmField var j: Boolean = false
    @JvmField var k: Boolean = false
    @JvmField var l: Boolean = false
    @JvmField var g: Boolean = false
    @JvmField var h: Boolean = false
    @JvmField var C: Boolean = false

    /** Seconds that must pass after an interstitial before another full-screen ad shows. */
    @JvmField var b: Int = 0

    /** 1 picks premiumSecondFragment, any other value premiumABTestFragment. */
    @JvmField var e: Int = 0

    /** Whether onboarding goes on to the interest choice on the first launch. */
    @JvmField var f: Boolean = false

    init {
        val config = Firebase.remoteConfig
        config.setDefaultsAsync(R.xml.remote_config)
        fill(config)
    }

    /** Reads every setting from [config]; runs at first use and after each fetch. */
    @JvmStatic
    fun fill(config: FirebaseRemoteConfig) {
        A = config.getString("native_cta_color")
        B = config.getString("exit_native_cta_color")
        E = config.getString("app_open_id")
        F = config.getString("banner_id")
        G = config.getString("interstitial_id")
        H = config.getString("splash_interstitial_id")
        I = config.getString("premium_interstitial_id")
        J = config.getString("tools_native_id")
        L = config.getString("language_native_id")
        M = config.getString("exit_native_id")
        q = config.getString("onboarding_native_id")
        r = config.getString("choose_interest_native_id")
        y_2 = config.getLong("exit_native_type").toInt()
        z = config.getLong("language_native_type").toInt()
        s = config.getLong("audio_to_text_native_type").toInt()
        t = config.getLong("blank_audio_native_type").toInt()
        u = config.getLong("recorder_native_type").toInt()
        v = config.getLong("saved_screen_native_type").toInt()
        o = config.getBoolean("exit_native")
        p = config.getBoolean("language_native")
        i = config.getBoolean("audio_to_text_native")
        j = config.getBoolean("blank_audio_native")
        k = config.getBoolean("recorder_native")
        l = config.getBoolean("saved_screen_native")
        g = config.getBoolean("onboarding_native")
        h = config.getBoolean("choose_interest_native")
        C = config.getBoolean("language_native_second_slot")
        b = config.getLong("ad_cooldown_seconds").toInt()
        e = config.getLong("premium_screen_type").toInt()
        f = config.getBoolean("show_choose_interest")
    }
}
