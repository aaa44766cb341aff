package us.google.android.ads.nativetemplates2

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import us.lanviren.inspectioncamera.snakecamera.borescopeinspection.R

/** Shows a native ad in the small template, the only one there is. */
class TemplateView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        // Attaches small_template's root as this frame's child, so the view is ready once
        // constructed.
        inflate(context, R.layout.small_template, this)
    }

    fun setNativeAd(nativeAd: NativeAd) {
        // Throws if small_template lacks R.id.primary.
        findViewById<TextView>(R.id.primary).text = nativeAd.headline
    }
}
