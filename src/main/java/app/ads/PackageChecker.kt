package app.ads

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Looks the running package up in the package manager and logs what is installed. */
object PackageChecker {
    suspend fun check(context: Context, packageName: String): Boolean = withContext(Dispatchers.IO) {
        val installed = try {
            context.packageManager.getPackageInfo(packageName, 0) != null
        } catch (e: Exception) {
            false
        }
        Log.d("package_check", "$packageName installed: $installed")
        installed
    }
}
