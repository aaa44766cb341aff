// Stand-in for libaums's file system, a library not served here: a folder stands for the drive, and its
// files are listed and moved for real. Only the members the app calls.
package me.jahnen.libaums.core.fs

import java.io.File
import java.io.IOException

class FileSystem(val rootDirectory: UsbFile)

class UsbFile(private val file: File) {
    val name: String get() = file.name
    val isDirectory get() = file.isDirectory

    fun listFiles() = (file.listFiles() ?: throw IOException("$file is not a directory")).map { UsbFile(it) }.toTypedArray()

    fun moveTo(destination: UsbFile) {
        if (!file.renameTo(File(destination.file, file.name))) throw IOException("Could not move $file")
    }
}
