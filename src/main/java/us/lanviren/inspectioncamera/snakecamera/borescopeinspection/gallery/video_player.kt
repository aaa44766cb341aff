/*
 * Plays one video full screen: it takes the path from the "videourl" extra, sets it on the jzVideo
 * view, switches that view to full screen and starts playback.
 */
package us.lanviren.inspectioncamera.snakecamera.borescopeinspection.gallery

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import us.lanviren.inspectioncamera.snakecamera.borescopeinspection.databinding.VideoPlayerBinding

class video_player: AppCompatActivity() {
    private lateinit var viewBinding: VideoPlayerBinding
    override fun onCreate(savedInstanceState: Bundle? ) {
        super.onCreate(savedInstanceState)
        viewBinding =VideoPlayerBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        val videoPath = intent.getStringExtra("videourl")
        // The !! throws if the activity is started without a "videourl" extra; videos_adapter
        // supplies it as a file URI string.
        Log.d("data",videoPath!!)
        viewBinding.jzVideo.setUp(videoPath, "")
        viewBinding.jzVideo.setScreenFullscreen()
        viewBinding.jzVideo.startVideo()
    }
}
