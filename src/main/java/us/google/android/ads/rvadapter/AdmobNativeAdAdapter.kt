/*
 * Maps positions through isAd and wrappedPosition, which count, view type, holder creation and
 * binding all rely on, so the two must stay in step. With a null adUnitId both are identity
 * mappings and no ad row exists. An ad row loads a new ad on every bind.
 */
package us.google.android.ads.rvadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import us.google.android.ads.nativetemplates2.TemplateView2

/**
 * Shows the wrapped adapter's rows with a native ad row after every [Builder.interval] of them; with no
 * ad unit id it shows the wrapped rows alone.
 */
class AdmobNativeAdAdapter private constructor(private val builder: Builder) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @Suppress("UNCHECKED_CAST")
    class Builder private constructor(val adUnitId: String?, adapter: RecyclerView.Adapter<*>, val layout: String) {
        val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        var interval = 4

        fun adItemInterval(interval: Int) = apply { this.interval = interval }
        fun build() = AdmobNativeAdAdapter(this)

        companion object {
            fun with(adUnitId: String?, adapter: RecyclerView.Adapter<*>, layout: String) = Builder(adUnitId, adapter, layout)
        }
    }

    private val adapter get() = builder.adapter

    /**
     * With interval 4, positions 4, 9, 14 and so on are ads, since (4 + 1) % 5 == 0.
     */
    private fun isAd(position: Int) = builder.adUnitId != null && (position + 1) % (builder.interval + 1) == 0

    /** The wrapped adapter's position of a row that is not an ad. */
    private fun wrappedPosition(position: Int) = if (builder.adUnitId == null) position else position - position / (builder.interval + 1)

    /**
     * Five wrapped rows give 5 + 5/4 = 6 rows: four items, the ad at 4, and the fifth item at 5,
     * which wrappedPosition maps to 5 - 5/5 = 4.
     */
    override fun getItemCount() = adapter.itemCount.let { if (builder.adUnitId == null) it else it + it / builder.interval }

    override fun getItemViewType(position: Int) = if (isAd(position)) AD_TYPE else adapter.getItemViewType(wrappedPosition(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        if (viewType == AD_TYPE) object : RecyclerView.ViewHolder(TemplateView2(parent.context)) {}
        else adapter.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!isAd(position)) return adapter.onBindViewHolder(holder, wrappedPosition(position))
        // isAd returned true, so adUnitId is not null here. The cast in the callback holds because
        // onCreateViewHolder builds every AD_TYPE holder around a TemplateView2.
        AdLoader.Builder(holder.itemView.context, builder.adUnitId!!)
            .forNativeAd { (holder.itemView as TemplateView2).setNativeAd(it) }
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    private companion object {
        const val AD_TYPE = -0xad
    }
}
