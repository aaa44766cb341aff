/*
 * Lists the files in the app's external "videos" folder and shows a banner ad. Each file becomes a
 * photos_data entry of name and file URI. The entries are shown through videos_adapter, wrapped in
 * AdmobNativeAdAdapter with an ad item interval of 4. onViewCreated builds the list first, and
 * onResume clears and rebuilds it, so files saved while away show up. The binding exists only
 * between onCreateView and onDestroyView.
 */
package us.lanviren.inspectioncamera.snakecamera.borescopeinspection.gallery

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.my.adsmanager.adsmanager
import com.my.adsmanager2.appl
import java.io.File
import us.lanviren.inspectioncamera.snakecamera.borescopeinspection.databinding.FragmentPhotoBinding
import us.google.android.ads.rvadapter.AdmobNativeAdAdapter

class video_Fragment : Fragment() {
    private val videos = ArrayList<photos_data>()

    private var _binding: FragmentPhotoBinding? = null



    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle? ) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPhotoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        displayVideoList()
        adsmanager.showbanner(binding.adBanner,requireActivity())
    }
    private fun displayVideoList() {

        val externalDir = requireActivity().getExternalFilesDir("")
        val videosDir=File(externalDir.toString() + File.separator + "videos")
        if (videosDir.exists()) {

            val files = videosDir.listFiles()
            // listFiles returns null if the path is not a directory or cannot be read; the list
            // then stays empty but the adapter is still set.
            if (files != null) {
                for (file in files) {

                    val name = file.name


                    val uri = Uri.fromFile(file)
                    val video=photos_data(name, uri)

                    Log.d("data",""+ file.name)

                    videos.add(video)

                }

            }
        }



        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        // The native ad unit id comes from the "ads" preferences under "native" and may be null if
        // it was never stored.
        val adapter = AdmobNativeAdAdapter
            .Builder
            .with(appl.getContext().getSharedPreferences("ads", Context.MODE_PRIVATE)
                .getString("native", null), videos_adapter(videos),"small")
            .adItemInterval(4)
            .build()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)





    }

    override fun onResume() {
        super.onResume()
        // Clearing first keeps entries from being added twice, since onViewCreated has already
        // filled the list before the first onResume.
        videos.clear()
        displayVideoList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }




}
