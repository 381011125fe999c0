/*
 * Wraps the system's default-network callback in a cold flow. Each collector registers its own
 * callback, gets the current state first, and unregisters when collection ends. Equal values in a
 * row are dropped.
 */
package network

import ads.InterstitialAdManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Whether the device is online: the state now, then each change, for as long as it is collected. */
fun connectivityCallback(context: Context): Flow<Boolean> = callbackFlow {
    val manager = context.getSystemService(ConnectivityManager::class.java)
    val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            trySend(true)
        }

        override fun onLost(network: Network) {
            // Losing one network need not mean offline, since another may take over, so the state
            // is read again rather than sending false.
            trySend(InterstitialAdManager.isOnline(context))
        }
    }
    trySend(InterstitialAdManager.isOnline(context))
    manager.registerDefaultNetworkCallback(callback)
    awaitClose { manager.unregisterNetworkCallback(callback) }
}.distinctUntilChanged()
