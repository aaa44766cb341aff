/*
 * Shows the entries of one USB directory as rows of name and "directory" or "file". refresh reads
 * the directory listing again, sorts it and notifies the list view. The constructor runs refresh
 * once, so building the adapter can throw IOException. After a change to the directory, callers
 * call refresh to update the view.
 */
package us.lanviren.inspectioncamera.snakecamera.borescopeinspection.usbfileman

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import java.io.IOException
import java.util.Collections
import java.util.Comparator
import me.jahnen.libaums.core.fs.UsbFile
import us.lanviren.inspectioncamera.snakecamera.borescopeinspection.R

class UsbFileListAdapter @Throws(IOException::class) constructor(context: Context, val currentDir: UsbFile) : ArrayAdapter<UsbFile>(context, R.layout.list_item) {
    private var files: MutableList<UsbFile> = ArrayList()
    /**
     * Directories come before files, and names compare ignoring case within each group; for
     * example folder "b", file "C", file "a" sort as b, a, C.
     */
    private val comparator = Comparator<UsbFile> { f1, f2 ->
        if (f1.isDirectory && !f2.isDirectory) {
            -1
        } else if (f2.isDirectory && !f1.isDirectory) {
            1
        } else {
            f1.name.compareTo(f2.name, true)
        }
    }

    private val inflater: LayoutInflater

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // refresh relies on files and comparator being set above this block, because Kotlin runs
        // initialisers in declaration order.
        refresh()
    }

    @Throws(IOException::class)
    fun refresh() {
        // Replaces the whole list, so entries deleted from the device disappear too.
        files = currentDir.listFiles().toMutableList()
        Collections.sort(files, comparator)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return files.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val entry = files[position]
        // Reuses the recycled row when the list supplies one and inflates a new row only
        // otherwise.
        val view = convertView ?: inflater.inflate(R.layout.list_item, parent, false)
        val txtName = view.findViewById<TextView>(R.id.name_text_view)
        txtName.text = entry.name
        val txtType = view.findViewById<TextView>(R.id.type_text_view)
        txtType.setText(if (entry.isDirectory) R.string.directory else R.string.file)
        return view
    }

    /**
     * Reads from files rather than ArrayAdapter's own storage, which never receives items.
     */
    override fun getItem(position: Int): UsbFile {
        return files[position]
    }

}
