/*
 * Inflates fragment_photo and looks up the banner container and the recycler view once, keeping
 * them beside the root.
 */
package us.lanviren.inspectioncamera.snakecamera.borescopeinspection.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import us.lanviren.inspectioncamera.snakecamera.borescopeinspection.R

/** The view binding of fragment_photo, written by hand. */
class FragmentPhotoBinding private constructor(val root: View) {
    val adBanner: LinearLayout = root.findViewById(R.id.ad_banner)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)

    companion object {
        // Inflates the view unattached and adds it to the parent itself when asked, so
        // attachToParent true needs a non-null parent.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) = FragmentPhotoBinding(
            inflater.inflate(R.layout.fragment_photo, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
