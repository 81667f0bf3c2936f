/*
 * Shows the downloaded content of one segment as a list and lets the user delete the local copy of
 * each item. onCreate binds the layout, asks SegmentDetailsConnectionViewModel to load the segment
 * for Globals.lessonsId and Globals.segmentsId, and observes the result. A successful load is
 * stored in segmentDetailsData, and segmentDetailsReader marks each item as downloaded or not by
 * checking for a file named after its hash in a folder under filesDir, then picks the adapter for
 * the segment's type. The adapters call back into the listener methods, which delete files through
 * deleteFileWithProgress and refresh the tapped row.
 */
package bralelix.com.puzzleino.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import java.io.File
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.databinding.ActivitySegmentDetailsListBinding
import bralelix.com.puzzleino.general.BaseActivity
import bralelix.com.puzzleino.general.Globals
import bralelix.com.puzzleino.general.SharedPrefManager
import bralelix.com.puzzleino.interfaces.OnClickFilmItemListener
import bralelix.com.puzzleino.interfaces.OnDeleteInteractiveFilmClickListener
import bralelix.com.puzzleino.interfaces.OnDeleteSwfClickListener
import bralelix.com.puzzleino.models.connections.Film
import bralelix.com.puzzleino.models.connections.InteractionVideoItem
import bralelix.com.puzzleino.models.connections.SegmentDetailsItem
import bralelix.com.puzzleino.models.connections.Swf
import bralelix.com.puzzleino.ui.recycler.AdapterRecyclerFilmList
import bralelix.com.puzzleino.ui.recycler.AdapterRecyclerInteractionVideoList
import bralelix.com.puzzleino.ui.recycler.AdapterRecyclerPdfList
import bralelix.com.puzzleino.ui.recycler.AdapterRecyclerSwfList
import bralelix.com.puzzleino.utils.ApiErrorHandler
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.viewmodels.SegmentDetailsConnectionViewModel

class SegmentDetailsListActivity :
    BaseActivity(),
    OnDeleteSwfClickListener,
    OnClickFilmItemListener,
    OnDeleteInteractiveFilmClickListener {
    private lateinit var binding: ActivitySegmentDetailsListBinding
    private lateinit var segmentDetailsConnectionViewModel: SegmentDetailsConnectionViewModel
    /**
     * Set only when a load succeeds; deleteSwf reads it, so calling that before the first
     * successful load throws because the lateinit field is still unset.
     */
    private lateinit var segmentDetailsData: SegmentDetailsItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_segment_details_list)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_segment_details_list)
        binding.lifecycleOwner = this
        setSupportActionBar(binding.toolbar.root)
        applySafeBottomPadding(binding.root)
        menu()
        // The spinner is shown right after the load starts; after that, mShowProgressBar from the
        // view model decides whether it stays visible.
        segmentDetailsStarter()
        binding.progressbar.visibility = View.VISIBLE

        // This callback is always enabled, so the default back handling never runs. Back opens
        // SegmentListActivity anew and finishes this activity.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backButtonHandler()
                }
            },
        )
    }

    /**
     * Deletes the SWF file for the tapped row. The row is redrawn only after a successful delete,
     * so its item shows statusDownload as false; a failed delete leaves the row as it was.
     */
    override fun onItemSwfClicked(
        item: Swf?,
        adapter: AdapterRecyclerSwfList,
        position: Int,
    ) {
        deleteSwf(item) {
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Same pattern as the SWF row: the film file is deleted, and the row at position is refreshed
     * only when the delete succeeds.
     */
    override fun onDeleteFilmClicked(
        item: Film?,
        adapter: AdapterRecyclerFilmList,
        position: Int,
    ) {
        deleteFilm(item) {
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Deletes the film of an interaction video and its SWF files, then refreshes the row on
     * success.
     */
    override fun onItemInteractiveFilmClicked(
        item: InteractionVideoItem?,
        adapter: AdapterRecyclerInteractionVideoList,
        position: Int,
    ) {
        deleteInteractiveFilm(item) {
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Deletes the film file named by its hash from the movie folder, then clears statusDownload
     * and runs onUpdated. A failure only shows the error toast.
     */
    fun deleteFilm(
        item: Film?,
        onUpdated: () -> Unit,
    ) {
        val movieDir = createDirectory(File(filesDir, getString(R.string.movie_folder_name)))
        deleteFileWithProgress(
            movieDir.toString() + File.separator + item?.file?.hash,
            Globals.REQUEST_CODE_READ_STORAGE_VIDEO,
            onSuccess = {
                item?.statusDownload = false
                onUpdated()
            },
            onFailure = {},
        )
    }

    /**
     * The interaction video's own film is deleted first. Its SWF files are removed only when that
     * delete succeeds, one per interaction time, and each only if it exists. Only the film's
     * statusDownload is reset here.
     */
    fun deleteInteractiveFilm(
        item: InteractionVideoItem?,
        onUpdated: () -> Unit,
    ) {
        val movieDir = createDirectory(File(filesDir, getString(R.string.movie_folder_name)))
        val interactiveDir = createDirectory(File(filesDir, getString(R.string.interactive_folder_name)))

        deleteFileWithProgress(
            movieDir.toString() + File.separator + item?.film?.file?.hash,
            Globals.REQUEST_CODE_READ_STORAGE_VIDEO,
            onSuccess = {
                item?.film?.statusDownload = false
                item?.interaction_video_times?.forEach {
                    File(
                        interactiveDir.toString() + File.separator + it?.swf?.file?.hash,
                    ).takeIf { it.exists() }?.delete()
                }
                onUpdated()
            },
            onFailure = {},
        )
    }

    /**
     * Matches the tapped item by id against the loaded segment's swfs. The flag that gets cleared
     * therefore belongs to the segment data, which holds the same list that segmentDetailsReader
     * handed to the adapter.
     */
    fun deleteSwf(
        item: Swf?,
        onUpdated: () -> Unit,
    ) {
        val interactiveDir = createDirectory(File(filesDir, getString(R.string.interactive_folder_name)))
        val swf: Swf? = segmentDetailsData.swfs.find { it.id == item?.id }
        deleteFileWithProgress(
            interactiveDir.toString() + File.separator + swf?.file?.hash,
            Globals.REQUEST_CODE_READ_STORAGE_VIDEO,
            onSuccess = {
                swf?.statusDownload = false
                onUpdated()
            },
            onFailure = {},
        )
    }

    /**
     * Deletes a file after a one-second delay while the spinner is shown, then reports the outcome
     * through the callbacks and a toast. A null path or a missing file does nothing: neither
     * callback runs and no toast appears.
     */
    fun deleteFileWithProgress(
        filePath: String?,
        requestCode: Int,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        filePath?.let { path ->
            val file = File(path)

            if (file.exists()) {
                binding.progressbar.visibility = View.VISIBLE

                // The delay runs on the main looper, so the UI and the callbacks are touched on
                // the main thread.
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.progressbar.visibility = View.GONE

                    // The delete is gated on the permission check, which always passes, so it runs
                    // whenever the delayed block runs.
                    if (haveReadStoragePermission(requestCode)) {
                        val result = file.delete()

                        // File.delete returns false when the file cannot be removed; that path
                        // runs onFailure and shows the error toast.
                        if (result) {
                            onSuccess()
                            Toast
                                .makeText(
                                    applicationContext,
                                    getString(R.string.message_delete_succes),
                                    Toast.LENGTH_LONG,
                                ).show()
                        } else {
                            onFailure()
                            Toast
                                .makeText(
                                    applicationContext,
                                    getString(R.string.error_delete_file),
                                    Toast.LENGTH_LONG,
                                ).show()
                        }
                    }
                }, 1000) // 1 second delay
            }
        }
    }

    // The permission check result is ignored; this always reports the permission as available.
    fun haveReadStoragePermission(requestCode: Int): Boolean {
        checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        return true
    }

    /**
     * Gets or creates the view model through the activity's ViewModelProvider with the application
     * factory, starts the load with the stored token, and wires up the observers.
     */
    private fun segmentDetailsStarter() {
        segmentDetailsConnectionViewModel =
            ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(application),
            )[SegmentDetailsConnectionViewModel::class.java]
        // The token is read from SharedPrefManager and turned into a string with toString. The ids
        // come from Globals, so they must be set before this activity starts.
        segmentDetailsConnectionViewModel.connectViewModel(
            Globals.lessonsId,
            Globals.segmentsId,
            SharedPrefManager.getData("token").toString(),
        )

        // Only a result that contentIfNotHandled yields is acted on. Success stores the data and
        // builds the list; API errors and failures go to ApiErrorHandler with a segment-specific
        // message.
        segmentDetailsConnectionViewModel.connectionResult.observe(this) { event ->
            event.contentIfNotHandled?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        segmentDetailsData = result.data
                        segmentDetailsReader()
                    }
                    is ApiResult.ApiError ->
                        ApiErrorHandler.handleApiError(
                            this@SegmentDetailsListActivity,
                            binding.root,
                            result.errorMessage,
                            resources.getString(R.string.error_api_list_segment_details),
                        )
                    is ApiResult.Failure ->
                        ApiErrorHandler.handleFailure(
                            this@SegmentDetailsListActivity,
                            binding.root,
                            result.throwable,
                            resources.getString(R.string.error_connect_list_segment_details),
                        )
                }
            }
        }
        // Mirrors the view model's loading flag onto the spinner.
        segmentDetailsConnectionViewModel.mShowProgressBar.observe(this) {
            if (it) {
                binding.progressbar.visibility = View.VISIBLE
            } else {
                binding.progressbar.visibility = View.GONE
            }
        }
    }

    /**
     * Makes sure the movie, pdf and interactive folders exist, sets each item's statusDownload
     * from whether its file exists, and attaches the adapter for the segment type. For example, a
     * "film" item with hash abc is marked downloaded only if filesDir/<movie folder>/abc exists.
     */
    private fun segmentDetailsReader() {
        val movieDir = createDirectory(File(filesDir, resources.getString(R.string.movie_folder_name)))
        val pdfDir = createDirectory(File(filesDir, resources.getString(R.string.pdf_folder_name)))
        val interactiveDir = createDirectory(File(filesDir, resources.getString(R.string.interactive_folder_name)))
        // The type string chooses one of four adapters. Any other value yields a null adapter,
        // which leaves the list empty.
        val adapter =
            when (segmentDetailsData.type) {
                "pdf" -> {
                    // Items whose file or hash is null are skipped, so their statusDownload keeps
                    // whatever value it already had.
                    segmentDetailsData.pdfs.forEach { it.file?.hash?.let { file -> it.statusDownload = File("$pdfDir${File.separator}$file").exists() } }
                    AdapterRecyclerPdfList(segmentDetailsData.pdfs, this)
                }
                "swf" -> {
                    segmentDetailsData.swfs.forEach { it.file?.hash?.let { file -> it.statusDownload = File("$interactiveDir${File.separator}$file").exists() } }
                    AdapterRecyclerSwfList(segmentDetailsData.swfs, this, this)
                }
                "film" -> {
                    segmentDetailsData.films.forEach { it.file?.hash?.let { file -> it.statusDownload = File("$movieDir${File.separator}$file").exists() } }
                    AdapterRecyclerFilmList(segmentDetailsData.films, this, this)
                }
                "interaction_video" -> {
                    // An interaction video covers two kinds of files: its film in the movie folder
                    // and each interaction time's SWF in the interactive folder.
                    segmentDetailsData.interaction_videos.forEach {
                        it.film?.file?.hash?.let { file -> it.film?.statusDownload = File("$movieDir${File.separator}$file").exists() }
                        it.interaction_video_times.forEach { it?.swf?.statusDownload = File("$interactiveDir${File.separator}${it?.swf?.file?.hash}").exists() }
                    }
                    AdapterRecyclerInteractionVideoList(
                        segmentDetailsData.interaction_videos,
                        this,
                        this,
                    )
                }
                else -> null
            }
        // The list is laid out vertically and mirrored right-to-left. The same setup is applied on
        // every successful load, replacing any previous adapter.
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(binding.recyclerView.context)
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            this.adapter = adapter
            itemAnimator = DefaultItemAnimator()
        }
    }

    /**
     * Starts a fresh SegmentListActivity instead of popping back. Finishing here removes this
     * screen from the back stack.
     */
    private fun backButtonHandler() {
        startActivity(Intent(this, SegmentListActivity::class.java))
        finish()
    }
}
