package com.bumptech.glide

/**
 * The app's ad settings: ad unit names, native layout types and the switches the screens read.
 * Ad units only name a slot; the ad SDK stand-in never fills one.
 */
object c_2 {
    /** Call-to-action colours of the native layouts. */
    @JvmField var A: String = "#1E6FE8"
    @JvmField var B: String = "#1E6FE8"

    /** App open, banner and interstitial ad units. */
    @JvmField var E: String = "app_open"
    @JvmField var F: String = "banner_collapsible"
    @JvmField var G: String = "interstitial_main"
    @JvmField var H: String = "interstitial_splash"
    @JvmField var I: String = "interstitial_premium"

    /** Native ad units. */
    @JvmField var M: String = "native_exit"

    /** Native layout type and remote switch of the exit dialog. */
    @JvmField var y_2: Int = 11
    @JvmField var o: Boolean = true

    /** Seconds that must pass after an interstitial before an app open ad shows. */
    @JvmField var b: Int = 30

    // --- i3 --- first run: onboarding, interests and language native ads, premium screen pick
    /** Native ad units of onboarding (q), interests (r) and language (z, p). */
    @JvmField var q: String = "native_onboarding"
    @JvmField var r: String = "native_interest"
    @JvmField var z: String = "native_language"
    @JvmField var p: String = "native_language"
    /** Remote switches of the onboarding (g), interests (h) and language (C) native ads. */
    @JvmField var g: Boolean = true
    @JvmField var h: Boolean = true
    @JvmField var C: Boolean = true
    /** High-priority native switch and the screen names the native loads are logged under. */
    @JvmField var K: Boolean = false
    @JvmField var D: String = "onboarding"
    @JvmField var L: String = "language"
    /** Whether onboarding leads to the interest screen, and which premium screen it opens (1: second). */
    @JvmField var f: Boolean = true
    @JvmField var e: Int = 1
    // --- i3 ---
}
