/*
 * Shows a live back-camera preview through Fotoapparat, lets the user toggle the torch and take a
 * photo, and passes the result to a TakePictureListener as bytes. onViewCreated builds the camera
 * bound to the CameraView. onResume and onPause start and stop it, so the preview runs only while
 * the fragment is resumed. When the parent is a TakeReceiptFragment that holds a previous image,
 * onStart shows that image and shifts the preview down. A capture arrives asynchronously as a
 * bitmap, is resized using the orientation of camera 0, is converted to bytes and is handed to the
 * listener.
 */
package fr.tallano.cwallet.scan_ticket.picture;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.fragments.CwalletFragment;
import fr.tallano.cwallet.scan_ticket.receipt.TakeReceiptFragment;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.MetricsHelper;
import fr.tallano.cwallet.tools.Tools;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.configuration.UpdateConfiguration;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.result.BitmapPhoto;
import io.fotoapparat.selector.FlashSelectorsKt;
import io.fotoapparat.selector.FocusModeSelectorsKt;
import io.fotoapparat.selector.LensPositionSelectorsKt;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import io.fotoapparat.selector.SelectorsKt;
import io.fotoapparat.view.CameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TakePictureFragment extends CwalletFragment {

    private TakePictureListener mListener;

    private CameraView cameraView;
    private FrameLayout cameraOverlay;
    private FrameLayout previousImageLayout;
    private ImageView previousImageView;

    private ImageButton torchLighButton;

    private Fotoapparat camera = null;

    /**
     * Torch state toggled by flashOnOff; it starts false to match the flash-off selector used when
     * the camera is built.
     */
    private boolean isFlash = false;

    /**
     * The listener is kept in a field; when it is null, captured photos are discarded.
     */
    public static TakePictureFragment getNewInstance(TakePictureListener listener) {
        TakePictureFragment fragment = new TakePictureFragment();
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_take_picture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cameraView = (CameraView) view.findViewById(R.id.camera_view);
        cameraOverlay = (FrameLayout) view.findViewById(R.id.previewOverlay);
        // The overlay and the previous-image strip stay hidden unless onStart finds a previous
        // image.
        cameraOverlay.setVisibility(View.GONE);
        previousImageLayout = (FrameLayout) view.findViewById(R.id.previousImageLayout);
        previousImageLayout.setVisibility(View.GONE);
        previousImageView = (ImageView) view.findViewById(R.id.previousImageView);
        // The camera is only configured here; capture begins when onResume calls start.
        camera = Fotoapparat
                .with(getContext())
                .into((CameraView) view.findViewById(R.id.camera_view))           // view which will draw the camera preview
                .previewScaleType(ScaleType.CenterCrop)                           // we want the preview to fill the view
                .photoResolution(ResolutionSelectorsKt.highestResolution())   // we want to have the biggest photo possible
                .lensPosition(LensPositionSelectorsKt.back())                     // we want back camera
                .focusMode(SelectorsKt.firstAvailable(                            // use the first focus mode which is supported by device
                        FocusModeSelectorsKt.continuousFocusPicture(),
                        FocusModeSelectorsKt.autoFocus(),        // in case if continuous focus is not available on device, auto focus will be used
                        FocusModeSelectorsKt.fixed()             // if even auto focus is not available - fixed focus mode will be used
                ))
                .flash(SelectorsKt.firstAvailable(                                // similar to how it is done for focus mode, this time for flash
                        FlashSelectorsKt.off()
                ))
                .build();

        view.findViewById(R.id.button_take_picture).setOnClickListener(this);
        view.findViewById(R.id.showPictureHelpButton).setOnClickListener(this);
        torchLighButton = (ImageButton) view.findViewById(R.id.button_flash);
        torchLighButton.setOnClickListener(this);
        // The torch toggle is offered only when the package manager reports a camera flash
        // feature.
        if (getContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            torchLighButton.setVisibility(View.VISIBLE);
        } else {
            torchLighButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a TakeReceiptFragment parent can supply a previous image; with any other parent the
        // overlay keeps the hidden state set in onViewCreated.
        if (getParentFragment() != null && getParentFragment() instanceof TakeReceiptFragment) {
            byte[] previousImage = ((TakeReceiptFragment) getParentFragment()).getpreviousImage();
            if (previousImage != null) {
                previousImageLayout.setVisibility(View.VISIBLE);
                previousImageView.setImageBitmap(Tools.getImageBitmap(previousImage));
                // The preview is moved down by 152 dp, converted to pixels for the current screen
                // density.
                cameraView.setTranslationY(MetricsHelper.dpToPx(152.0F, getContext()));
                cameraOverlay.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_take_picture:
                takePicture();
                break;
            case R.id.button_flash:
                flashOnOff();
                break;
            case R.id.showPictureHelpButton:
                ActivityTools.alertDisplay(context, context.getString(R.string.scan_receipt_tuto_title), context.getString(R.string.scan_receipt_tuto_message));
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stop in onPause, so the camera runs only while the fragment is in the
        // foreground.
        if (camera != null)
            camera.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null)
            camera.stop();
    }

    private void flashOnOff() {
        if (camera != null) {
            UpdateConfiguration configuration;
            Fotoapparat currentCamera = camera;
            // The flag is flipped first, then a configuration is built whose flash selector
            // matches the new state: torch when turning on, off when turning off.
            if (isFlash) {
                isFlash = false;
                configuration = new UpdateConfiguration.Builder()
                        .flash(SelectorsKt.firstAvailable(
                                FlashSelectorsKt.off()
                        ))
                        .build();
            } else {
                isFlash = true;
                configuration = new UpdateConfiguration.Builder()
                        .flash(SelectorsKt.firstAvailable(
                                FlashSelectorsKt.torch()
                        ))
                        .build();
            }
            // The icon shows what the next press will do: the disable image while the torch is on,
            // the enable image while it is off.
            if (isFlash) {
                torchLighButton.setImageResource(R.mipmap.scan_torch_light_disable_button);
            } else {
                torchLighButton.setImageResource(R.mipmap.scan_torch_light_enable_button);
            }
            // Sends only the new flash selector to the camera built in onViewCreated.
            currentCamera.updateConfiguration(configuration);
        }
    }

    private void takePicture() {
        if (camera != null) {
            // Capture is asynchronous: the function passed to whenAvailable runs once the bitmap
            // is ready. If the camera was never built, the press does nothing.
            camera.takePicture()
                    .toBitmap()
                    .whenAvailable(new Function1<BitmapPhoto, Unit>() {
                        @Override
                        public Unit invoke(BitmapPhoto bitmapPhoto) {
                            // A null result is ignored without any message to the user.
                            if (bitmapPhoto != null) {
                                try {
                                    Camera.CameraInfo info = new Camera.CameraInfo();
                                    // The orientation is always read from camera id 0. It is then
                                    // passed to resizeBitmapCamera together with the fragment's
                                    // view and 1000.
                                    Camera.getCameraInfo(0, info);
                                    Bitmap capturedImage = Tools.resizeBitmapCamera(mActivity, bitmapPhoto.bitmap, getView(), 1000, info.orientation);
                                    if (capturedImage != null) {
                                        // When the resized bitmap is null or no listener is set,
                                        // the photo is dropped silently.
                                        if (mListener != null) {
                                            byte[] array = Tools.bitmapToByteArray(capturedImage);
                                            mListener.OnTakePicture(array);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception during resizing or conversion is logged, and
                                    // its message is shown in an alert with an empty title.
                                    e.printStackTrace();
                                    mActivity.alertDisplay("", e.getLocalizedMessage());
                                }
                            }
                            // Function1 requires a Unit return type, and null is returned in place
                            // of a value.
                            return null;
                        }
                    });
        }
    }


}
