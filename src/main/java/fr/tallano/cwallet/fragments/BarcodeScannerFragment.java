/*
 * Shows a back-camera preview, feeds its frames to a barcode detector, and passes the first
 * non-empty decoded value to a listener. onViewCreated builds the detector and camera source and
 * asks for the camera permission. onResume, the permission result and surfaceCreated all go
 * through startScanner, which opens the camera only once the permission is granted and the preview
 * surface exists. The waitingForbarcodeVerification flag is set on the detector thread and cleared
 * by notifyBarcodeVerificationDidEnd or when the status animation from setBarcodeStatus ends, so
 * only one scan is handed out at a time. The host, either the parent fragment or the activity,
 * must implement BarcodeScannerListener.
 */
package fr.tallano.cwallet.fragments;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.componentview.scannerOverlay.ScannerOverlayView;
import fr.tallano.cwallet.tools.ActivityTools;

import java.io.IOException;
import java.lang.reflect.Field;

public class BarcodeScannerFragment extends CwalletFragment implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Request code that onRequestPermissionsResult matches against, so results for other requests
     * are ignored.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 11;

    // UI
    private ConstraintLayout requestPermissionsLayout;
    private FrameLayout scannerLayout;
    private SurfaceView scannerSurfaceView;
    private ScannerOverlayView scannerOverlayView;
    private LottieAnimationView scanStatusAnimationView;
    private TextView scanTipsTextView;

    // Scanner
    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;
    /**
     * Set by startScanner once the permission is granted, even if the surface is not ready yet;
     * surfaceCreated reads it to start the deferred preview and then clears it.
     */
    private boolean shouldStartCameraPreview;
    /**
     * True only between surfaceCreated and surfaceDestroyed; startScanner will not start the
     * camera while it is false.
     */
    private boolean surfaceHolderIsReady;
    /**
     * While true, every detection is dropped; set when a barcode is handed to the listener,
     * cleared when verification or the status animation ends.
     */
    private boolean waitingForbarcodeVerification;

    // Listener
    private BarcodeScannerListener listener;

    /**
     * Receives the decoded displayValue on the UI thread; onAttach resolves it from the parent
     * fragment first, then from the activity.
     */
    public interface BarcodeScannerListener {
        public void didScanBarCode(String barcodeString);
    }

    public static BarcodeScannerFragment newInstance() {
        return new BarcodeScannerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_barcode_scanner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Permissions
        requestPermissionsLayout = view.findViewById(R.id.requestCameraPermissionLayout);
        view.findViewById(R.id.requestCameraPermissionButton).setOnClickListener(this);

        // Scan
        scannerLayout = view.findViewById(R.id.scannerLayout);
        scannerSurfaceView = view.findViewById(R.id.scannerSurfaceView);
        // Registering this fragment makes surfaceCreated and surfaceDestroyed track whether the
        // camera has a surface to draw on.
        scannerSurfaceView.getHolder().addCallback(this);
        scannerOverlayView = view.findViewById(R.id.scannerOverlayView);
        scanTipsTextView = view.findViewById(R.id.scannerTipsTextView);

        scanStatusAnimationView = view.findViewById(R.id.scannerStatusAnimationView);
        // Stays hidden until setBarcodeStatus plays a success or error result.
        scanStatusAnimationView.setVisibility(View.GONE);
        scanStatusAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                scanStatusAnimationView.setVisibility(View.GONE);
                scannerOverlayView.stopSearchingAnimation();
                scannerOverlayView.startSensingAnimation();
                scanTipsTextView.setText(R.string.scanner_state_sensing);
                waitingForbarcodeVerification = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                scanStatusAnimationView.setVisibility(View.GONE);
                scannerOverlayView.stopSearchingAnimation();
                scannerOverlayView.startSensingAnimation();
                scanTipsTextView.setText(R.string.scanner_state_sensing);
                waitingForbarcodeVerification = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // The application context is used, so the detector does not hold on to the activity.
        barcodeDetector = new BarcodeDetector.Builder(CwalletApplication.getInstance().getApplicationContext()).build();
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Runs on the detector's thread for every processed frame; frames are discarded
                // while a previous barcode is being verified.
                if (!waitingForbarcodeVerification) {
                    final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                    if (barcodes != null && barcodes.size() > 0) {
                        // Only the first detected item is used, and an empty displayValue is
                        // skipped so scanning continues.
                        if (barcodes.valueAt(0).displayValue.length() > 0) {
                            // Set before posting to the UI thread, so frames that arrive before
                            // the Runnable runs are already dropped.
                            waitingForbarcodeVerification = true;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If the fragment is detached, nothing is shown or sent, and
                                    // the flag stays set until notifyBarcodeVerificationDidEnd or
                                    // setBarcodeStatus resets it.
                                    if (listener != null) {
                                        scannerOverlayView.stopSensingAnimation();
                                        scannerOverlayView.startSearchingAnimation();
                                        scanTipsTextView.setText(R.string.scanner_state_searching);
                                        listener.didScanBarCode(barcodes.valueAt(0).displayValue);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

        // Built here but not started; startScanner starts it on the surface's holder.
        cameraSource = new CameraSource.Builder(CwalletApplication.getInstance().getApplicationContext(), barcodeDetector).setFacing(CameraSource.CAMERA_FACING_BACK)
                .setAutoFocusEnabled(true).build();

        // Ask for Camera Permission
        requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }

    /**
     * Called by the host when verification ends without a status animation; it returns the overlay
     * to sensing and lets the next detection through.
     */
    public void notifyBarcodeVerificationDidEnd() {
        scannerOverlayView.stopSearchingAnimation();
        scannerOverlayView.startSensingAnimation();
        scanTipsTextView.setText(R.string.scanner_state_sensing);
        waitingForbarcodeVerification = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment that implements the interface takes priority; otherwise the context
        // must implement it, and a failed cast is rethrown with a message naming the context.
        try {
            // Instantiate the listener so we can send events to the host
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof BarcodeScannerFragment.BarcodeScannerListener) {
                listener = (BarcodeScannerFragment.BarcodeScannerListener) parentFragment;
            }
            else {
                listener = (BarcodeScannerFragment.BarcodeScannerListener) context;
            }
        } catch (ClassCastException e) {
            // The context doesn't implement the interface, throw exception
            throw new ClassCastException(context.toString()
                    + " must implement BarcodeScannerListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that detections arriving after detach skip the UI update and the callback.
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission is checked again on every resume because the user may have granted it in
        // the settings app, which the request button opens.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            requestPermissionsLayout.setVisibility(View.GONE);
            scannerLayout.setVisibility(View.VISIBLE);
            startScanner();
        }
        else {
            requestPermissionsLayout.setVisibility(View.VISIBLE);
            scannerLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only stops the preview; the detector and camera source are released in onDestroy.
        stopScanner();
    }

    @Override
    public void onDestroy() {
        listener = null;
        // The null checks cover a fragment that is destroyed before its views and scanner objects
        // were created.
        if (scannerOverlayView != null) {
            scannerOverlayView.stopSearchingAnimation();
            scannerOverlayView.stopSensingAnimation();
            scannerOverlayView = null;
        }
        if (barcodeDetector != null) {
            barcodeDetector.release();
            barcodeDetector = null;
        }
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty grantResults array means the request was interrupted, and that case is
            // treated as not granted.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startScanner();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.requestCameraPermissionButton) {
            // Opens the system settings for this app so the camera permission can be granted
            // there; onResume rechecks it when the user comes back.
            ActivityTools.showSettingsApp(getContext().getPackageName(),(CwalletActivity) getActivity());
        }
    }

    /**
     * Internal
     */
    private void startScanner() {
        // Any running preview is stopped first, so each call starts the camera from a stopped
        // state.
        stopScanner();
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Records the intent to preview even when the surface is missing, so surfaceCreated
            // can start the camera later.
            shouldStartCameraPreview = true;
            if (surfaceHolderIsReady && cameraSource != null) {
                try {
                    cameraSource.start(scannerSurfaceView.getHolder());
                    Size previewSize = cameraSource.getPreviewSize();
                    // Takes the shorter side as width and the longer as height so the preview is
                    // treated as portrait whatever orientation the camera reports.
                    int previewWidth = Math.min(previewSize.getWidth(), previewSize.getHeight());
                    int previewHeight = Math.max(previewSize.getWidth(), previewSize.getHeight());
                    ViewGroup.LayoutParams params = scannerSurfaceView.getLayoutParams();
                    // Scales the height to keep the preview's aspect ratio at the view's current
                    // width; a 1280x720 preview in a 1080-wide view gives 1280*1080/720 = 1920,
                    // with multiplication done first to avoid integer truncation.
                    params.height = previewHeight * scannerSurfaceView.getWidth() / previewWidth;
                    scannerSurfaceView.requestLayout();
                    scannerOverlayView.startSensingAnimation();
                    scanTipsTextView.setText(R.string.scanner_state_sensing);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops the preview while keeping the camera source, so startScanner can start it again.
     */
    private void stopScanner() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    /**
     * Called by the host with the verification result; the flag stays set during playback, and the
     * animation listener clears it when the animation ends or is cancelled.
     */
    public void setBarcodeStatus(boolean success) {
        scannerOverlayView.stopSensingAnimation();
        scannerOverlayView.stopSearchingAnimation();
        if (success) {
            scanStatusAnimationView.setAnimation("scan_success.json");
        }
        else {
            scanStatusAnimationView.setAnimation("scan_error.json");
        }
        scanStatusAnimationView.setVisibility(View.VISIBLE);
        scanStatusAnimationView.playAnimation();
    }

    /**
     * Changes the flash mode on the Camera taken from the camera source; it does nothing when no
     * camera is open, and errors from the camera parameters are only printed.
     */
    public void enableTorchLight(boolean enabled) {
        Camera camera = getCamera(cameraSource);
        if(camera != null){
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private Camera getCamera(CameraSource cameraSource) {
        // Reads CameraSource's fields through reflection and returns the first one typed Camera.
        // It returns null when there is no such field, when the field holds null because the
        // camera is not started, or when access fails; because of the break, no other field is
        // checked.
        Field[] declaredFields = CameraSource.class.getDeclaredFields();

        for (Field field : declaredFields) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);
                Camera camera = null;
                try {
                    camera = (Camera) field.get(cameraSource);
                    if (camera != null) {
                        return camera;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * SurfaceHolder.Callback
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts a preview that startScanner had to defer because the surface did not exist yet,
        // then clears the pending flag.
        surfaceHolderIsReady = true;
        if (cameraSource != null && shouldStartCameraPreview) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startScanner();
                shouldStartCameraPreview = false;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is stopped because its surface is gone; surfaceCreated or onResume start it
        // again.
        surfaceHolderIsReady = false;
        cameraSource.stop();
    }

}
