/*
 * Function objects that forward a boolean to a callback unchanged, and that copy an exception,
 * returning null if the copier throws.
 */
package app.ads

class BooleanCallbackAdapter(val callback: (Boolean)->Unit):(Boolean)->Unit {
    override fun invoke(value: Boolean) {
        if(value){
            callback(true)
        }
        else{
            callback(false)
        }
    }
}

// Copies an exception, keeping the copy only when its message matches the original's
class SafeExceptionCopy(val copy: (Throwable)->Throwable):(Throwable)->Throwable? {
    override fun invoke(exception: Throwable): Throwable? {
        return runCatching {
            val copied = copy(exception)
            // A copy is dropped when its message matches neither the original's message nor the
            // original's toString.
            if(exception.message != copied.message && copied.message != exception.toString()){
                null
            }
            else{
                copied
            }
        }.getOrNull()
    }
}
