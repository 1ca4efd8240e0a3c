/*
 * Tracks internet reachability in a StateFlow that reads true until start runs. start reads the
 * current default network once, then a default-network callback sets the flow from the internet
 * capability and clears it when the network is lost.
 */
package net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Whether the phone's default network reaches the internet. Online until [start] learns otherwise. */
object Connectivity {
    private val _online = MutableStateFlow(true)
    val online: StateFlow<Boolean> = _online.asStateFlow()
    private var started = false

    @Synchronized
    fun start(ctx: Context) {
        // started is set before the service lookup, so a later start is a no-op even when the
        // first found no ConnectivityManager and registered nothing.
        if (started) return
        started = true
        val cm = ctx.getSystemService(ConnectivityManager::class.java) ?: return
        // This first value only checks that a default network exists; the callback refines it from
        // capabilities.
        _online.value = cm.activeNetwork != null
        cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
                _online.value = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }

            override fun onLost(network: Network) {
                _online.value = false
            }
        })
    }
}
