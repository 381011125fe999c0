package app.di.definitions

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

/** Kind 7: hands the application context to the dependency container at start. */
class NativeAdContextProvider(private val target: Any, private val kind: Int) : (KoinApplication) -> Unit {
    override fun invoke(app: KoinApplication) {
        if (kind == 7) app.androidContext(target as Application)
    }
}
