/*
 * Writes empty files into the app's videos folder, launches MainActivity and reads the gallery's
 * RecyclerView rows. The tall h1200dp screen lets every row be laid out, because the list holds as
 * children only the rows that fit.
 */
package us.lanviren.inspectioncamera.snakecamera.borescopeinspection

import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JzvdStd
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import us.google.android.ads.nativetemplates2.TemplateView2
import us.lanviren.inspectioncamera.snakecamera.borescopeinspection.gallery.video_player

/** The gallery of the launcher and the player it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class GalleryTest {
    private val videos = RuntimeEnvironment.getApplication().getExternalFilesDir("videos")!!

    private fun launch(vararg names: String): ActivityController<MainActivity> {
        // Empty files are enough, since the rows show only names.
        names.forEach { File(videos, it).writeText("") }
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    fun galleryShowsEachVideoOnceWithAnAdRowAfterFour() {
        val names = listOf("1.mp4", "2.mp4", "3.mp4", "4.mp4", "5.mp4")
        val controller = launch(*names.toTypedArray())
        val list = controller.get().findViewById<RecyclerView>(R.id.recycler_view)
        for (pass in 1..2) {
            val rows = rows(list)
            // Five videos plus 5/4 = 1 ad row give six rows, with the ad at index 4, where (4 + 1)
            // % 5 == 0.
            assertEquals(6, rows.size)
            assertTrue(rows[4] is TemplateView2)
            // Sorting checks that each name shows exactly once without fixing the order.
            assertEquals(names, rows.mapNotNull { it.findViewById<TextView>(R.id.tvName)?.text?.toString() }.sorted())
            controller.pause().resume()
            // Runs the work posted by the resume. The next pass then checks that the list was not
            // filled twice.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun tappingARowPlaysThatVideo() {
        val activity = launch("clip.mp4").get()
        rows(activity.findViewById(R.id.recycler_view))[0].performClick()
        val intent = shadowOf(activity).nextStartedActivity
        val url = Uri.fromFile(File(videos, "clip.mp4")).toString()
        // The row's click must start the player with the file URI as the videourl extra.
        assertEquals(url, intent.getStringExtra("videourl"))
        val player = Robolectric.buildActivity(video_player::class.java, intent).setup().get()
        assertEquals(url, player.findViewById<JzvdStd>(R.id.jz_video).jzDataSource.currentUrl)
    }
}
