/*
 * Stands in for ConnectivityManager so the app sees itself online. When no active network is set,
 * a new shadow network with id 1 is returned. Every capability set it returns, whether stored or
 * freshly made, gets the internet capability added.
 */
package app.start

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The host's network for tests that start the app online: the active network reaches the internet. */
@Implements(ConnectivityManager::class)
class OnlineNetwork : ShadowConnectivityManager() {
    @Implementation
    override fun getActiveNetwork(): Network? = super.getActiveNetwork() ?: ShadowNetwork.newInstance(1)

    @Implementation
    override fun getNetworkCapabilities(network: Network?): NetworkCapabilities? =
        (super.getNetworkCapabilities(network) ?: ShadowNetworkCapabilities.newInstance()).also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
}
