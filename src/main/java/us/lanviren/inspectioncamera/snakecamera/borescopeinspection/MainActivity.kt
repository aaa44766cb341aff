/*
 * Sets the gallery layout on create and adds one always-visible action item. Selecting any item
 * starts UsbFileActivity.
 */
package us.lanviren.inspectioncamera.snakecamera.borescopeinspection

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import us.lanviren.inspectioncamera.snakecamera.borescopeinspection.usbfileman.UsbFileActivity

/** The launcher: shows the video gallery, with an action-bar item that opens the USB drives. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(R.string.usb_drives).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any selected item ends up here. onCreateOptionsMenu adds only the USB item, so no item
        // id is checked.
        startActivity(Intent(this, UsbFileActivity::class.java))
        return true
    }
}
