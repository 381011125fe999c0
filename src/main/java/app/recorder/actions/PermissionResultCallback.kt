/*
 * Receives the outcome of a PermissionX request and reports a Boolean to the caller. The first
 * constructor sets kind 0, which handles the microphone request: when access is granted it
 * rechecks every permission in the fragment's requiredPermissions. If any of them is still
 * missing, it starts a second request for all of them and reports the result through a kind 1
 * instance. The second constructor sets kind 1, which only forwards the result and shows a toast
 * on denial.
 */
package app.recorder.actions

import android.widget.Toast
import androidx.core.content.ContextCompat
import app.ads.BooleanCallbackAdapter
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.recorder.recorder.RecorderFragment
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback

class PermissionResultCallback private constructor(
    private val kind: Int,
    callback: (Boolean) -> Unit,
    fragment: RecorderFragment
) : RequestCallback {

    private val callback: (Boolean) -> Unit = callback
    private val fragment: RecorderFragment = fragment

    constructor(fragment: RecorderFragment, callback: (Boolean) -> Unit) : this(
        0, callback, fragment
    )

    constructor(callback: BooleanCallbackAdapter, fragment: RecorderFragment) : this(
        1, callback, fragment
    )

    /**
     * PermissionX passes whether all permissions were granted, then the granted list, then the
     * denied list, which here is list1.
     */
    override fun onResult(
        granted: Boolean,
        list: List<String>,
        list1: List<String>
    ) {
        when (kind) {
            0 -> {
                if (granted) {
                    val finalCallback = BooleanCallbackAdapter(callback)

                    // The fragment's own list is cleared and refilled, so after this call it holds
                    // exactly the permissions that checkSelfPermission does not report as granted
                    // (0).
                    val missingPermissions = fragment.missingPermissions
                    missingPermissions.clear()
                    val requiredPermissions = fragment.requiredPermissions

                    for (permission in requiredPermissions) {
                        if (ContextCompat.checkSelfPermission(
                                fragment.requireActivity(),
                                permission
                            ) != 0
                        ) {
                            missingPermissions.add(permission)
                        }
                    }

                    // Example: if requiredPermissions has two entries and both return 0, the list
                    // stays empty and true is reported at once without a second request.
                    if (missingPermissions.isEmpty()) {
                        finalCallback.invoke(true)
                    } else {
                        val normalCallback = BooleanCallbackAdapter(finalCallback)
                        val context = fragment.context

                        // When the fragment has no context, no second request is made and the
                        // callback is never invoked.
                        context?.let {
                            val stringRationale =
                                ContextCompat.getColor(it, R.color.textColorBlack)
                            val stringLater = ContextCompat.getColor(it, R.color.white)
                            // Handler kinds 2 and 3 fall through to the else branches, which give
                            // the same text as kinds 0 and 1.
                            // The second result arrives as kind 1, which does not re-check and so
                            // cannot loop.
                            PermissionX.init(fragment).permissions(*requiredPermissions)
                                .setDialogTintColor(stringRationale, stringLater)
                                .onExplainRequestReason(PermissionRationaleHandler(fragment, 2))
                                .onForwardToSettings(PermissionRationaleHandler(fragment, 3))
                                .request(PermissionResultCallback(normalCallback, fragment))
                        }
                    }
                } else {
                    // The toast appends the denied list to the message, while the kind 1 branch
                    // shows the message alone.
                    callback.invoke(false)
                    Toast.makeText(
                        fragment.activity,
                        fragment.getString(R.string.the_following_permissions_are_denied) + list1,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            1 -> {
                if (granted) {
                    callback.invoke(true)
                } else {
                    callback.invoke(false)
                    Toast.makeText(
                        fragment.activity,
                        fragment.getString(R.string.the_following_permissions_are_denied),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
