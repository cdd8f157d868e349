package com.galvizo.discovery.h12

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.LocaleManager
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.LocaleList
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.galvizo.discovery.h12.R.id.navigation_compatibility as COMPATIBILITY
import com.galvizo.discovery.h12.R.id.navigation_decans as DECANS
import com.galvizo.discovery.h12.R.id.navigation_facts as FACTS
import com.galvizo.discovery.h12.R.id.navigation_horoscope as HOROSCOPE
import com.galvizo.discovery.h12.R.id.navigation_premium_subscription as PREMIUM
import com.galvizo.discovery.h12.ui.view.activity.MainActivity
import com.galvizo.discovery.h12.util.AppUtils
import com.galvizo.discovery.h12.util.GDPRUtils
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import timber.log.Timber
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app get() = RuntimeEnvironment.getApplication() as MH13Application
    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(app)
    private val events get() = MH13Application.getAnalytics().events.map { it.first }
    private val logs = mutableListOf<String>()

    @Before
    fun plantLogTree() = Timber.plant(object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            logs += message
        }
    })

    @After
    fun cleanUp() {
        Timber.uprootAll()
        BillingClient.purchases.clear()
    }

    private fun start(vararg extras: Pair<String, Any>): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtras(bundleOf(*extras)))
            .setup().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun launch(vararg extras: Pair<String, Any>) = start(*extras).get()

    private val MainActivity.navController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    //destinations of the back stack, without the graph
    private fun MainActivity.stack() = navController.backStack.map { it.destination.id }.filter { it != R.id.mobile_navigation }

    private fun MainActivity.argument(key: String) = navController.currentBackStackEntry!!.arguments!!.get(key)

    private fun MainActivity.isAllowedAdsDisplay() = runBlocking { mainActivityViewModel.isAllowedAdsDisplay.first() }

    private fun scheduledAlarms() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    @Test
    fun startShowsTheStartScreenAndTheBarInTheChosenTheme() {
        val activity = launch()
        assertEquals(listOf(HOROSCOPE), activity.stack())
        assertEquals(View.VISIBLE, activity.binding.navView.visibility)
        assertEquals(R.style.Theme_MH13, shadowOf(activity).callGetThemeResId())

        preferences.edit().putBoolean("settings_dark_theme", true).commit()
        assertEquals(R.style.Theme_MH13_Dark, shadowOf(launch()).callGetThemeResId())
    }

    @Test
    fun languageComesFromTheDeviceLocaleAmongTheListedOnes() {
        RuntimeEnvironment.setQualifiers("fr-rCA")
        assertEquals("fr", launch().resources.configuration.locales[0].language)
        assertEquals("fr", AppUtils.getAppLanguage())

        preferences.edit().clear().commit()
        RuntimeEnvironment.setQualifiers("ja")
        assertEquals("en", launch().resources.configuration.locales[0].language)
        assertEquals("en", AppUtils.getAppLanguage())
    }

    @Test
    fun legacyLanguageIsStoredAndReadBackOnLaterStarts() {
        preferences.edit().putString("settings_langage", "de").commit()
        assertEquals("de", launch().resources.configuration.locales[0].language)

        preferences.edit().putString("settings_langage", "es").commit()
        assertEquals("de", launch().resources.configuration.locales[0].language)
        assertEquals("de", AppUtils.getAppLanguage())
    }

    @Test
    fun perAppLocaleOverridesTheStoredLanguage() {
        preferences.edit().putString("settings_langage", "de").commit()
        app.getSystemService(LocaleManager::class.java).applicationLocales = LocaleList.forLanguageTags("pt-BR")
        assertEquals("pt", launch().resources.configuration.locales[0].language)
        assertEquals("pt", AppUtils.getAppLanguage())
    }

    @Test
    fun firstLaunchWithPermissionSetsTheDailyReminderThatOpensToday() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        launch()
        assertFalse(preferences.getBoolean("pref_is_first_launch", true))
        val alarm = scheduledAlarms().single()
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(listOf(9, 0), listOf(at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE]))
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)

        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val tapIntent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(1, tapIntent.getIntExtra("bundle_arg_tab_position", -1))

        val opened = Robolectric.buildActivity(MainActivity::class.java, tapIntent).setup().get()
        assertEquals(listOf(HOROSCOPE, HOROSCOPE), opened.stack())
        assertEquals(1, opened.argument("bundle_arg_tab_position"))
    }

    @Test
    fun firstLaunchWithoutPermissionSetsNoReminderAndResetsTheCountdown() {
        preferences.edit().putBoolean("pref_permission_workflow_countdown_triggered", true).commit()
        launch()
        assertTrue(scheduledAlarms().isEmpty())
        assertFalse(preferences.getBoolean("pref_permission_workflow_countdown_triggered", true))
    }

    @Test
    fun grantedPermissionAnswerSetsTheReminder() {
        val activity = launch()
        activity.onRequestPermissionsResult(19358, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(1, scheduledAlarms().size)
    }

    @Test
    fun deniedPermissionShowsTheExplanationOnceAndAcceptingOpensSettings() {
        val activity = launch()
        activity.onRequestPermissionsResult(19358, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertTrue(activity.mainActivityViewModel.isExplanationNotificationDialogAccepted.value!!)

        activity.onRequestPermissionsResult(19358, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertTrue(scheduledAlarms().isEmpty())
    }

    @Test
    fun consentIsGatheredAndTheAdsSdkStartsOnce() {
        val activity = launch()
        assertTrue("GDPR - User has approved consent" in logs)
        assertEquals(1, logs.count { it == "Mobile Ads SDK initialized" })
        assertEquals(listOf(HOROSCOPE), activity.stack())
    }

    @Test
    fun declinedConsentSendsAUserWhoSeesAdsToPremium() {
        preferences.edit().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "0111").commit()
        val activity = launch()
        assertTrue("gdpr_user_rejecting_ads" in events)
        assertEquals(listOf(HOROSCOPE, PREMIUM), activity.stack())
        assertEquals(true, activity.argument("bundle_arg_is_gdpr_linked"))
        assertEquals(View.GONE, activity.binding.navView.visibility)
    }

    @Test
    fun gdprConsentRules() {
        assertTrue(GDPRUtils.hasUserGivenConsent())
        preferences.edit().putInt("IABTCF_gdprApplies", 1).commit()
        assertFalse(GDPRUtils.hasUserGivenConsent())
        preferences.edit().putString("IABTCF_PurposeConsents", "1000").commit()
        assertTrue(GDPRUtils.hasUserGivenConsent())
    }

    @Test
    fun purchaseFoundOnResumeStopsAdsAndIsReadBackOnLaterStarts() {
        val controller = start()
        assertTrue(controller.get().isAllowedAdsDisplay())
        controller.pause().resume()
        assertTrue(controller.get().isAllowedAdsDisplay())

        BillingClient.purchases += Purchase("""{"purchaseState":1}""", "")
        controller.pause().resume()
        assertFalse(controller.get().isAllowedAdsDisplay())

        launch()
        assertTrue("MainActivity - isAllowedAdsDisplay Flow value received: false" in logs)
        assertTrue("GDPR - Not allowed to display ads, the consent form is not shown to user" in logs)
        assertEquals(1, logs.count { it == "Mobile Ads SDK initialized" })
    }

    @Test
    fun inAppUpdateStartsUnlessCancelledToday() {
        MH13Application.appUpdateManager = FakeAppUpdateManager(app).apply { setUpdateAvailable(2) }
        val activity = launch()
        assertTrue((MH13Application.appUpdateManager as FakeAppUpdateManager).isImmediateFlowVisible)

        shadowOf(activity).callOnActivityResult(38415, Activity.RESULT_CANCELED, null)
        assertTrue("IAU_Cancelled_In_App_Update_Flow" in events)
        MH13Application.appUpdateManager = FakeAppUpdateManager(app).apply { setUpdateAvailable(2) }
        launch()
        assertFalse((MH13Application.appUpdateManager as FakeAppUpdateManager).isImmediateFlowVisible)
    }

    @Test
    fun noUpdateStartsNothingAndAFailedFlowIsShown() {
        MH13Application.appUpdateManager = FakeAppUpdateManager(app)
        val activity = launch()
        assertFalse((MH13Application.appUpdateManager as FakeAppUpdateManager).isImmediateFlowVisible)

        shadowOf(activity).callOnActivityResult(38415, 1, null)
        assertEquals(app.getString(R.string.user_notification_general_issue), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deeplinksAndTheTabExtraOpenTheirScreenAboveTheStart() {
        val tabs = listOf("/daily/yesterday", "/daily/today", "/daily/tomorrow", "/weekly", "/monthly")
        tabs.forEachIndexed { tab, deeplink ->
            val activity = launch("deeplink" to "app://horoscope$deeplink")
            assertEquals(listOf(HOROSCOPE, HOROSCOPE), activity.stack())
            assertEquals(tab, activity.argument("bundle_arg_tab_position"))
        }
        val decans = launch("deeplink" to "/decans")
        assertEquals(listOf(HOROSCOPE, DECANS), decans.stack())
        assertEquals(1, decans.argument("bundle_arg_tab_position"))
        for ((deeplink, destination) in listOf("/facts" to FACTS, "/compatibility" to COMPATIBILITY, "/premiumIAP" to PREMIUM)) {
            assertEquals(listOf(HOROSCOPE, destination), launch("deeplink" to deeplink).stack())
        }
        assertEquals(listOf(HOROSCOPE), launch("deeplink" to "/unknown").stack())
        val tab = launch("bundle_arg_tab_position" to 3)
        assertEquals(listOf(HOROSCOPE, HOROSCOPE), tab.stack())
        assertEquals(3, tab.argument("bundle_arg_tab_position"))
        //the notification's navigation runs once, not again when the user comes back or turns the screen
        val controller = start("bundle_arg_tab_position" to 2, "deeplink" to "/facts")
        controller.get().binding.navView.selectedItemId = DECANS
        controller.recreate()
        assertEquals(DECANS, controller.get().navController.currentDestination!!.id)
        controller.pause().stop().restart().start().resume()
        assertEquals(DECANS, controller.get().navController.currentDestination!!.id)
    }

    @Test
    fun tabsOpenTheirScreenAndTheBarHidesOnPremiumOnly() {
        val activity = launch()
        val bar = activity.binding.navView
        for (destination in listOf(DECANS, COMPATIBILITY, FACTS, HOROSCOPE)) {
            bar.selectedItemId = destination
            assertEquals(destination, activity.navController.currentDestination!!.id)
            assertEquals(View.VISIBLE, bar.visibility)
        }
        bar.selectedItemId = DECANS
        activity.navController.navigate(R.id.moveToPremiumSubscription)
        assertEquals(View.GONE, bar.visibility)
        bar.selectedItemId = DECANS
        assertEquals(listOf(HOROSCOPE, DECANS), activity.stack())
        assertEquals(View.VISIBLE, bar.visibility)
    }
}
