package fr.tallano.cwallet.view.misc

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import fr.tallano.cwallet.databinding.ViewBarcodeScannerBinding
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Camera barcode scanner: a CameraX preview under a ScannerOverlayView. Camera frames go through
 * an ImageAnalysis use case to the Google Mobile Vision BarcodeDetector, and each value found is
 * handed on the main thread to the OnBarcodeFoundListener, while scanning is started and the
 * detector is not paused.
 *
 * Use: bindTo(lifecycleOwner), setListener(listener), setCameraPermissionGranted(granted), then
 * startToScan() / stopToScan(); setDetectorPaused(true) ignores detections, enableTorchLight
 * switches the torch.
 *
 * Device stand-in: where there is no camera (a device without one, or Robolectric, where none is
 * declared) nothing is bound to the camera, and a scanned value is handed in with
 * BarcodeScannerView.deliverScannedValue("value") (main thread): it goes to the scanner that
 * started scanning last, through the same path as a camera detection.
 */
class BarcodeScannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnBarcodeFoundListener {
        fun onBarcodeFound(barcode: String)
    }

    companion object {
        private const val LOG_TAG = "BarcodeScannerView"

        /** Scanners that are scanning, the last started at the end. */
        private val scanningViews = LinkedHashSet<BarcodeScannerView>()

        /**
         * Device stand-in: hands a scanned value to the scanner that started scanning last, as
         * the camera would. Returns false when no scanner is scanning.
         */
        @JvmStatic
        fun deliverScannedValue(barcode: String): Boolean {
            // This still goes through onBarcodeDecoded's checks, so a paused scanner drops the
            // value even though true is returned.
            val scanner = scanningViews.lastOrNull() ?: return false
            scanner.onBarcodeDecoded(barcode)
            return true
        }
    }

    private val binding = ViewBarcodeScannerBinding.inflate(LayoutInflater.from(context), this, true)

    private var lifecycleOwner: LifecycleOwner? = null
    private var listener: OnBarcodeFoundListener? = null
    private var cameraPermissionGranted = false
    private var scanning = false
    private var detectorPaused = false
    private var torchEnabled = false

    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var analysisExecutor: ExecutorService? = null
    private var barcodeDetector: BarcodeDetector? = null

    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            // A destroyed owner must not keep the camera. Clearing the owner also stops a provider
            // callback that is still pending, because that callback compares owners.
            stopToScan()
            lifecycleOwner = null
        }
    }

    fun bindTo(owner: LifecycleOwner) {
        // Only one owner is observed at a time. An earlier owner's destruction no longer stops
        // this scanner.
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
        lifecycleOwner = owner
        owner.lifecycle.addObserver(lifecycleObserver)
    }

    fun setListener(listener: OnBarcodeFoundListener?) {
        this.listener = listener
    }

    fun setCameraPermissionGranted(granted: Boolean) {
        cameraPermissionGranted = granted
        // Revoking the permission stops scanning at once. Granting it does not start scanning;
        // startToScan must be called again.
        if (!granted) {
            stopToScan()
        }
    }

    fun startToScan() {
        // A start while already scanning is ignored, so the camera is never bound twice.
        if (!cameraPermissionGranted || scanning) {
            return
        }
        scanning = true
        // The set keeps insertion order, so removing and adding again moves this scanner to the
        // end, making it the one deliverScannedValue picks.
        scanningViews.remove(this)
        scanningViews.add(this)
        startCamera()
    }

    fun stopToScan() {
        scanning = false
        scanningViews.remove(this)
        stopCamera()
    }

    fun setDetectorPaused(paused: Boolean) {
        detectorPaused = paused
    }

    fun enableTorchLight(enabled: Boolean) {
        // The flag is kept so the torch is applied once the camera is bound. Without a camera,
        // only the flag changes.
        torchEnabled = enabled
        camera?.let { camera ->
            if (camera.cameraInfo.hasFlashUnit()) {
                camera.cameraControl.enableTorch(enabled)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching only removes this view from the delivery list. The camera stays bound until
        // stopToScan runs or the owner is destroyed.
        scanningViews.remove(this)
    }

    // Camera

    private fun startCamera() {
        // Without bindTo, nothing is bound, yet scanning stays true, so deliverScannedValue still
        // reaches this view.
        val owner = lifecycleOwner ?: return
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Log.i(LOG_TAG, "No camera on this device: scanned values come from deliverScannedValue")
            return
        }
        try {
            val providerFuture = ProcessCameraProvider.getInstance(context)
            providerFuture.addListener({
                try {
                    // The provider can arrive after stopToScan, after the owner is destroyed, or
                    // after bindTo switched owners. In those cases nothing is bound.
                    if (!scanning || lifecycleOwner !== owner) {
                        return@addListener
                    }
                    val provider = providerFuture.get()
                    cameraProvider = provider

                    val detector = barcodeDetector ?: BarcodeDetector.Builder(context.applicationContext)
                        .setBarcodeFormats(Barcode.ALL_FORMATS)
                        .build()
                    barcodeDetector = detector
                    // Each start gets a new single thread. stopCamera shuts the previous one down.
                    val executor = Executors.newSingleThreadExecutor()
                    analysisExecutor = executor

                    val preview = Preview.Builder().build()
                    preview.setSurfaceProvider(binding.previewView.surfaceProvider)
                    // KEEP_ONLY_LATEST drops frames while one is being analysed, so a slow
                    // detector never builds a backlog.
                    val analysis = ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build()
                    analysis.setAnalyzer(executor) { image -> analyzeFrame(detector, image) }
                    this.preview = preview
                    this.imageAnalysis = analysis

                    camera = provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
                    // This applies a torch request that was made before the camera existed.
                    enableTorchLight(torchEnabled)
                } catch (e: Exception) {
                    // Failures are only logged. Scanning stays true, but no camera is bound.
                    Log.e(LOG_TAG, "Cannot start the camera", e)
                }
            }, ContextCompat.getMainExecutor(context))
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Cannot start the camera", e)
        }
    }

    private fun stopCamera() {
        // The analyzer is cleared first so that no new frame reaches the detector released below.
        imageAnalysis?.clearAnalyzer()
        val useCases = listOfNotNull(preview, imageAnalysis)
        if (useCases.isNotEmpty()) {
            cameraProvider?.unbind(*useCases.toTypedArray())
        }
        preview = null
        imageAnalysis = null
        camera = null
        analysisExecutor?.let { executor ->
            val detector = barcodeDetector
            barcodeDetector = null
            // The detector is released on the analysis thread, after any frame still in work.
            executor.execute { detector?.release() }
            // shutdown still runs tasks already queued, so the release above happens before the
            // thread ends.
            executor.shutdown()
        }
        analysisExecutor = null
    }

    /**
     * Runs on the analysis thread: passes the frame's luminance (as an NV21 frame with neutral
     * chroma) to the detector, then posts the first non-empty value found to the main thread.
     */
    private fun analyzeFrame(detector: BarcodeDetector, image: ImageProxy) {
        try {
            // Paused frames are dropped before any copying. A detector that is not operational
            // finds nothing, so its frames are skipped too.
            if (detectorPaused || !detector.isOperational) {
                return
            }
            val width = image.width
            val height = image.height
            val yPlane = image.planes[0]
            val yBuffer = yPlane.buffer
            val rowStride = yPlane.rowStride
            // NV21 is the full-size Y plane followed by interleaved chroma at quarter size. For
            // 640 x 480 that is 307200 + 153600 = 460800 bytes.
            val nv21 = ByteArray(width * height * 3 / 2)
            for (row in 0 until height) {
                // Rows are copied one at a time because rowStride can be larger than width. The
                // padding at the end of each row is skipped.
                yBuffer.position(row * rowStride)
                yBuffer.get(nv21, row * width, width)
            }
            // 128 means no colour, so the frame is grey and only its luminance reaches the
            // detector.
            nv21.fill(128.toByte(), width * height, nv21.size)

            val frame = Frame.Builder()
                .setImageData(ByteBuffer.wrap(nv21), width, height, ImageFormat.NV21)
                .setRotation(image.imageInfo.rotationDegrees / 90)
                .build()
            val barcodes = detector.detect(frame)
            for (i in 0 until barcodes.size()) {
                val value = barcodes.valueAt(i)?.rawValue
                if (!value.isNullOrEmpty()) {
                    // Only the first value of a frame is sent. onBarcodeDecoded checks scanning
                    // again on the main thread, because a stop may come in between.
                    post { onBarcodeDecoded(value) }
                    break
                }
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Cannot analyze the frame", e)
        } finally {
            // Closing on every path, including early returns and errors, lets the next frame in.
            // Otherwise analysis stalls.
            image.close()
        }
    }

    /** Camera detections and the device stand-in both end here, on the main thread. */
    private fun onBarcodeDecoded(barcode: String) {
        // A value posted just before stopToScan or a pause is dropped here.
        if (!scanning || detectorPaused || barcode.isEmpty()) {
            return
        }
        listener?.onBarcodeFound(barcode)
    }
}
