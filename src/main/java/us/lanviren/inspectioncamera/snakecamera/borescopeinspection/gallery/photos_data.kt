package us.lanviren.inspectioncamera.snakecamera.borescopeinspection.gallery

import android.net.Uri

/** One video file of the gallery: its name and its file URI. */
data class photos_data(val imageName: String, val imageURL: Uri)
