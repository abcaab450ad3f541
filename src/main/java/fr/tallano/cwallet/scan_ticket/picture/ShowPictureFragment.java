/*
 * Displays one captured or imported picture with a delete button and an optional "next picture"
 * prompt, and reports presses on these to a ShowPictureListener. The static factory stores the
 * image bytes, the listener and two display flags directly on the new instance. onViewCreated
 * looks up the views, routes their clicks to this fragment's onClick, and then calls updateUi,
 * which applies the flags and the image. Next and delete presses reach the listener only when one
 * was supplied, and the help button opens a tutorial alert.
 */
package fr.tallano.cwallet.scan_ticket.picture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.fragments.CwalletFragment;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.Tools;

public class ShowPictureFragment extends CwalletFragment {

    private ShowPictureListener mListener;
    private byte[] mImage;
    private ImageView mImageView;
    private View mLayoutNextPicture;
    private TextView mTextViewNextPicture;
    private ImageButton mButtonNextPicture;
    private View mButtonDelete;

    private boolean mImportPicture;
    private boolean mUnShowNextPicture;

    /**
     * The four values are held in plain fields and read later by onClick and updateUi; a null
     * image hides the delete button and leaves the picture empty.
     */
    public static ShowPictureFragment getNewInstance(byte[] image, boolean importPicture, boolean unShowNextPicture, ShowPictureListener listener) {
        ShowPictureFragment fragment = new ShowPictureFragment();
        fragment.mImage = image;
        fragment.mListener = listener;
        fragment.mImportPicture = importPicture;
        fragment.mUnShowNextPicture = unShowNextPicture;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_show_picture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImageView = (ImageView) view.findViewById(R.id.imageview_picture);
        mLayoutNextPicture = view.findViewById(R.id.layout_next_picture);
        mTextViewNextPicture = (TextView) view.findViewById(R.id.textview_next_picture);
        mButtonNextPicture = (ImageButton) view.findViewById(R.id.button_next_picture);
        mButtonNextPicture.setOnClickListener(this);
        mButtonDelete = view.findViewById(R.id.showPictureDeleteButton);
        mButtonDelete.setOnClickListener(this);
        view.findViewById(R.id.showPictureHelpButton).setOnClickListener(this);
        // Runs last because updateUi dereferences every view assigned above.
        updateUi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next_picture:
                if (mListener != null)
                    mListener.OnNextPicture();
                break;
            case R.id.showPictureDeleteButton:
                if (mListener != null)
                    mListener.OnDeletePicture(mImage);
                break;
            case R.id.showPictureHelpButton:
                ActivityTools.alertDisplay(context, context.getString(R.string.scan_receipt_tuto_title), context.getString(R.string.scan_receipt_tuto_message));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void updateUi() {
        // A true unShowNextPicture hides the whole next-picture row, whatever icon and label the
        // import flag sets below.
        mLayoutNextPicture.setVisibility(mUnShowNextPicture ? View.GONE : View.VISIBLE);
        // The import flag selects the add-photo icon and label; otherwise the take-another-photo
        // pair is used.
        if (mImportPicture) {
            mButtonNextPicture.setImageResource(R.mipmap.add_photo_button);
            mTextViewNextPicture.setText(R.string.scan_receipt_add_picture);
        } else {
            mButtonNextPicture.setImageResource(R.mipmap.take_photo_button);
            mTextViewNextPicture.setText(R.string.scan_receipt_take_another_photo);
        }
        if (mImage != null) {
            mButtonDelete.setVisibility(View.VISIBLE);
            // The stored bytes are decoded into a bitmap by Tools.getImageBitmap each time the UI
            // is refreshed.
            mImageView.setImageBitmap(Tools.getImageBitmap(mImage));
        } else {
            mButtonDelete.setVisibility(View.GONE);
        }

    }
}
