package ads

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import com.inmobi.media.b2_2
import com.inmobi.media.e5_2
import com.inmobi.media.p5_2
import org.json.JSONException
import utils.AudioUtils
import java.util.Collections
import java.util.Locale

/**
 * Int.hashCode() is the value itself, and overflow wraps. Example: x1 = 3, x2 = 4, multiplier = 31
 * gives (3 + 4) * 31 = 217.
 */
fun hashCombine(x1: Int, x2: Int, multiplier: Int): Int = (x1.hashCode() + x2) * multiplier

fun compareLowercase(value: String, locale: Locale, valueName: String, other: String): Int {
    // Only value is lowercased, using the given locale. other is passed through as is.
    val lowerCase = value.lowercase(locale)
    return of.f_2.t(other, lowerCase)
}

fun putFactory(
    map: HashMap<String, zh.d_2<*>>,
    key: String,
    factory: zh.d_2<*>,
    qualifierValue: String,
): di.b_2 {
    // Replaces any factory already stored under key.
    map.put(key, factory)
    return di.b_2(qualifierValue)
}

fun resolveFromScope(
    scope: fi.a_2,
    scopeName: String,
    parameters: ci.a_2,
    parametersName: String,
    clazz: Class<*>,
    definition: (() -> ci.a_2)?,
    qualifier: di.a_2?,
): Any? {
    return scope.a(definition, clazz.kotlin, qualifier)
}

/**
 * Returns the whole builder, not just the hex part. Example: "0x" plus 255 gives "0xff".
 */
fun appendHexString(value: Int, builder: StringBuilder): String {
    builder.append(Integer.toHexString(value))
    return builder.toString()
}

fun joinWithChar(first: String, separator: Char, second: String): String = first + separator + second

/**
 * Example: "id" and 7 give "id7".
 */
fun concatInt(text: String, value: Int): String = StringBuilder(text).append(value).toString()

fun concat(first: String, second: String): String = first + second

/**
 * Returns the full contents after both appends.
 */
fun StringBuilder.StrAppend(str: String, char: Char): String {
    append(str)
    append(char)
    return toString()
}

fun builderOf(text: String): StringBuilder = StringBuilder().append(text)

fun builderOfBoth(first: String, second: String): StringBuilder =
    StringBuilder().append(first).append(second)

/**
 * The result holds only initial.
 */
fun checkedBuilder(value: String, valueName: String, initial: String): StringBuilder =
    StringBuilder(initial)

fun encoderMapOf(type: Class<*>, encoder: od.a_2<*>): HashMap<Class<*>, od.a_2<*>> {
    val map = HashMap<Class<*>, od.a_2<*>>()
    map.put(type, encoder)
    return map
}

/**
 * Copies before wrapping, so later changes to map are not seen through the result.
 */
fun unmodifiableCopy(map: HashMap<*, *>): Map<*, *> = Collections.unmodifiableMap(HashMap(map))

fun newWithValue(value: String): r1.r_2 {
    val result = r1.r_2()
    result.e(value)
    return result
}

/**
 * start and end must lie within the builder's length, or setSpan throws.
 */
fun setStyleSpan(style: Int, builder: SpannableStringBuilder, start: Int, end: Int, flags: Int) {
    builder.setSpan(StyleSpan(style), start, end, flags)
}

fun showStringToast(fragment: TrimAudioFragment, resId: Int, valueName: String, context: Context) {
    val string: String = fragment.getString(resId)
    AudioUtils.showToast(context, string)
}

fun reportException(e: Exception, listener: p5_2) {
    listener.a(b2_2(e))
}

fun logWarningValue(message: String, value: Int, tag: String) {
    Log.w(tag, StringBuilder(message).append(value).toString())
}

fun logToControllerTag(valueName: String, logger: e5_2, message: String) {
    val tag: String = com.inmobi.ads.controllers.a_2.k()
    logger.b(tag, message)
}

fun appendAndLog(builder: StringBuilder, text: String, tag: String) {
    builder.append(text)
    Log.d(tag, builder.toString())
}

fun appendErrorMessage(e: Throwable, builder: StringBuilder, tag: String) {
    builder.append(e.message)
    uh.a_2.c(tag, builder.toString())
}

fun reportJsonException(e: JSONException, listener: p5_2) {
    listener.a(b2_2(e))
}

fun logDebugValue(message: String, value: Int, tag: String) {
    Log.d(tag, StringBuilder(message).append(value).toString())
}

fun traceToControllerTag(valueName: String, logger: e5_2, message: String) {
    val tag: String = com.inmobi.ads.controllers.a_2.k()
    logger.c(tag, message)
}

/**
 * These name lookups return the text "null", not a null reference, for any unlisted code.
 */
fun runReasonName(runReason: Int): String {
    return when (runReason) {
        3 -> "DECODE_DATA"
        2 -> "SWITCH_TO_SOURCE_SERVICE"
        1 -> "INITIALIZE"
        else -> "null"
    }
}

fun stageName(stage: Int): String {
    return when (stage) {
        6 -> "FINISHED"
        5 -> "ENCODE"
        4 -> "SOURCE"
        3 -> "DATA_CACHE"
        2 -> "RESOURCE_CACHE"
        1 -> "INITIALIZE"
        else -> "null"
    }
}

fun dataSourceName(dataSource: Int): String {
    return when (dataSource) {
        3 -> "NONE"
        2 -> "TRANSFORMED"
        1 -> "SOURCE"
        else -> "null"
    }
}

fun resultCodeName(resultCode: Int): String {
    return when (resultCode) {
        4 -> "INVALID_PAYLOAD"
        3 -> "FATAL_ERROR"
        2 -> "TRANSIENT_ERROR"
        1 -> "OK"
        else -> "null"
    }
}
