/*
 * Chains command runs on a boolean success result, and fills in navigation arguments for kind 0.
 * `invoke` routes kinds other than 0 to `onCommandResult`, which either starts the next commands
 * with result callbacks or reports failure to the fragment in `third` or `first`. Kind 0 sets the
 * shared `BooleanRef` flag before calling `u_2.a`.
 */
package app.navigation.internal

import android.os.Bundle
import android.util.Log
import callbacks.CommandCallback
import com.example.audioeditor.ui.fragments.home.l_r_splitter.CydaVanFragment
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import java.io.File
import java.io.Serializable
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.cydavan.actions.CommandResultCallback
import utils.AudioUtils
import app.navigation.internal.b0_2
import app.navigation.internal.i_2
import app.navigation.internal.u_2

/** Single-argument function whose behaviour is selected by [kind]. */
class CommandLambda(
    @JvmField val kind: Int,
    @JvmField val payload: Serializable?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Kind 1 starts two commands in a row, without waiting for the first to finish. Their
     * callbacks are tagged 0 and 1 so the fragment can tell them apart.
     */
    fun onCommandResult(success: Boolean) {
        when (kind) {
            1 -> if (success) {
                // Only the payload command is printed; the two commands run next are not.
                val cmd = (payload as Array<String>).joinToString(" ")
                println(cmd)
        AudioUtils.executeCommandWithCallback(
                first as Array<String>,
                CommandResultCallback(third as CydaVanFragment, first as Array<String>, 0)
                )
                AudioUtils.executeCommandWithCallback(
                        second as Array<String>,
                        CommandResultCallback(third as CydaVanFragment, second as Array<String>, 1)
                )
            } else { Log.d("LR-Splitter", "cmd failed"); CydaVanFragment.startSplitting(third as CydaVanFragment) }
            else -> if (success) {
                // Other kinds read the command array from the `ObjectRef` at call time, so the
                // value placed there most recently is the one that runs.
                AudioUtils.executeCommandWithCallback(
                        (payload as Ref.ObjectRef<*>).element as Array<String>,
                        CommandCallback(3, second as File, third as File, first as TrimAudioFragment)
                )
            } else { Log.d("Audiotrim", "cmd2 failed"); (first as TrimAudioFragment).onCommandFailed() }
        }
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // The flag is set before navigating, so whoever holds the `BooleanRef` sees it
                // even if `a` throws.
                val entry = p1 as i_2
                (payload as Ref.BooleanRef).element = true
        (first as u_2).a(
                second as b0_2,
                third as Bundle?,
                entry,
                pf.q_2.b
        )
            }
            1 -> { onCommandResult(p1 as Boolean) }
            else -> { onCommandResult(p1 as Boolean) }
        }
        return Unit
    }
}
