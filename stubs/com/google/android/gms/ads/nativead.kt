// Stand-in for Google's mobile ads SDK (native ads), an ad service not served here: see Ads.kt.
package com.google.android.gms.ads.nativead

/** A native ad whose headline is the unit id it was loaded for. */
class NativeAd(val headline: String)
