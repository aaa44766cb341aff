/*
 * Runs under Robolectric against the stubbed ads SDK and database, after the Application has
 * copied the ad unit ids into the "ads" preferences on start. The stubs load ads at once and
 * dismiss full-screen ads as soon as they show, so each test checks a whole cycle without waiting.
 */
package us.lanviren.inspectioncamera.snakecamera.borescopeinspection

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.database.FirebaseDatabase
import com.my.adsmanager.adsmanager
import com.my.adsmanager2.appl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import us.google.android.ads.nativetemplates2.TemplateView2

/** The ad manager as the Application and a caller activity use it. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * The tests expect adsmanager to keep the copied ids in this preferences file, one key per ad
     * kind.
     */
    private val prefs = appl.context.getSharedPreferences("ads", Context.MODE_PRIVATE)
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private var finished = 0
    private val adFinished = object : adsmanager.AdFinished {
        override fun onAdFinished() { finished++ }
    }

    @Test
    fun startStoresIdsAndARemovedChildLeavesNoKey() {
        assertEquals(BANNER, prefs.getString("banner", null))
        val banner = FirebaseDatabase.getInstance().getReference("banner")
        // The stub database tells its listeners at once, so the key must already be gone when the
        // next line checks it.
        banner.setValue(null)
        try {
            assertFalse(prefs.contains("banner"))
        } finally {
            // Puts the id back even when the check fails, so the database tree ends as it started.
            banner.setValue(BANNER)
        }
    }

    @Test
    fun interstitialFinishesOnEveryPathAndReloads() {
        // With no ad loaded, showInterstitial must still call onAdFinished.
        adsmanager.mInterstitialAd = null
        adsmanager.showInterstitial(activity, adFinished)
        assertEquals(1, finished)
        adsmanager.loadAd(activity)
        val shown = adsmanager.mInterstitialAd!!
        adsmanager.showInterstitial(activity, adFinished)
        assertEquals(2, finished)
        assertNotNull(adsmanager.mInterstitialAd)
        // A dismissed interstitial must both finish and be replaced by a freshly loaded one.
        assertNotSame(shown, adsmanager.mInterstitialAd)
    }

    @Test
    fun bannerShowsStoredIdAndNoneWithoutOne() {
        val layout = LinearLayout(activity)
        adsmanager.showbanner(layout, activity)
        val banner = layout.getChildAt(0) as AdView
        assertEquals(AdSize.FULL_BANNER, banner.getAdSize())
        assertEquals(BANNER, banner.getAdUnitId())
        // commit writes at once, so the next showbanner already sees no id and must add no view.
        prefs.edit().remove("banner").commit()
        val empty = LinearLayout(activity)
        adsmanager.showbanner(empty, activity)
        assertEquals(0, empty.childCount)
    }

    @Test
    fun nativeAdFillsTemplateAndShowsContainer() {
        val container = LinearLayout(activity).apply { visibility = View.GONE }
        val template = TemplateView2(activity)
        adsmanager.call_native_ad(template, container)
        assertEquals(View.VISIBLE, container.visibility)
        // The stub native ad's headline is its unit id, so the template's text must match the
        // stored native id.
        assertEquals(prefs.getString("native", null), template.findViewById<TextView>(R.id.primary).text.toString())
    }

    @Test
    fun appOpenAdShowsWhenFreshThenRefetches() {
        adsmanager.appOpenAd = null
        adsmanager.fetchAd()
        val shown = adsmanager.appOpenAd!!
        adsmanager.showAdIfAvailable(activity)
        assertNotNull(adsmanager.appOpenAd)
        assertNotSame(shown, adsmanager.appOpenAd)
        assertFalse(adsmanager.isShowingAd)
        // Moves the load time back 4 × 3,600,000 ms, which is four hours. An ad that old must no
        // longer count as available.
        adsmanager.loadTime -= 4 * 3600000
        assertFalse(adsmanager.isAdAvailable)
    }

    private companion object {
        const val BANNER = "ca-app-pub-3940256099942544/6300978111"
    }
}
