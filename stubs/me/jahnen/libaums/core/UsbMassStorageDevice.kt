// Stand-in for libaums, a USB mass storage library not served here, and for the drive behind it: every
// device that UsbManager lists counts as a drive, and the folder named by the device's name stands for
// its one partition. Only the members the app calls.
package me.jahnen.libaums.core

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import java.io.File
import me.jahnen.libaums.core.fs.FileSystem
import me.jahnen.libaums.core.fs.UsbFile

class UsbMassStorageDevice private constructor(val usbDevice: UsbDevice) {
    lateinit var partitions: List<Partition>
        private set

    fun init() {
        partitions = listOf(Partition(FileSystem(UsbFile(File(usbDevice.deviceName)))))
    }

    companion object {
        /**
         * Every device counts here; libaums keeps only mass-storage interfaces.
         */
        fun getMassStorageDevices(context: Context) = (context.getSystemService(Context.USB_SERVICE) as UsbManager)
            .deviceList.values.map { UsbMassStorageDevice(it) }.toTypedArray()
    }
}

class Partition(val fileSystem: FileSystem)
