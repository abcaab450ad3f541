/*
 * Alert dialog with a title, a message and up to three stacked buttons, each reporting to its own
 * listener callback before dismissing. The constructors record the texts and listener through
 * init, which also sets a transparent background and the cancelable flag. onCreate inflates the
 * layout, applies any button backgrounds and hides text views and buttons whose value is null or
 * empty. Texts and button backgrounds take effect only if set before onCreate runs, that is before
 * the first show.
 */
package fr.tallano.cwallet.componentview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import fr.tallano.cwallet.R;

/**
 * Alert dialog with vertical buttons.
 */
public class CustomAlertVerticalDialog extends Dialog implements View.OnClickListener {

    protected String mTitle;
    protected String mMessage;
    protected String mTextTopButton;
    protected String mTextMidButton;
    protected String mTextBotButton;

    protected TextView mTextViewTitle;
    protected TextView mTextViewMessage;
    protected Button mButtonTop;
    protected Button mButtonMid;
    protected Button mButtonBot;

    private DialogTallanoListener mListener;

    /**
     * 0 keeps the layout's own button background; any other value is a resource id applied in
     * onCreate.
     */
    private int mButtonTopRessource = 0 ;
    private int mButtonMidRessource =0 ;
    private int mButtonBotRessource = 0 ;

    /**
     * False unless the eight-argument constructor passes true.
     */
    protected boolean cancelable = false;

    public interface DialogTallanoListener {
        void topButtonClick(DialogInterface dialog);
        void midButtonClick(DialogInterface dialog);
        void botButtonClick(DialogInterface dialog);
    }

    public CustomAlertVerticalDialog(Context activity, String title, String message, String textTopButton, String textMidButton,
                                     String textBotButton, DialogTallanoListener listener) {
        super(activity);
        init(title, message, textTopButton, textMidButton, textBotButton, listener);
    }

    public CustomAlertVerticalDialog(Context activity, String title, String message, String textTopButton, String textMidButton,
                                     String textBotButton, DialogTallanoListener listener,boolean cancelable) {
        super(activity);
        // Must come before init, which reads this field. The field initializer has already set it
        // to false at this point.
        this.cancelable = cancelable;
        init(title, message, textTopButton, textMidButton, textBotButton, listener);
    }

    public void init(String title, String message, String textTopButton, String textMidButton, String textBotButton,
                     DialogTallanoListener listener) {
        mTitle = title;
        mMessage = message;
        mTextTopButton = textTopButton;
        mTextMidButton = textMidButton;
        mTextBotButton = textBotButton;
        mListener = listener;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // onCreate doesn't set cancelability again, so the value set here stands.
        setCancelable(cancelable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert_tallano_vertical);

        mTextViewTitle = (TextView) findViewById(R.id.TextViewTitle);
        mTextViewMessage = (TextView) findViewById(R.id.TextViewMessage);
        mButtonTop = (Button) findViewById(R.id.ButtonTop);
        // Each background is applied right after its lookup, before visibility is decided, so a
        // hidden button still gets it.
        if(mButtonTopRessource!=0) {
            mButtonTop.setBackgroundResource(mButtonTopRessource);
        }
        mButtonMid = (Button) findViewById(R.id.ButtonMid);
        if(mButtonMidRessource!=0) {
            mButtonMid.setBackgroundResource(mButtonMidRessource);
        }
        mButtonBot = (Button) findViewById(R.id.ButtonBot);
        if(mButtonBotRessource!=0) {
            mButtonBot.setBackgroundResource(mButtonBotRessource);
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

        // A button with null or empty text is hidden and gets no listener, so onClick never sees
        // its id.
        if (mTextTopButton != null && !mTextTopButton.equals("")) {
            mButtonTop.setText(mTextTopButton);
            mButtonTop.setVisibility(View.VISIBLE);
            mButtonTop.setOnClickListener(this);
        } else {
            mButtonTop.setVisibility(View.GONE);
        }

        if (mTextMidButton != null && !mTextMidButton.equals("")) {
            mButtonMid.setText(mTextMidButton);
            mButtonMid.setVisibility(View.VISIBLE);
            mButtonMid.setOnClickListener(this);
        } else {
            mButtonMid.setVisibility(View.GONE);
        }

        if (mTextBotButton != null && !mTextBotButton.equals("")) {
            mButtonBot.setText(mTextBotButton);
            mButtonBot.setVisibility(View.VISIBLE);
            mButtonBot.setOnClickListener(this);
        } else {
            mButtonBot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each branch calls the matching callback, then dismisses. With a null listener the click
        // only dismisses.
        if (id == R.id.ButtonTop) {
            if (mListener != null) mListener.topButtonClick(this);
            dismiss();
        } else if (id == R.id.ButtonMid) {
            if (mListener != null) mListener.midButtonClick(this);
            dismiss();
        } else if (id == R.id.ButtonBot) {
            if (mListener != null) mListener.botButtonClick(this);
            dismiss();
        }
    }

    /**
     * Stores a background resource id that is applied only in onCreate, so call it before the
     * dialog is shown.
     */
    public void setTopButton(int idRessource1){
        this.mButtonTopRessource = idRessource1;
    }

    public void setMidButton(int idRessource2){
        this.mButtonMidRessource = idRessource2;
    }

    public void setBotButton(int idRessource3){
        this.mButtonBotRessource = idRessource3;
    }
}
