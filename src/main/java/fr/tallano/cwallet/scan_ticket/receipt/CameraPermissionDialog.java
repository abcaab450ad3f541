/*
 * Full-screen dialog shown while the app lacks the camera permission. It offers three buttons:
 * import, close, or open the app's system settings. Import and close report to the
 * CameraPermissionListener and then dismiss. The settings button leaves the dialog open. onResume
 * rechecks the permission each time the dialog comes back to the foreground, so a grant made in
 * settings is caught on return: it calls onPermissionGranted and the dialog dismisses itself.
 * Every handler calls mListener, so the dialog should be built through getNewInstance.
 */
package fr.tallano.cwallet.scan_ticket.receipt;

import static android.Manifest.permission.CAMERA;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.tools.ActivityTools;

public class CameraPermissionDialog extends DialogFragment {

  /**
   * Builds the dialog and attaches the listener that every button, the back key and the resume
   * check report to.
   */
  public static CameraPermissionDialog getNewInstance(CameraPermissionListener mListener) {
    CameraPermissionDialog cameraPermissionDialog = new CameraPermissionDialog();
    cameraPermissionDialog.mListener = mListener;
    return cameraPermissionDialog;
  }

  private CameraPermissionListener mListener;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The full-screen style is set in onCreate so it applies before the dialog window is built.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.full_screen_dialog);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.d_camera_permission, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.findViewById(R.id.button_import).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mListener.onClickImport();
        dismiss();
      }
    });
    view.findViewById(R.id.close_buton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mListener.onClickClose();
        dismiss();
      }
    });
    // No dismiss here: the dialog stays open while the user is in settings, so onResume can see
    // the grant on return.
    view.findViewById(R.id.button_parameters).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityTools.showSettingsApp(getContext().getPackageName(), (CwalletActivity) getActivity());
      }
    });

    // The back key is consumed on both down and up, but close only fires on the non-down event.
    // One press therefore closes once. Other keys return false and keep their normal handling.
    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          if (event.getAction() != KeyEvent.ACTION_DOWN) {
            mListener.onClickClose();
            dismiss();
          }
          return true; // pretend we've processed it
        } else
          return false; // pass on to be processed as normal
      }
    });

  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, including the first show; if permission is already granted, the dialog
    // dismisses at once.
    if (ContextCompat.checkSelfPermission(getContext(), CAMERA) == PackageManager.PERMISSION_GRANTED) {
      mListener.onPermissionGranted();
      dismiss();
    }
  }

}
