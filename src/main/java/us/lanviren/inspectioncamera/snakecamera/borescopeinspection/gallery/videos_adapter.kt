/*
 * Binds photos_data entries for videos to item_video rows, each showing the file name and a
 * thumbnail. Tapping a row opens video_player for that file. The list is read by position, so the
 * caller's list must not change without a notify.
 */
package us.lanviren.inspectioncamera.snakecamera.borescopeinspection.gallery

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import us.lanviren.inspectioncamera.snakecamera.borescopeinspection.R

class videos_adapter(private val videos: List<photos_data>) :
    RecyclerView.Adapter<videos_adapter.ViewHolder>() {
    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder).
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView
        val name: TextView

        init {
            imageView = itemView.findViewById(R.id.imageView)
            name = itemView.findViewById(R.id.tvName)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item.
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_video, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * The click listener captures this row's data, so a recycled holder is rebound to the new item
     * each time.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val data: photos_data = videos[position]
        viewHolder.name.setText(data.imageName)
        val path: String? = data.imageURL.getPath()
        Glide.with(viewHolder.itemView.context)
            .asBitmap()
            .load(path)
            .into(viewHolder.imageView)


        viewHolder.itemView.setOnClickListener {

            val intent =
                Intent(
                    viewHolder.itemView.context,
                    video_player::class.java
                )
            intent.putExtra("videourl",data.imageURL.toString())
            viewHolder.itemView.context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return videos.size
    }
}
