/*
 * Blocks the calling thread while PackageChecker checks the app's own package name; any Exception
 * is swallowed.
 */
package app.ads

import com.example.bravevel.MyApp
import kotlinx.coroutines.runBlocking

fun checkPackage(app: MyApp) {
    try {
        val packageName = app.packageName
        runBlocking {
            PackageChecker.check(app, packageName)
        }
    } catch (e: Exception) {
    }
}
