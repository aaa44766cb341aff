/*
 * Lists the drives found in onCreate. Tapping one calls open, which either requests USB permission
 * and stops, or inits the device and shows its first partition's root. show swaps in a new
 * UsbFileListAdapter, and that adapter's currentDir is where Paste moves the file held in
 * MoveClipboard.
 */
package us.lanviren.inspectioncamera.snakecamera.borescopeinspection.usbfileman

import android.app.PendingIntent
import android.content.Intent
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import me.jahnen.libaums.core.UsbMassStorageDevice
import me.jahnen.libaums.core.fs.UsbFile
import us.lanviren.inspectioncamera.snakecamera.borescopeinspection.R

/**
 * Lists the attached USB drives and browses the one tapped; a long press cuts an entry into
 * MoveClipboard and Paste moves it into the directory shown.
 */
class UsbFileActivity : AppCompatActivity() {
    private lateinit var fileList: ListView
    /**
     * Null until a drive has been opened. The file list's listeners and Paste read it.
     */
    private var adapter: UsbFileListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usb)
        val devices = UsbMassStorageDevice.getMassStorageDevices(this)
        val driveList = findViewById<ListView>(R.id.drive_list)
        driveList.adapter = DrawerListAdapter(this, android.R.layout.simple_list_item_1, devices)
        // devices is fetched once here, so drives attached later are not listed until the activity
        // is created again.
        driveList.setOnItemClickListener { _, _, position, _ -> open(devices[position]) }
        fileList = findViewById(R.id.file_list)
        fileList.setOnItemClickListener { _, _, position, _ ->
            val file = adapter!!.getItem(position)
            if (file.isDirectory) show(file)
        }
        fileList.setOnItemLongClickListener { _, _, position, _ ->
            MoveClipboard.file = adapter!!.getItem(position)
            true
        }
    }

    private fun open(device: UsbMassStorageDevice) {
        val usbManager = getSystemService(USB_SERVICE) as UsbManager
        if (!usbManager.hasPermission(device.usbDevice)) {
            val intent = PendingIntent.getBroadcast(this, 0, Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE)
            usbManager.requestPermission(device.usbDevice, intent)
            // Returns without opening the drive. A later tap opens it once permission has been
            // granted.
            return
        }
        device.init()
        // Only the first partition is shown.
        show(device.partitions[0].fileSystem.rootDirectory)
    }

    private fun show(dir: UsbFile) {
        adapter = UsbFileListAdapter(this, dir)
        fileList.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(R.string.paste).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    /**
     * Every menu item pastes. Nothing happens while nothing is cut or no directory is shown.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val file = MoveClipboard.file
        val shown = adapter
        if (file != null && shown != null) {
            file.moveTo(shown.currentDir)
            MoveClipboard.file = null
            // Clearing the clipboard after the move makes a second Paste do nothing. The refresh
            // lets the shown list take in the moved entry.
            shown.refresh()
        }
        return true
    }

    private companion object {
        const val ACTION_USB_PERMISSION = "us.lanviren.inspectioncamera.snakecamera.borescopeinspection.USB_PERMISSION"
    }
}
