package com.galvizo.discovery.h12

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.galvizo.discovery.h12.ui.view.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The start, not a test: runs MainActivity in Robolectric, the app's host, and prints what its screen
 * holds. `-Ddeeplink=...` or `-Dbundle_arg_tab_position=...` go on the launching intent.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        ShadowLog.stream = System.out
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        System.getProperty("deeplink")?.let { intent.putExtra("deeplink", it) }
        System.getProperty("bundle_arg_tab_position")?.let { intent.putExtra("bundle_arg_tab_position", it.toInt()) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val entry = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentBackStackEntry!!
        val arguments = entry.arguments?.let { args -> args.keySet().associateWith { args.get(it) } }
        val bar = activity.binding.navView
        println("Screen: ${entry.destination.label} $arguments")
        println("Theme: ${activity.resources.getResourceEntryName(activity.themeResId)}")
        println("Bottom bar shown: ${bar.visibility == View.VISIBLE}; items: ${(0 until bar.menu.size()).map { bar.menu.getItem(it).title }}")
    }
}
