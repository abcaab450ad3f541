/*
 * Two-button alert dialog with an optional title, message and image over a transparent window
 * background. The constructors store the texts and listener through init. onCreate inflates the
 * layout and applies those values, hiding each view whose value is null or empty. A click on
 * either button notifies the listener, if any, then dismisses. The stored values are read only in
 * onCreate, so they must be set before the dialog is first created.
 */
package fr.tallano.cwallet.componentview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import fr.tallano.cwallet.R;

/**
 * Dialogue alert default
 */
public class CustomAlertDialog extends Dialog implements View.OnClickListener {

    protected String mTitle;
    protected String mMessage;
    protected String mTextLeftButton;
    protected String mTextRightButton;
    /**
     * Null hides the image view.
     */
    protected Drawable mImageDrawable;

    protected TextView mTextViewTitle;
    protected TextView mTextViewMessage;
    protected Button mButtonLeft;
    protected Button mButtonRight;
    protected ImageView mImage;

    /**
     * May be null; a click then only dismisses.
     */
    private DialogTallanoListener mListener;

    /**
     * Each callback receives this dialog, which is dismissed as soon as the callback returns.
     */
    public interface DialogTallanoListener {
        void leftButtonClick(DialogInterface dialog);
        void rightButtonClick(DialogInterface dialog);
    }

    public CustomAlertDialog(Context activity, String title, String message, String textLeftButton, String textRightButton, Drawable img,
                             DialogTallanoListener listener) {
        super(activity);
        init(title, message, textLeftButton, textRightButton,img,listener);
    }

    public CustomAlertDialog(Context activity, String title, String message, String textLeftButton, String textRightButton,
                             DialogTallanoListener listener) {
        super(activity);
        init(title, message, textLeftButton, textRightButton,listener);
    }

    /**
     * Stores the image, then delegates, so both constructors end in the same five-argument init.
     */
    public void init(String title, String message, String textLeftButton, String textRightButton,
                     Drawable img,DialogTallanoListener listener) {
        mImageDrawable = img;
        init(title, message, textLeftButton, textRightButton,listener);
    }

    public void init(String title, String message, String textLeftButton, String textRightButton,
                     DialogTallanoListener listener) {
        mTitle = title;
        mMessage = message;
        mTextLeftButton = textLeftButton;
        mTextRightButton = textRightButton;
        mListener = listener;
        // The window exists once the Dialog is constructed, so the background can be set before
        // any content is inflated.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and outside touches don't cancel the dialog; onCreate sets this again.
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert_tallano);
        setCancelable(false);
        mTextViewTitle = (TextView) findViewById(R.id.TextViewTitle);
        mTextViewMessage = (TextView) findViewById(R.id.TextViewMessage);
        mButtonLeft = (Button) findViewById(R.id.ButtonLeft);
        mButtonRight = (Button) findViewById(R.id.ButtonRight);
        mImage = (ImageView) findViewById(R.id.imageViewMessage);

        if (mImageDrawable == null) {
            mImage.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageDrawable(mImageDrawable);
        }

        if (mTitle != null && !mTitle.equals("")) {
            mTextViewTitle.setText(mTitle);
            mTextViewTitle.setVisibility(View.VISIBLE);
        } else {
            mTextViewTitle.setVisibility(View.GONE);
        }

        if (mMessage != null && !mMessage.equals("")) {
            mTextViewMessage.setText(mMessage);
            mTextViewMessage.setVisibility(View.VISIBLE);
        } else {
            mTextViewMessage.setVisibility(View.GONE);
        }


        // A button with no text is hidden and gets no click listener.
        if (mTextLeftButton != null && !mTextLeftButton.equals("")) {
            mButtonLeft.setText(mTextLeftButton);
            mButtonLeft.setVisibility(View.VISIBLE);
            mButtonLeft.setOnClickListener(this);
        } else {
            mButtonLeft.setVisibility(View.GONE);
        }

        if (mTextRightButton != null && !mTextRightButton.equals("")) {
            mButtonRight.setText(mTextRightButton);
            mButtonRight.setVisibility(View.VISIBLE);
            mButtonRight.setOnClickListener(this);
        } else {
            mButtonRight.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dispatches on the view id. The listener runs before dismiss, so the callback sees the
        // dialog still showing.
        if (id == R.id.ButtonLeft) {
            if (mListener != null) mListener.leftButtonClick(this);
            dismiss();
        } else if (id == R.id.ButtonRight) {
            if (mListener != null) mListener.rightButtonClick(this);
            dismiss();
        }
    }
}
