/*
 * Labels each attached USB mass storage device for a drawer list. The count comes from the devices
 * array, and each label is built in getItem, so the ArrayAdapter's own item list stays empty. On
 * Lollipop and later a label is manufacturer plus product name; below that it is a fixed
 * storage-root string.
 */
package us.lanviren.inspectioncamera.snakecamera.borescopeinspection.usbfileman

import android.content.Context
import android.os.Build
import android.widget.ArrayAdapter
import me.jahnen.libaums.core.UsbMassStorageDevice
import us.lanviren.inspectioncamera.snakecamera.borescopeinspection.R

/**
 * context!! throws at construction if the context is null.
 */
class DrawerListAdapter(context: Context?, resource: Int, var devices: Array<UsbMassStorageDevice>) : ArrayAdapter<String>(context!!, resource) {
    override fun getItem(position: Int): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val usbDevice = devices[position].usbDevice
            usbDevice.manufacturerName + " " + usbDevice.productName
        } else {
            context.getString(R.string.storage_root)
        }
    }

    override fun getCount(): Int {
        return devices.size
    }
}
