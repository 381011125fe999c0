package app.permission

/**
 * What runs once a permission request is over, whatever the user chose. Kind 1: home's
 * notification request, after which home goes on with its rating logic.
 */
class PermissionFallback(private val next: () -> Unit, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> next()
        }
    }
}
