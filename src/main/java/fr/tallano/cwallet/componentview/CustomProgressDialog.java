/*
 * Progress dialog with an optional title and message, using the CustomDialog style; whether it can
 * be cancelled is fixed by the constructor. The texts are final and applied in onCreate, where a
 * null or empty value hides its view.
 */
package fr.tallano.cwallet.componentview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fr.tallano.cwallet.R;

public class CustomProgressDialog extends Dialog {

    private final String title;
    private final String message;

    private TextView textViewTitle;
    private TextView textViewMessage;

    public CustomProgressDialog(Activity activity, String title, String message, boolean cancelable) {
        super(activity, R.style.CustomDialog);
        this.title = title;
        this.message = message;

        // Chosen by the caller; true lets the back key cancel the dialog.
        setCancelable(cancelable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.l_progress_dialog);

        textViewTitle = (TextView) findViewById(R.id.TextViewTitle);
        textViewMessage = (TextView) findViewById(R.id.TextViewMessage);
        // A null or empty title hides the title view; the message follows the same rule.
        if (title != null && !title.equals("")) {
            textViewTitle.setText(title);
            textViewTitle.setVisibility(View.VISIBLE);
        } else {
            textViewTitle.setVisibility(View.GONE);
        }

        if (message != null && !message.equals("")) {
            textViewMessage.setText(message);
            textViewMessage.setVisibility(View.VISIBLE);
        } else {
            textViewMessage.setVisibility(View.GONE);
        }
    }
}
