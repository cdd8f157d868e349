package com.galvizo.discovery.h12.ui.view.activity

import android.Manifest
import android.app.LocaleManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import androidx.preference.PreferenceManager
import com.galvizo.discovery.h12.MH13Application
import com.galvizo.discovery.h12.R
import com.galvizo.discovery.h12.databinding.ActivityMainBinding
import com.galvizo.discovery.h12.ui.viewmodel.MainActivityViewModel
import com.galvizo.discovery.h12.util.AppUtils
import com.galvizo.discovery.h12.util.ContextUtils
import com.galvizo.discovery.h12.util.GDPRUtils
import com.galvizo.discovery.h12.util.ad.GoogleMobileAdsConsentManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber
import java.lang.ref.WeakReference

/**
 * Main entry point of the application (activity)
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    //view binding
    lateinit var binding: ActivityMainBinding

    //view model
    lateinit var mainActivityViewModel: MainActivityViewModel

    //consent manager
    lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager

    /**
     * Based on shared preferences, detect which language to use based on previous app versions.
     * If no legacy value found, the preferred locale of the device is used.
     */
    @Suppress("deprecation")
    fun resolveLanguage(context: Context): String {

        //checking for legacy language preference of a previous app version
        var preferenceLanguage = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("settings_langage", "string_no_legacy_value") ?: "string_no_legacy_value"

        //no preference found (ie. first launch of app)
        if (preferenceLanguage == "string_no_legacy_value") {
            Timber.i("No legacy value found for langage from a previous version of the app, we'll define the preferred langage to use")

            //retrieve preferred locale of the user
            val preferredLocale = ConfigurationCompat.getLocales(context.resources.configuration)[0]
            Timber.i("Detected preferred locale: $preferredLocale")

            // Only the first two characters of the locale string are compared, so region and
            // script are dropped: "fr_FR" and "fr_CA" both give "fr", and "pt_BR" gives "pt". Any
            // language not listed below, or an empty locale string, falls through to English.
            when (preferredLocale.toString().take(2)) {
                context.getString(R.string.settings_english_locale) -> {
                    preferenceLanguage = context.getString(R.string.settings_english_locale)
                }

                context.getString(R.string.settings_french_locale) -> {
                    preferenceLanguage = context.getString(R.string.settings_french_locale)
                }

                context.getString(R.string.settings_spanish_locale) -> {
                    preferenceLanguage = context.getString(R.string.settings_spanish_locale)
                }

                context.getString(R.string.settings_german_locale) -> {
                    preferenceLanguage = context.getString(R.string.settings_german_locale)
                }

                context.getString(R.string.settings_portuguese_locale) -> {
                    preferenceLanguage = context.getString(R.string.settings_portuguese_locale)
                }

                context.getString(R.string.settings_hindi_locale) -> {
                    preferenceLanguage = context.getString(R.string.settings_hindi_locale)
                }

                else -> {
                    preferenceLanguage = context.getString(R.string.settings_english_locale)
                }
            }

        } else { //value exists, must have been previous app version data
            Timber.i("Legacy value found for langage from a previous version of the app: $preferenceLanguage")
        }

        // Both branches end here, so a legacy "settings_langage" value is copied into the current
        // app language store as it stands, and a freshly detected language is stored too. From
        // then on, callers can read it back through AppUtils.getAppLanguage().
        AppUtils.saveAppLanguage(preferenceLanguage)
        return preferenceLanguage
    }

    /**
     * Checks to be launched when the activity is set up (first launch handling, notifications, ad consent, in-app update).
     */
    @Suppress("deprecation")
    fun runInitChecks() {

        Timber.d("Initatilization checks are launching")

        //manually setting app version
        MH13Application.getAnalytics().setUserProperty("appVersion", "5020000")

        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        //simple check to call required functions on first app launch
        val isFirstLaunch = preferences.getBoolean("pref_is_first_launch", true)

        if (isFirstLaunch) {

            Timber.d("First launch of the app")

            // The flag is cleared before the first-launch work runs. This branch runs at most
            // once, unless the default preferences are cleared.
            preferences.edit { putBoolean("pref_is_first_launch", false) }

            mainActivityViewModel.onFirstLaunch()

            /*
            Setting app notifications automatically on first launch.

            In the case of API 33+, the reminders are only set if the POST_NOTIFICATIONS permission
            is already granted.
             */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                Timber.i("Notifications automatically set at first launch for Android API < 33")
                AppUtils.setReminders(null, null, getString(R.string.settings_reminders_time_default_value))
            } else {
                Timber.i("Android API 33+ detected - We'll check if we can automatically set notifications at first launch")
                // If the permission is not yet granted on first launch, reminders are not set
                // here. They are set later in onRequestPermissionsResult when request 19358 comes
                // back granted.
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) { //checking if POST_NOTIFICATIONS permission is currently granted
                    Timber.i("As permission is not yet granted on API 33+, we won't automatically set notifications at first launch")
                } else {
                    Timber.i("As permission is granted on API 33+, we will automatically set notifications at first launch")
                    AppUtils.setReminders(null, null, getString(R.string.settings_reminders_time_default_value))
                }
            }

        } else {

            // Premium status is checked only on launches after the first one.
            mainActivityViewModel.checkPremiumStatus()
        }


        //Notification Permission Workflow - Countdown
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            Timber.i("Notification - initChecks - Android API 33+ detected")

            // The countdown flag is reset to false on every init while the permission is missing.
            // A grant leaves whatever value was stored before.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Timber.i("Notification - initChecks - Permission not yet granted, setting PREF_PERMISSION_WORKFLOW_COUNTDOWN_TRIGGERED to default value: false")
                preferences.edit {
                    putBoolean(
                        "pref_permission_workflow_countdown_triggered",
                        false
                    )
                }
            } else {
                Timber.i("Notification - initChecks - Permission already granted")
            }
        }

        // Ad consent is handled in a coroutine, so checkForInAppUpdate below is called without
        // waiting for it.
        lifecycleScope.launch {
            googleMobileAdsConsentManager =
                GoogleMobileAdsConsentManager.getInstance(applicationContext)

            //waiting for the first value of the "isAllowedAdsDisplay" Flow
            val latestCollectIsAllowedAdsDisplayFlowValue =
                mainActivityViewModel.isAllowedAdsDisplay.first()
            Timber.i("MainActivity - isAllowedAdsDisplay Flow value received: $latestCollectIsAllowedAdsDisplayFlowValue")

            //if the user is allowed to see ads, the consent form may be shown
            if (latestCollectIsAllowedAdsDisplayFlowValue) {

                //managing consent form that might need to be displayed to user
                googleMobileAdsConsentManager.gatherConsent(this@MainActivity) { formError ->
                    if (formError != null) {
                        // Consent has not been granted.
                        Timber.d(
                            "GDPR - Consent not obtained in current session: ${formError.errorCode} - ${formError.message}"
                        )
                    }

                    // initializeMobileAdsSdk can be reached from this callback, from the
                    // not-allowed branch and from the check below in the same run. It must
                    // tolerate being called more than once.
                    if (googleMobileAdsConsentManager.canRequestAds()) {
                        MH13Application.initializeMobileAdsSdk()
                    }
                }
            } else {
                Timber.d("GDPR - Not allowed to display ads, the consent form is not shown to user")
                // The ads SDK is initialised even when ads are not to be shown, without going
                // through the consent form.
                MH13Application.initializeMobileAdsSdk()
            }

            if (googleMobileAdsConsentManager.canRequestAds()) {

                MH13Application.initializeMobileAdsSdk()

                // A user is sent to the premium screen only when ads may be requested, consent was
                // refused and the user is meant to see ads. The "bundle_arg_is_gdpr_linked" flag
                // tells that screen why it was opened.
                val userHasDeniedConsent = !GDPRUtils.hasUserGivenConsent()
                if (userHasDeniedConsent) {
                    Timber.i("GDPR - User has declined consent")
                    if (latestCollectIsAllowedAdsDisplayFlowValue) {
                        Timber.i("GDPR - User has declined consent and should be seeing ads")
                        AppUtils.logEvent(
                            "gdpr_user_rejecting_ads",
                            Bundle()
                        )
                        //redirecting the user to the premium subscription screen
                        val bundle = Bundle()
                        bundle.putBoolean("bundle_arg_is_gdpr_linked", true)
                        // This cast throws if nav_host_fragment is missing or is not a
                        // NavHostFragment.
                        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                        AppUtils.navigateTo(
                            navHostFragment.navController,
                            R.id.moveToPremiumSubscription,
                            false,
                            bundle
                        )    // >> Premium Subscription
                    } else {
                        Timber.i("GDPR - User has declined consent and shouldn't be seeing ads")
                    }
                } else {
                    Timber.i("GDPR - User has approved consent")
                }
            } else {
                Timber.i("GDPR - User has neither approved or declined consent")
            }
        }

        //check for In-App Update Workflow
        mainActivityViewModel.checkForInAppUpdate()
    }

    /**
     * Add the custom code that will execute when the base context is attached to the activity.
     *
     * @param base as base context.
     */
    override fun attachBaseContext(base: Context) {

        // This runs before onCreate, while the activity has no base context of its own yet. That
        // is why the language is resolved against the incoming base context rather than the
        // activity.
        var preferredLocale =
            if (AppUtils.shouldResolveLanguage())
                resolveLanguage(base)
            else
                AppUtils.getAppLanguage()
        Timber.i("Detected locale to use: $preferredLocale")

        //saving last applied language
        MH13Application.getAnalytics().setUserProperty("appLanguage", preferredLocale)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Timber.i("Usage of per app language feature since we're on Android 13+")
            val appLocaleList =
                MH13Application.getAppContext().getSystemService(LocaleManager::class.java)
                    .applicationLocales
            // On Android 13+, a per-app language chosen in system settings overrides the stored or
            // resolved one and is saved back. An empty list means no per-app choice, and the
            // earlier value is kept.
            if (!appLocaleList.isEmpty) {
                // Only the language part of the first locale is used. For example, "pt-BR" gives
                // "pt", which matches the two-letter form used by resolveLanguage.
                val detectedLocaleString = appLocaleList[0].language
                if (!TextUtils.isEmpty(detectedLocaleString)) {
                    preferredLocale = detectedLocaleString
                    Timber.i("Detected locale to use after per app language detection: $preferredLocale")
                    AppUtils.saveAppLanguage(detectedLocaleString)
                }
            }
        }

        Timber.i("Applied language ($preferredLocale) on attachBaseContext")
        // The locale must be applied to the base context before it is attached. Everything
        // inflated by this activity then uses the chosen language.
        super.attachBaseContext(ContextUtils.updateLocale(base, AppUtils.toLocale(preferredLocale))) //using ContextUtils to apply the locale to the base context
    }

    /**
     * Add the custom code that will execute when the return result is received after launching an activity for result.
     * Only results carrying request code 38415 are handled. The code that starts the in-app update
     * flow must launch it with that same value.
     *
     * @param requestCode as request code
     * @param resultCode as result code
     * @param data as intent
     */
    @Deprecated(
        "Deprecated in Java", ReplaceWith(
            "super.onActivityResult(requestCode, resultCode, data)",
            "androidx.appcompat.app.AppCompatActivity"
        )
    )
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //response coming from In-App Update flow
        if (requestCode == 38415) {

            Timber.i("onActivityResult has been called for In-App Update operation")

            // RESULT_CANCELED and RESULT_OK are the only expected results. Any other code is
            // treated as a failure, logged as an event and shown to the user.
            if (resultCode == RESULT_CANCELED) {

                Timber.i("The In-App Update flow was cancelled")

                //add custom event
                AppUtils.logEvent(
                    "IAU_Cancelled_In_App_Update_Flow",
                    Bundle().apply {
                        putString("app_result_code", resultCode.toString())
                    }
                )

                //save last cancellation date
                val currentDaysTimestamp: Long = AppUtils.toDaysTimestamp(System.currentTimeMillis())
                // The cancellation date is stored in days rather than milliseconds, as produced by
                // AppUtils.toDaysTimestamp.
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putLong("pref_last_cancelled_update_timestamp", currentDaysTimestamp)
                    .apply()

                Timber.i("Current timestamp in days saved for later usage: $currentDaysTimestamp")

            } else if (resultCode == RESULT_OK) {

                Timber.i("The In-App Update flow can continue")

            } else {

                Timber.d("The In-App Update flow failed with following result code: $resultCode")

                //add custom event
                AppUtils.logEvent("IAU_Error_In_App_Update_Flow", Bundle().apply {
                    putString("app_result_code", resultCode.toString())
                })

                AppUtils.showUserNotification(
                    this, resources.getString(R.string.user_notification_general_issue)
                )
            }
        }
    }

    /**
     * Add the custom code that will execute when the activity is created.
     *
     * @param savedInstanceState as Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        //setting theme based on user's preference
        setTheme(AppUtils.getThemeResId())

        // The theme is set before super.onCreate and before any view is inflated. Views created
        // afterwards would not pick it up.
        super.onCreate(savedInstanceState)

        Timber.i("onCreate called - MainActivity")

        setupNavigation()
    }

    /**
     * Add the custom code that will handle the navigation between the different fragments of the app thanks
     * to the use of the Navigation Component
     */
    private fun setupNavigation() {

        //initializing binding
        binding = ActivityMainBinding.inflate(layoutInflater)
        // The content view must be set before nav_host_fragment is looked up below. Otherwise
        // findFragmentById returns null and the cast throws.
        setContentView(binding.root)

        // The view model must exist before runInitChecks, which uses it straight away.
        mainActivityViewModel = ViewModelProvider(this)[MainActivityViewModel::class.java]
        mainActivityViewModel.activity = WeakReference(this)

        //initializing checks
        runInitChecks()

        //initializing navbar
        val navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // setupWithNavController installs its own item listener, which the listener set next
        // replaces. Navigation is therefore repeated there by hand.
        binding.navView.setupWithNavController(navController)

        //navigating to the selected item and popping the back stack up to it
        binding.navView.setOnItemSelectedListener { item ->

            NavigationUI.onNavDestinationSelected(item, navController)

            try {
                // Popping to the item's destination returns a tab to its start screen when the
                // user taps it again. If that destination is not on the back stack, nothing is
                // popped.
                navController.popBackStack(item.itemId, false)
            } catch (e: Exception) {

                val errorMessage =
                    "Exception when trying to popBackStack this itemId: ${item.itemId} - Exception: $e - MainActivity ADNFX custom error"

                Timber.e(errorMessage)

                //error event sending
                AppUtils.reportError(errorMessage)
            }
            // Returning true keeps the tapped item shown as selected, even if popping failed.
            true
        }

        //hiding navbar on premium subscription fragment
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.navigation_premium_subscription) {
                // The bar is hidden only on the premium subscription destination and shown again
                // on every other one.
                binding.navView.visibility = View.GONE
            } else {
                binding.navView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Add the custom code to handle the result of requesting permissions.
     *
     * @param requestCode as request code
     * @param permissions as permissions output
     * @param grantResults as grant result output
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        Timber.i("Notification - onRequestPermissionsResult - Init with request code $requestCode")

        //checking if notification permission is granted or not (an empty result is treated as denied)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            Timber.i("Notification - onRequestPermissionsResult - Android API 33+ detected")

            // Only request code 19358 is acted on. Other codes are logged and ignored.
            when {
                (requestCode == 19358) -> {

                    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        Timber.i("Notification - onRequestPermissionsResult - PERMISSION_GRANTED")

                        //the notification permission has been granted, setting the reminders
                        AppUtils.setReminders(null, null, getString(R.string.settings_reminders_time_default_value))
                    }
                    else {

                        Timber.i("Notification - onRequestPermissionsResult - PERMISSION_DENIED")

                        // The flag lives in the view model, so the explanation dialog appears at
                        // most once for the life of that view model, including across rotation.
                        if(mainActivityViewModel.isExplanationNotificationDialogDisplayed.value != true){

                            Timber.i("Notification - onRequestPermissionsResult - ExplanationNotificationDialog has not been displayed")

                            //resetting the accepted state of the explanation dialog before displaying it
                            mainActivityViewModel.isExplanationNotificationDialogAccepted.value = false

                            //showing the explanation dialog
                            val explanationNotificationDialog = AppUtils.showExplanationNotificationDialog(
                                this,
                                this
                            )
                            //setting dismiss listener
                            explanationNotificationDialog.setOnDismissListener {

                                // On a cancel, the cancel listener sets the accepted flag. This
                                // check then tells a plain dismiss apart from an acceptance.
                                if (mainActivityViewModel.isExplanationNotificationDialogAccepted.value != true) {
                                    Timber.i("Notification - onRequestPermissionsResult - ExplanationNotificationDialog has been dismissed")
                                }
                                else {
                                    Timber.i("Notification - onRequestPermissionsResult - ExplanationNotificationDialog - SKIPPING, no action required")
                                }
                            }
                            //the cancel event is used as the accepted action
                            explanationNotificationDialog.setOnCancelListener{
                                Timber.i("Notification - onRequestPermissionsResult - ExplanationNotificationDialog has been accepted")

                                // The flag is set before the settings screen opens so the dismiss
                                // listener sees the acceptance.
                                mainActivityViewModel.isExplanationNotificationDialogAccepted.value = true

                                //app settings opening for the user to enable the permission
                                AppUtils.openAppSettings(this)
                            }

                            //setting to true so that this dialog is only launched once
                            mainActivityViewModel.isExplanationNotificationDialogDisplayed.value = true
                        }
                        else{
                            Timber.i("Notification - onRequestPermissionsResult - ExplanationNotificationDialog has already been displayed on the current activity")
                        }
                    }
                }
            }
        }
        else{
            //should not occur (no call for API < 33)
            Timber.w("API < 33 should not be able to pass here for notification workflow in onRequestPermissionsResult")
        }
    }

    /**
     * Add the custom code that will execute when the ativity is resumed.
     */
    override fun onResume() {
        super.onResume()

        Timber.i("onResume called - MainActivity")

        // Purchases are checked again on every resume, not only when the activity is created.
        lifecycleScope.launch {

            mainActivityViewModel.checkPurchases(true)
        }

        // retrieving last intent if there is one (using getIntent() method)
        if (intent != null) {

            Timber.i("Intent is not null")

            with(intent) {

                //getting the navController to navigate to current destination
                val navHostFragment =
                    supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                val navController = navHostFragment.navController

                if (hasExtra("bundle_arg_tab_position")) { // horoscope tabs

                    // The default of 1 is used only if the extra exists but is not an int.
                    val tabPosition = getIntExtra("bundle_arg_tab_position", 1)

                    Timber.i("An intent from a reminder notification has been found to redirect to an horoscope tab - ID: $tabPosition")

                    try {
                        AppUtils.navigateToHoroscopeTab(
                            navController,
                            tabPosition,
                            true
                        )
                    }
                    catch (e: Exception){
                        val errorMessage =
                            "Exception when trying to redirect to an horoscope tab (ID: $tabPosition) through a received notification - $e - MainActivity ADNFX custom error"
                        Timber.e(
                            errorMessage
                        )

                        //error event sending
                        AppUtils.reportError(errorMessage)
                    }
                    // handled once: a later resume or a turned screen keeps the user where they are
                    removeExtra("bundle_arg_tab_position")
                }

                // A tab extra and a deeplink can both be present. In that case both navigations
                // run and the deeplink one runs last.
                if (hasExtra("deeplink")) { // push notification use cases

                    val deeplinkKey = getStringExtra("deeplink")

                    Timber.i("An intent from a push notification has been found with the following deeplink key: $deeplinkKey")

                    try {

                        // The first matching branch wins, so their order matters. A null key
                        // becomes "null" through toString() and falls to the last branch.
                        // Horoscope tab indices here are 0 yesterday, 1 today, 2 tomorrow, 3
                        // weekly and 4 monthly.
                        when {

                            deeplinkKey.toString().contains("/daily/yesterday", ignoreCase = true) -> {

                                Timber.i("Deeplink requesting redirection to yesterday horoscope")

                                //sending user to yesterday horoscope
                                AppUtils.navigateToHoroscopeTab(
                                    navController,
                                    0,
                                    true
                                )
                            }

                            deeplinkKey.toString().contains("/daily/today", ignoreCase = true) -> {

                                Timber.i("Deeplink requesting redirection to today horoscope")

                                //sending user to today horoscope
                                AppUtils.navigateToHoroscopeTab(
                                    navController,
                                    1,
                                    true
                                )
                            }

                            deeplinkKey.toString().contains("/daily/tomorrow", ignoreCase = true) -> {

                                Timber.i("Deeplink requesting redirection to tomorrow horoscope")

                                //sending user to tomorrow horoscope
                                AppUtils.navigateToHoroscopeTab(
                                    navController,
                                    2,
                                    true
                                )
                            }

                            deeplinkKey.toString()
                                .contains("/weekly", ignoreCase = true) -> {

                                Timber.i("Deeplink requesting redirection to weekly horoscope")

                                //sending user to weekly horoscope
                                AppUtils.navigateToHoroscopeTab(
                                    navController,
                                    3,
                                    true
                                )
                            }

                            deeplinkKey.toString()
                                .contains("/monthly", ignoreCase = true) -> {

                                Timber.i("Deeplink requesting redirection to monthly horoscope")

                                //sending user to monthly horoscope
                                AppUtils.navigateToHoroscopeTab(
                                    navController,
                                    4,
                                    true
                                )
                            }

                            deeplinkKey.toString()
                                .contains("/decans", ignoreCase = true) -> {

                                Timber.i("Deeplink requesting redirection to decans horoscope")

                                //sending user to decans horoscope
                                val bundle = Bundle()
                                // The decan screen is opened on tab position 1.
                                bundle.putInt("bundle_arg_tab_position", 1)
                                AppUtils.navigateTo(
                                    navController,
                                    R.id.moveToDecan,
                                    true,
                                    bundle
                                )
                            }

                            deeplinkKey.toString()
                                .contains("/facts", ignoreCase = true) -> {

                                Timber.i("Deeplink requesting redirection to facts")

                                //sending user to facts
                                AppUtils.navigateToFacts(navController)
                            }

                            deeplinkKey.toString()
                                .contains("/compatibility", ignoreCase = true) -> {

                                Timber.i("Deeplink requesting redirection to compatibility")

                                //sending user to compatibility
                                AppUtils.navigateTo(
                                    navController,
                                    R.id.moveToCompatibility,
                                    true
                                )
                            }

                            deeplinkKey.toString()
                                .contains("/premiumIAP", ignoreCase = true) -> {

                                Timber.i("Deeplink requesting redirection to premium")

                                //sending user to premium
                                AppUtils.navigateTo(
                                    navController,
                                    R.id.moveToPremiumSubscription,
                                    true
                                )
                            }

                            //no known value included in deeplink
                            else -> {
                                Timber.w("Deep link key is unrecognized: $deeplinkKey")
                            }
                        }
                    }
                    catch (e: Exception){
                        val errorMessage = "Exception when trying to redirect after receving a push notification with a deeplink ($deeplinkKey) - $e - MainActivity ADNFX custom error"
                        Timber.e(errorMessage)
                        //error event sending
                        AppUtils.reportError(errorMessage)
                    }
                    removeExtra("deeplink")
                }
            }
        }
    }
}
