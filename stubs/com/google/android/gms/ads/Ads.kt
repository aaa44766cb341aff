// Stand-in for Google's mobile ads SDK, an ad service not served here: only the members the app calls.
// Every load succeeds with an ad for the unit id asked for; a full-screen ad's show() reports that it
// showed and then that it was dismissed, as if closed at once.
package com.google.android.gms.ads

import android.content.Context
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        val FULL_BANNER = AdSize(468, 60)
    }
}

/** A banner's place: after loadAd it shows its unit id as plain text. */
class AdView(context: Context) : TextView(context) {
    private var size: AdSize? = null
    private var unitId: String? = null

    fun setAdSize(adSize: AdSize) { size = adSize }
    fun getAdSize() = size
    fun setAdUnitId(adUnitId: String) { unitId = adUnitId }
    fun getAdUnitId() = unitId
    /**
     * Shows the unit id as text at once; the real AdView requests an ad and draws it
     * asynchronously.
     */
    fun loadAd(request: AdRequest) { text = unitId }
}

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}

/** Tells a callback that its ad showed, then that it was dismissed. */
internal fun FullScreenContentCallback?.showAndDismiss() {
    this?.onAdShowedFullScreenContent()
    this?.onAdDismissedFullScreenContent()
}

class AdLoader private constructor(private val builder: Builder) {
    class Builder(val context: Context, val adUnitId: String) {
        internal var listener: ((NativeAd) -> Unit)? = null
        fun forNativeAd(listener: (NativeAd) -> Unit) = apply { this.listener = listener }
        fun build() = AdLoader(this)
    }

    fun loadAd(request: AdRequest) { builder.listener?.invoke(NativeAd(builder.adUnitId)) }
}
