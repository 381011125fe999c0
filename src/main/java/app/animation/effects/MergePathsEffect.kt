/*
 * Carries a merge mode and an enabled flag; given a layer whose l flag is false, it logs a warning
 * and yields null, otherwise it wraps itself in n5.l_2.
 */
package app.animation.effects

class MergePathsEffect(s: String?, val mode: Int, val enabled: Boolean) : s5.b_2 {
    override fun a(layer: l5.w_2, context: t5.b_2): n5.c_2? {
        if (!layer.l) {
            x5.b_2.b("Animation contains merge paths but they are disabled.")
            return null
        }
        return n5.l_2(this)
    }

    override fun toString() =
        "MergePaths{mode=${kotlin.jvm.internal.k_2.z(mode)}}"
}
