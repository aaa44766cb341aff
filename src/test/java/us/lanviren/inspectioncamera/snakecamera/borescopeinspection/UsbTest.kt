/*
 * Registers a fake USB device named after a temporary folder, which the libaums stub treats as the
 * drive's root. The tests reach UsbFileActivity through MainActivity's menu and check moves on
 * disk.
 */
package us.lanviren.inspectioncamera.snakecamera.borescopeinspection

import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import us.lanviren.inspectioncamera.snakecamera.borescopeinspection.usbfileman.MoveClipboard
import us.lanviren.inspectioncamera.snakecamera.borescopeinspection.usbfileman.UsbFileActivity

/** The USB screen as MainActivity's action bar opens it, with a folder plugged in as a drive. */
@RunWith(RobolectricTestRunner::class)
class UsbTest {
    /**
     * A fresh folder for each test, deleted afterwards.
     */
    @get:Rule
    val drive = TemporaryFolder()

    private fun openUsbScreen(): UsbFileActivity {
        plugIn(drive.root)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Item 0 is the only menu item, the one that opens the USB screen.
        shadowOf(main).clickMenuItem(0)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(UsbFileActivity::class.java.name, intent.component!!.className)
        // Robolectric only records the started intent, so the test builds the activity from it.
        return Robolectric.buildActivity(UsbFileActivity::class.java, intent).setup().get()
    }

    private fun rows(list: ListView): List<View> {
        // Runs pending main-thread work first, so the rows match the current adapter.
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun openDrive(screen: UsbFileActivity) = screen.findViewById<ListView>(R.id.drive_list).let { drives ->
        drives.performItemClick(rows(drives)[0], 0, 0)
        screen.findViewById<ListView>(R.id.file_list)
    }

    @Test
    fun driveShowsAsManufacturerAndProduct() {
        val drives = rows(openUsbScreen().findViewById(R.id.drive_list))
        // The drive row is expected to read the manufacturer and product, joined by a space.
        assertEquals(listOf("Acme Stick"), drives.map { text(it, android.R.id.text1) })
    }

    @Test
    fun driveListsDirectoriesFirstThenNamesIgnoringCase() {
        listOf("b.txt", "a.txt").forEach { File(drive.root, it).writeText(it) }
        drive.newFolder("Z")
        val files = rows(openDrive(openUsbScreen()))
        // Z comes first because it is a directory, even though it sorts after the lowercase names.
        assertEquals(listOf("Z", "a.txt", "b.txt"), files.map { text(it, R.id.name_text_view) })
        assertEquals(listOf("Directory", "File", "File"), files.map { text(it, R.id.type_text_view) })
    }

    @Test
    fun cutAndPasteMovesTheFileIntoTheDirectoryShown() {
        File(drive.root, "a.txt").writeText("a")
        drive.newFolder("Z")
        val screen = openUsbScreen()
        val list = openDrive(screen)
        // Row 1 is a.txt and row 0 is the folder Z. The test cuts the file, opens Z, then presses
        // Paste.
        list.onItemLongClickListener.onItemLongClick(list, rows(list)[1], 1, 1)
        list.performItemClick(rows(list)[0], 0, 0)
        shadowOf(screen).clickMenuItem(0)
        assertTrue(File(drive.root, "Z/a.txt").exists())
        assertFalse(File(drive.root, "a.txt").exists())
        assertNull(MoveClipboard.file)
        // After the move, the list shows Z, which now holds a.txt.
        assertEquals(listOf("a.txt"), rows(list).map { text(it, R.id.name_text_view) })
    }

    companion object {
        /** Plugs in a USB drive that the given folder stands for, with the app's permission. */
        fun plugIn(folder: File) {
            // The folder path is the device name, which the stub's init opens as the partition
            // root. Acme and Stick are the names that driveShowsAsManufacturerAndProduct reads.
            val device = UsbDevice.Builder(folder.path, 1, 2, 0, 0, 0, "Acme", "Stick", "1.0", arrayOf(), "42",
                false, false, false, false, false).build(IUsbSerialReader.Default())
            // true grants the app permission for the device, so open skips the permission request.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
        }
    }
}
