package us.lanviren.inspectioncamera.snakecamera.borescopeinspection

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The start, the host's part: mvn test -Dtest=StartApp -Dvideos=DIR [-Dusb=DIR] copies DIR's files into
 * the app's "videos" folder, plugs in a USB drive standing for the usb folder, launches MainActivity,
 * prints the gallery's rows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val videos = RuntimeEnvironment.getApplication().getExternalFilesDir("videos")!!
        // -Dvideos is required and must name a directory; files already there are overwritten.
        File(System.getProperty("videos")).listFiles()!!.forEach { it.copyTo(File(videos, it.name), true) }
        System.getProperty("usb")?.let { UsbTest.plugIn(File(it)) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            // Ad rows lack tvName, so their headline is printed instead.
            println("row $i: " + (row.findViewById<TextView>(R.id.tvName) ?: row.findViewById(R.id.primary)).text)
        }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        // Real pixels come out only because the class runs in native graphics mode.
        screen.draw(Canvas(bitmap))
        // Relative to the working directory; target must already exist.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/start.png")
    }
}
