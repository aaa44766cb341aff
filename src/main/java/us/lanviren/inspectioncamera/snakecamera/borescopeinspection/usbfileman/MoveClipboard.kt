/*
 * Holds at most one UsbFile marked for a move, with synchronized get and set.
 */
package us.lanviren.inspectioncamera.snakecamera.borescopeinspection.usbfileman

import me.jahnen.libaums.core.fs.UsbFile

object MoveClipboard {
    var file: UsbFile? = null
        @Synchronized get
        @Synchronized set
}
