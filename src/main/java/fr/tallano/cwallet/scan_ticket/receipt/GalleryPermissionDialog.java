/*
 * Full-screen dialog shown while the app lacks read access to external storage. It offers two
 * buttons: close, or open the app's system settings. Both report onClickClose to the
 * GalleryPermissionListener and dismiss. onResume checks the permission whenever the dialog
 * resumes; if it is granted, it calls onPermissionGranted and dismisses. The back key also reports
 * close, acting on key release only.
 */
package fr.tallano.cwallet.scan_ticket.receipt;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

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

public class GalleryPermissionDialog extends DialogFragment  {

  public static GalleryPermissionDialog getNewInstance(GalleryPermissionListener mListener) {
    GalleryPermissionDialog galleryPermissionDialog = new GalleryPermissionDialog();
    galleryPermissionDialog.mListener = mListener;
    return galleryPermissionDialog;
  }

  private GalleryPermissionListener mListener;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Style must be applied in onCreate, before the dialog window exists.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.full_screen_dialog);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.d_gallery_permission, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.findViewById(R.id.close_buton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mListener.onClickClose();
        dismiss();
      }
    });
    // Unlike the camera dialog, this button reports close and dismisses right after opening
    // settings. The grant check in onResume therefore does not run on the return from settings.
    view.findViewById(R.id.button_parameters).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityTools.showSettingsApp(getContext().getPackageName(), (CwalletActivity) getActivity());
        mListener.onClickClose();
        dismiss();
      }
    });

    // Back is consumed on both down and up, but acts once, on the non-down event; other keys pass
    // through.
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
    // Checked on every resume, so an already-granted permission closes the dialog right after it
    // shows.
    if (ContextCompat.checkSelfPermission(getContext(), READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
      mListener.onPermissionGranted();
      dismiss();
    }
  }
}
