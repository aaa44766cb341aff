/*
 * Loads and shows Google Mobile Ads interstitial, banner, native and app-open ads from one shared
 * companion object. Ad unit ids come from a Firebase Realtime Database listener, which writes them
 * into the "ads" shared preferences. Each loader reads its id from there and sends no request
 * while the id is absent. Interstitial and app-open ads are loaded into static fields that the
 * show functions use, clear and then reload. An app-open ad counts as available only while it is
 * under four hours old.
 */
package com.my.adsmanager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleObserver
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.my.adsmanager2.appl
import java.util.Date
import us.google.android.ads.nativetemplates2.TemplateView2

/**
 * All ad state and operations live in the companion object, so every caller shares the same loaded
 * ads.
 */
class adsmanager : LifecycleObserver {
    /**
     * Passed to showInterstitial, which calls it when the ad is dismissed, when it fails to show,
     * or at once when no interstitial is loaded, so the caller's flow continues in every case.
     */
    interface AdFinished {
        fun onAdFinished()
    }

    companion object {
        /**
         * Set by loadAd's callback and cleared on dismissal, on show failure or on load failure;
         * showInterstitial treats null as no ad ready.
         */
        var mInterstitialAd: InterstitialAd? = null
        var appOpenAd: AppOpenAd? = null
        /**
         * Kept so fetchAd can pass it to AppOpenAd.load.
         */
        private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
        var currentActivity: Activity? = null
        private val myApplication: Application? = null
        /**
         * Set to true only once the app-open ad reports it is on screen, and back to false on
         * dismissal; while true, showAdIfAvailable shows nothing.
         */
        var isShowingAd = false
        /**
         * Epoch milliseconds of the last successful app-open load; it stays 0 until then.
         */
        var loadTime: Long = 0
        /**
         * The listener stays attached and runs again on every change of the data, so the stored
         * ids follow the database.
         */
        fun call_firebase() {
            val firebaseDatabase = FirebaseDatabase.getInstance()
            val reference = firebaseDatabase.getReference("")
            // Copies the ad unit ids from the database into the "ads" preferences
            reference.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // A missing child gives a null value, and putString(null) stores no key for it.
                    val interstitial = snapshot.child("interstitial").value?.toString()
                    val banner = snapshot.child("banner").value?.toString()
                    val nativ = snapshot.child("native").value?.toString()
                    val openapp = snapshot.child("openapp").value?.toString()
                    // Each id gets its own edit and apply; the key names must match those read by
                    // loadAd, showbanner, call_native_ad and fetchAd.
                    appl.context.getSharedPreferences("ads", Context.MODE_PRIVATE)
                        .edit().putString("interstitial", interstitial).apply()
                    appl.context.getSharedPreferences("ads", Context.MODE_PRIVATE)
                        .edit().putString("banner", banner).apply()
                    appl.context.getSharedPreferences("ads", Context.MODE_PRIVATE)
                        .edit().putString("native", nativ).apply()
                    appl.context.getSharedPreferences("ads", Context.MODE_PRIVATE)
                        .edit().putString("openapp", openapp).apply()
                }

                override fun onCancelled(error: DatabaseError) {
                    // Only logs, so the stored ids keep any earlier values.
                    Log.d("data", "" + error)
                }
            })
        }

        /**
         * The load is asynchronous, so a showInterstitial call before onAdLoaded finds null and
         * only calls onAdFinished.
         */
        fun loadAd(activity: Activity) {
            val adUnitId =
                activity.getSharedPreferences("ads", Context.MODE_PRIVATE)
                    .getString("interstitial", null)
            val adRequest = AdRequest.Builder().build()
            // With no stored id, no request is sent and mInterstitialAd keeps its previous value.
            if (adUnitId != null) {
                InterstitialAd.load(
                    activity,
                    adUnitId,
                    adRequest,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            Log.d("TAG", adError.message.toString())
                            mInterstitialAd = null
                        }

                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            mInterstitialAd = interstitialAd
                        }
                    })
            }
        }

        /**
         * The callback is set before show so that both dismissal and show failure reach
         * adFinished.
         */
        fun showInterstitial(
            activity: Activity,
            adFinished: AdFinished
        ) {
            if (mInterstitialAd != null) {
                if (mInterstitialAd != null) {
                    mInterstitialAd?.setFullScreenContentCallback(object :
                        FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            Log.d("TAG", "Ad was dismissed.")
                            // Cleared before reloading so the ad that was just shown is not shown
                            // again; loadAd then refills the field asynchronously.
                            mInterstitialAd = null
                            adFinished.onAdFinished()
                            loadAd(activity)
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            Log.d("TAG", "Ad failed to show.")
                            mInterstitialAd = null
                            // Unlike dismissal, this path starts no reload, so the next
                            // interstitial needs another loadAd call.
                            adFinished.onAdFinished()
                        }

                        override fun onAdShowedFullScreenContent() {
                            Log.d("TAG", "Ad showed fullscreen content.")
                        }
                    })
                }
                if (mInterstitialAd != null) {
                    mInterstitialAd!!.show(activity)
                }
            } else {
                adFinished.onAdFinished()
            }
        }

        /**
         * Each call adds a new FULL_BANNER view to the layout, so calling it twice shows two
         * banners.
         */
        fun showbanner(linearlayout: LinearLayout, activity: Activity) {
            val adUnitId =
                activity.getSharedPreferences("ads", Context.MODE_PRIVATE)
                    .getString("banner", null) ?: return
            val mAdView = AdView(activity)
            mAdView.setAdSize(AdSize.FULL_BANNER)
            // With no banner id stored yet, the function has returned above without a banner.
            mAdView.setAdUnitId(adUnitId)
            linearlayout.addView(mAdView)
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }

        /**
         * Uses the application context; the container is made visible only when an ad arrives, so
         * a container hidden beforehand stays hidden on failure or when no id is stored.
         */
        fun call_native_ad(template: TemplateView2, container: LinearLayout) {
            val sharedPreferences =
                appl.context.getSharedPreferences("ads", Context.MODE_PRIVATE)
            val adLoader: AdLoader
            val adUnitId = sharedPreferences.getString("native", null)
            if (adUnitId != null) {
                adLoader = AdLoader.Builder(appl.context, adUnitId)
                    .forNativeAd { nativeAd ->
                        container.visibility = View.VISIBLE
                        template.setNativeAd(nativeAd)
                    }
                    .build()
                adLoader.loadAd(AdRequest.Builder().build())
            }
        }

        /**
         * Shows the ad if one isn't already showing.
         */
        fun showAdIfAvailable(activity: Activity) {
            // Needs both no ad on screen and a loaded ad under four hours old; otherwise it only
            // requests one, so the first call usually just starts a load.
            if (!isShowingAd && isAdAvailable) {
                Log.d(LOG_TAG, "Will show ad.")
                val fullScreenContentCallback: FullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null
                            isShowingAd = false
                            // Starts loading the next app-open ad right after dismissal so that a
                            // later call can show it.
                            fetchAd()
                        }

                        // Leaves appOpenAd and isShowingAd as they are.
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {}
                        override fun onAdShowedFullScreenContent() {
                            isShowingAd = true
                        }
                    }
                // The non-null assertion rests on isAdAvailable having just checked appOpenAd.
                appOpenAd!!.fullScreenContentCallback = fullScreenContentCallback
                appOpenAd!!.show(activity)
            } else {
                Log.d(LOG_TAG, "Can not show ad.")
                fetchAd()
            }
        }

        /**
         * Request an ad.
         */
        fun fetchAd() {
            val sharedPreferences =
                appl.context.getSharedPreferences("ads", Context.MODE_PRIVATE)
            val open = sharedPreferences.getString("openapp", null)
            if (open != null) {
                // Keeps a still-fresh ad; one four hours old or older fails isAdAvailable and is
                // loaded again.
                if (isAdAvailable) {
                    return
                }
                loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        super.onAdLoaded(ad)
                        appOpenAd = ad
                        loadTime = Date().time
                        Log.d(LOG_TAG, "load")
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        // appOpenAd keeps its previous value, but an expired one still makes
                        // isAdAvailable false.
                        Log.d(LOG_TAG, "failed to load")
                    }
                }
                // Each call builds a fresh request through the adRequest getter and asks for
                // portrait orientation.
                AppOpenAd.load(
                    appl.context,
                    open,
                    adRequest,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    loadCallback!!
                )
            } else {
                return
            }
        }

        /**
         * Creates and returns ad request.
         */
        private val adRequest: AdRequest
            get() = AdRequest.Builder().build()

        /**
         * Utility method to check if ad was loaded more than n hours ago.
         */
        private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
            val dateDifference = Date().time - loadTime
            val numMilliSecondsPerHour: Long = 3600000
            // Example: with loadTime 1,000,000 and a current time of 15,399,999, the difference is
            // 14,399,999, which is under 4 × 3,600,000 = 14,400,000, so the result is true; one
            // millisecond later it is false.
            return dateDifference < numMilliSecondsPerHour * numHours
        }

        /**
         * Utility method that checks if ad exists and can be shown.
         */
        val isAdAvailable: Boolean
            get() = appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
        private const val LOG_TAG = "AppOpenManager"
    }

    private var isShowingAd1 = false

}
