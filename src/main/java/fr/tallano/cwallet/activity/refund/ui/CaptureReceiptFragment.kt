/*
 * Collects receipt pictures into RefundViewModel.receiptImages and sends them. The screen is
 * always in one of two states. showCamera binds CameraX and registers this instance in
 * capturingFragment, while showImage unbinds the camera and shows one stored picture with its
 * thumbnails. Camera shots, photos handed to deliverCapturedPhoto and picked images all pass
 * through toReceiptImage, which shrinks and rotates them, then through addImage, which stores them
 * and shows the newest. Sending sets isSending so that the shared uiState is acted on only for
 * this request.
 */
package fr.tallano.cwallet.activity.refund.ui

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.adapter.refund.ReceiptImagesAdapter
import fr.tallano.cwallet.databinding.FragmentCaptureReceiptBinding
import fr.tallano.cwallet.dialog.CaptureReceiptHelpDialog
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.viewmodel.RefundViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream

/**
 * Receipt pictures for a refund: taken with the camera (CameraX preview and ImageCapture) or
 * imported through the system photo picker, shown one at a time with a strip of thumbnails,
 * removable, then sent through RefundViewModel: a new refund, or new pictures for the refused
 * receipt whose id was passed.
 *
 * Device stand-in: where no camera is bound (a device without one, or Robolectric, where none is
 * declared), a photo is handed in with CaptureReceiptFragment.deliverCapturedPhoto(jpegBytes)
 * (main thread): it goes to the capture screen whose camera preview is showing, through the same
 * callback as a photo taken by the camera.
 */
class CaptureReceiptFragment : CWalletFragment() {

    enum class CaptureReceiptMethod { CAMERA, PHOTO_LIBRARY }

    companion object {
        const val LOG_TAG = "CaptureReceiptFragment"
        const val FRAGMENT_TAG = LOG_TAG

        /** Longest side, in pixels, of a picture sent with the receipt. */
        private const val MAX_IMAGE_SIZE = 1000
        /**
         * Quality on the 0 to 100 JPEG scale, used only when toReceiptImage re-encodes a picture.
         */
        private const val JPEG_QUALITY = 80

        /** The capture screen whose camera preview is showing, if any. */
        private var capturingFragment: CaptureReceiptFragment? = null

        /**
         * Device stand-in: hands a JPEG photo to the capture screen whose camera preview is
         * showing, as the camera would after the take-photo button. Returns false when no capture
         * screen is showing its camera.
         */
        @JvmStatic
        fun deliverCapturedPhoto(photo: ByteArray): Boolean {
            val fragment = capturingFragment ?: return false
            // Rotation 0 treats the bytes as already upright; they are still shrunk if their
            // longest side is over MAX_IMAGE_SIZE.
            fragment.onPhotoTaken(photo, 0)
            return true
        }
    }

    private var _binding: FragmentCaptureReceiptBinding? = null

    /**
     * Only valid between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private val sharedViewModel: RefundViewModel by activityViewModels()

    private val args: CaptureReceiptFragmentArgs by navArgs()
    /**
     * The navigation argument is an ordinal, read once on first use: 0 gives CAMERA and 1 gives
     * PHOTO_LIBRARY.
     */
    private val captureMethod: CaptureReceiptMethod by lazy { CaptureReceiptMethod.values()[args.captureMethod] }
    /**
     * Null or empty means a new refund; any other value sends the pictures for that receipt, as
     * the send button shows.
     */
    private val receiptId: String? by lazy { args.receiptId }

    /**
     * Tapping a thumbnail shows that picture in full. The adapter lives as long as the fragment,
     * which is why onDestroyView detaches it from the RecyclerView.
     */
    private val adapter = ReceiptImagesAdapter { index -> showImage(index) }

    /** Index of the picture shown in imagePreview; null while the camera preview shows. */
    private var selectedIndex: Int? = null
    /**
     * The wanted torch state. It is kept while no camera is bound and applied by startCamera once
     * one is.
     */
    private var isTorchEnabled = false
    /** Set when the send button is pressed, so only the end of that request leaves the screen. */
    private var isSending = false

    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null

    /**
     * Registered as a field so that it exists before the fragment is started, as
     * registerForActivityResult requires; a null uri means the picker was closed without a choice.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        onImagePicked(uri)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCaptureReceiptBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()

        // Pictures already held by the activity-scoped view model win over the camera and the
        // picker; for example, with 3 pictures a recreated view opens on showImage(2).
        val images = sharedViewModel.receiptImages.value
        when {
            images.isNotEmpty() -> showImage(images.size - 1)
            captureMethod == CaptureReceiptMethod.CAMERA -> showCamera()
            // The picker opens once on arrival; a recreated view does not open it again.
            savedInstanceState == null -> launchPicker()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The registration is cleared only if it is still this instance, since another capture
        // screen may have taken it over.
        if (capturingFragment === this) {
            capturingFragment = null
        }
        camera = null
        imageCapture = null
        // Lets the adapter, which outlives the view, drop the RecyclerView being destroyed.
        binding.recyclerView.adapter = null
        _binding = null
    }

    private fun initViews() {
        binding.recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter

        binding.closeButton.setOnClickListener {
            // Goes through the activity's back dispatcher, so any back callbacks registered there
            // run just as on a system back.
            parentActivity?.onBackPressedDispatcher?.onBackPressed()
        }

        binding.helpButton.setOnClickListener {
            CaptureReceiptHelpDialog().show(childFragmentManager, CaptureReceiptHelpDialog.FRAGMENT_TAG)
        }

        binding.takePhotoButton.setOnClickListener { takePhoto() }

        binding.torchButton.setOnClickListener {
            isTorchEnabled = !isTorchEnabled
            // This has an effect only while a camera is bound; otherwise the flag is only stored
            // until startCamera binds one.
            enableTorch()
        }

        // Another picture: back to the camera, or the picker again.
        binding.addPhotoButton.setOnClickListener {
            if (captureMethod == CaptureReceiptMethod.CAMERA) showCamera() else launchPicker()
        }

        binding.deleteButton.setOnClickListener {
            // selectedIndex is null in the camera state, so there is nothing to delete there.
            selectedIndex?.let { index -> deleteImage(index) }
        }

        binding.sendButton.setOnClickListener {
            // Set before the request so that the uiState collector reacts to the states this
            // request produces.
            isSending = true
            val id = receiptId
            // A null or empty id starts a new refund; a non-empty one sends the pictures for that
            // receipt instead.
            if (id.isNullOrEmpty()) {
                sharedViewModel.sendReceipts()
            } else {
                sharedViewModel.updateReceipts(id)
            }
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and stops before the view is
            // destroyed, so binding is not read after onDestroyView.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    sharedViewModel.receiptImages.collectLatest { images ->
                        adapter.submitList(images)
                        // Send is enabled only while at least one picture is held.
                        binding.sendButton.isEnabled = images.isNotEmpty()
                    }
                }
                launch {
                    sharedViewModel.uiState.collectLatest { state ->
                        if (!isSending) return@collectLatest
                        when (state) {
                            is RefundViewModel.UiState.Loading -> parentActivity?.showLoading()
                            is RefundViewModel.UiState.LoadingSuccess -> {
                                isSending = false
                                parentActivity?.hideLoading()
                                // Clearing the state keeps a finished result from being handled
                                // again when collection restarts.
                                sharedViewModel.clearUIState()
                                findNavController().navigate(
                                    CaptureReceiptFragmentDirections.actionCaptureReceiptFragmentToReceiptsSentFragment(false)
                                )
                            }
                            is RefundViewModel.UiState.Error -> {
                                isSending = false
                                parentActivity?.hideLoading()
                                sharedViewModel.clearUIState()
                                parentActivity?.showError(state.error.message)
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    // ----------------------------------
    // Region: screen states
    // ----------------------------------

    /** The live camera preview, with the last picture at the top to line up the next one. */
    private fun showCamera() {
        // A null selectedIndex marks the camera state. Registering this instance lets
        // deliverCapturedPhoto and the provider callback in startCamera reach it.
        selectedIndex = null
        adapter.selectedIndex = null
        capturingFragment = this

        binding.cameraPreviewLayout.visibility = View.VISIBLE
        binding.takePhotoButton.visibility = View.VISIBLE
        binding.torchButton.visibility = View.VISIBLE
        binding.imagePreview.visibility = View.GONE
        binding.deleteButton.visibility = View.GONE
        binding.addPhotoButton.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE

        val images = sharedViewModel.receiptImages.value
        if (images.isNotEmpty()) {
            // Only the newest picture is shown above the preview, decoded again from its bytes
            // each time.
            binding.previousImage.setImageBitmap(decode(images.last()))
            binding.previousImageLayout.visibility = View.VISIBLE
        } else {
            binding.previousImageLayout.visibility = View.GONE
        }

        // Returns at once if a camera is already bound, so returning to this state does not bind
        // twice.
        startCamera()
    }

    /** One picture in full, with the thumbnails, delete, add and send. */
    private fun showImage(index: Int) {
        val images = sharedViewModel.receiptImages.value
        // An index outside the list, such as 3 when there are three pictures, leaves the screen
        // unchanged.
        if (index !in images.indices) return
        // Leaving the camera state: deliverCapturedPhoto returns false from now on, and a provider
        // callback still pending binds nothing.
        if (capturingFragment === this) {
            capturingFragment = null
        }
        // Unbinding also clears camera, so the next showCamera binds afresh and reapplies the
        // torch.
        stopCamera()
        selectedIndex = index
        adapter.selectedIndex = index

        binding.cameraPreviewLayout.visibility = View.GONE
        binding.takePhotoButton.visibility = View.GONE
        binding.torchButton.visibility = View.GONE
        binding.previousImageLayout.visibility = View.GONE
        binding.imagePreview.visibility = View.VISIBLE
        binding.deleteButton.visibility = View.VISIBLE
        binding.addPhotoButton.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.VISIBLE

        binding.imagePreview.setImageBitmap(decode(images[index]))
        binding.recyclerView.scrollToPosition(index)
    }

    private fun deleteImage(index: Int) {
        // The list is read again after the removal to choose what to show next. For example, with
        // 3 pictures, deleting any one leaves 2 and index 1 is shown.
        sharedViewModel.removeReceiptImage(index)
        val images = sharedViewModel.receiptImages.value
        when {
            images.isNotEmpty() -> showImage(images.size - 1)
            captureMethod == CaptureReceiptMethod.CAMERA -> showCamera()
            // No picture left from the library: back to the choice of method.
            else -> findNavController().popBackStack()
        }
    }

    /** The camera and the photo picker both end here. */
    private fun addImage(image: ByteArray) {
        sharedViewModel.addReceiptImage(image)
        // The newest picture is last in the list, so it is shown right after being added.
        showImage(sharedViewModel.receiptImages.value.size - 1)
    }

    // ----------------------------------
    // Region: camera
    // ----------------------------------

    private fun startCamera() {
        // Returns while bound; stopCamera resets camera so that this runs again.
        if (camera != null) return
        val context = context ?: return
        // Without any camera nothing is bound and the preview stays empty; pictures can then still
        // arrive through deliverCapturedPhoto.
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Log.i(LOG_TAG, "No camera on this device: photos come from deliverCapturedPhoto")
            return
        }
        try {
            val providerFuture = ProcessCameraProvider.getInstance(context)
            // The listener runs on the main thread once the provider is ready. By then the view
            // may be gone or the screen may have left the camera state, hence the two checks
            // below.
            providerFuture.addListener({
                try {
                    val binding = _binding ?: return@addListener
                    if (capturingFragment !== this) return@addListener
                    val provider = providerFuture.get()
                    val preview = Preview.Builder().build()
                    preview.setSurfaceProvider(binding.cameraPreview.surfaceProvider)
                    val capture = ImageCapture.Builder()
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                        .build()
                    // Frees the camera from any earlier binding before the new preview and capture
                    // use cases are bound.
                    provider.unbindAll()
                    cameraProvider = provider
                    // Bound to the view's lifecycle, so CameraX stops the camera when the view is
                    // destroyed.
                    camera = provider.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
                    imageCapture = capture
                    // Applies any torch choice made before the camera was ready.
                    enableTorch()
                } catch (e: Exception) {
                    Log.e(LOG_TAG, "Cannot start the camera", e)
                }
            }, ContextCompat.getMainExecutor(context))
        } catch (e: Exception) {
            // getInstance can fail at once; any failure is only logged and leaves the camera state
            // with no preview.
            Log.e(LOG_TAG, "Cannot start the camera", e)
        }
    }

    private fun stopCamera() {
        cameraProvider?.unbindAll()
        camera = null
        imageCapture = null
    }

    private fun enableTorch() {
        camera?.let { camera ->
            if (camera.cameraInfo.hasFlashUnit()) {
                camera.cameraControl.enableTorch(isTorchEnabled)
            }
        }
    }

    private fun takePhoto() {
        // With no camera bound, whether because the device has none, the camera is not ready yet
        // or a picture is shown, the button does nothing.
        val capture = imageCapture ?: return
        capture.takePicture(ContextCompat.getMainExecutor(requireContext()), object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                try {
                    // ImageCapture's output is JPEG: its single plane holds the encoded file.
                    val buffer = image.planes[0].buffer
                    val bytes = ByteArray(buffer.remaining())
                    buffer.get(bytes)
                    // rotationDegrees is the clockwise turn that makes the picture upright;
                    // toReceiptImage applies it.
                    onPhotoTaken(bytes, image.imageInfo.rotationDegrees)
                } finally {
                    // The ImageProxy is closed even when reading fails, since CameraX holds its
                    // buffer until it is closed.
                    image.close()
                }
            }

            override fun onError(exception: ImageCaptureException) {
                // A failed capture is only logged; the screen stays in the camera state.
                Log.e(LOG_TAG, "Cannot take the photo", exception)
            }
        })
    }

    /** A photo from the camera (or its stand-in): JPEG bytes and the rotation that makes it upright. */
    private fun onPhotoTaken(photo: ByteArray, rotationDegrees: Int) {
        // A photo that arrives after the view is gone is dropped.
        if (_binding == null) return
        addImage(toReceiptImage(photo, rotationDegrees))
    }

    // ----------------------------------
    // Region: photo library
    // ----------------------------------

    private fun launchPicker() {
        // The system photo picker offers images only, no videos.
        pickImage.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    private fun onImagePicked(uri: Uri?) {
        // A result delivered while there is no view is ignored.
        if (_binding == null) return
        if (uri == null) {
            // Cancelled with no picture yet: back to the choice of method.
            if (sharedViewModel.receiptImages.value.isEmpty()) {
                findNavController().popBackStack()
            }
            return
        }
        try {
            // A null stream gives no picture and no message.
            val bytes = requireContext().contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
            addImage(toReceiptImage(bytes, 0))
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Cannot read the picked image", e)
            // A read failure keeps the current screen and shows the error.
            parentActivity?.showError(e.localizedMessage)
        }
    }

    // ----------------------------------
    // Region: images
    // ----------------------------------

    private fun decode(image: ByteArray): Bitmap? = BitmapFactory.decodeByteArray(image, 0, image.size)

    /**
     * A JPEG no larger than MAX_IMAGE_SIZE on its longest side, turned upright. Bytes that do not
     * decode as an image are kept as they are.
     */
    private fun toReceiptImage(image: ByteArray, rotationDegrees: Int): ByteArray {
        // Bytes that do not decode are passed through unchanged, with no rotation.
        val bitmap = decode(image) ?: return image
        val longestSide = maxOf(bitmap.width, bitmap.height)
        // For example, 4000×3000 gives a scale of 0.25 and becomes 1000×750, or 750×1000 with a
        // rotation of 90; a longest side of 1000 or less keeps scale 1.
        val scale = if (longestSide > MAX_IMAGE_SIZE) MAX_IMAGE_SIZE.toFloat() / longestSide else 1f
        // A picture that is already small enough and upright keeps its original bytes and is not
        // re-encoded.
        if (scale == 1f && rotationDegrees == 0) return image
        val matrix = Matrix().apply {
            postScale(scale, scale)
            // Scaling comes first, then rotation; createBitmap builds a new bitmap whose width and
            // height are swapped for 90 and 270.
            postRotate(rotationDegrees.toFloat())
        }
        // Passing true filters the bitmap, which smooths the downscaling.
        val result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        return ByteArrayOutputStream().use { stream ->
            result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)
            stream.toByteArray()
        }
    }
}
