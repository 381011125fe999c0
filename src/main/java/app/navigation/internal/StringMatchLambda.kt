package app.navigation.internal

import kotlin.jvm.internal.Lambda

/** Single-argument function over [text] whose behaviour is selected by [kind]. */
class StringMatchLambda(
    @JvmField val text: String,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Kind 0 yields false for a null argument. The last kind puts text before the argument.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as String?) == text
        1 -> (p1 as of.i_2).b == text
        2 -> { (p1 as j4.b_2).C(text); null }
        else -> text + (p1 as String)
    }
}
