/* Stand-in for the analytics SDK (not served): it keeps the user properties and events it is given. */
package analytics

import android.os.Bundle

class Analytics {
    val userProperties = mutableMapOf<String, String?>()
    val events = mutableListOf<Pair<String, Bundle>>()

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    fun logEvent(name: String, params: Bundle) {
        events += name to params
    }
}
