package us.lanviren.inspectioncamera.snakecamera.borescopeinspection.databinding

import android.view.LayoutInflater
import cn.jzvd.JzvdStd
import us.lanviren.inspectioncamera.snakecamera.borescopeinspection.R

/** The view binding of video_player, written by hand: its root is the player. */
class VideoPlayerBinding private constructor(val root: JzvdStd) {
    val jzVideo = root

    companion object {
        /**
         * No parent, so root layout params are dropped; the cast needs a JzvdStd root.
         */
        fun inflate(inflater: LayoutInflater) = VideoPlayerBinding(inflater.inflate(R.layout.video_player, null) as JzvdStd)
    }
}
