/*
 * Shows the scan tutorial as a full-screen, non-cancelable dialog in one of two modes fixed at
 * construction. In automatic mode a "do not display again" switch and a start button are visible.
 * There, every exit (close button, start button, back key) stores "should_show_tuto" as the
 * inverse of the switch and then hands control to the ScanTutoListener. Close and back call
 * onClickClose, while start calls onClickStart with this dialog. In manual mode those controls are
 * hidden, and close or back only dismiss the dialog.
 */
package fr.tallano.cwallet.scan_ticket.tuto;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.RoundedConstraintLayout;
import fr.tallano.cwallet.tools.SharedPreferencesHelper;

public class ScanTutoDialog extends Dialog {

    private SwitchMaterial doNotDisplayAgainSwitch;
    private ScanTutoListener listener;
    private boolean isDisplayedAutomatically;

    public ScanTutoDialog(Context context, final boolean isDisplayedAutomatically, ScanTutoListener listener) {
        super(context, R.style.full_screen_dialog_animation);
        setContentView(R.layout.d_scan_tuto);

        // Forces match-parent width and height on the window after the content is set, so the
        // dialog covers the whole screen.
        this.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Non-cancelable means the back key and outside touches do not close it by themselves;
        // onBackPressed below decides what happens.
        this.setCancelable(false);
        this.isDisplayedAutomatically = isDisplayedAutomatically;

        doNotDisplayAgainSwitch = findViewById(R.id.scanTutoDoNotDisplaySwitch);
        this.listener = listener;

        RoundedConstraintLayout doNotDisplayAgainLayout = findViewById(R.id.scanTutoDoNotDisplayAgainLayout);
        MaterialButton startSwitch = findViewById(R.id.scanTutoStartButton);
        if (isDisplayedAutomatically) {
            doNotDisplayAgainLayout.setVisibility(View.VISIBLE);
            startSwitch.setVisibility(View.VISIBLE);
        } else {
            doNotDisplayAgainLayout.setVisibility(View.GONE);
            startSwitch.setVisibility(View.GONE);
        }

        findViewById(R.id.scanTutoClosepButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDisplayedAutomatically) {
                    // Stores the opposite of the switch, because checked means "do not show
                    // again". Example: switch on → should_show_tuto saved as false. The dialog is
                    // not dismissed here; that is left to the listener.
                    SharedPreferencesHelper.put(getContext(), "should_show_tuto", !doNotDisplayAgainSwitch.isChecked());
                    listener.onClickClose();
                } else {
                    dismiss();
                }
            }
        });
        startSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same preference write as on close, so starting from the tutorial also honours
                // the switch.
                SharedPreferencesHelper.put(getContext(), "should_show_tuto", !doNotDisplayAgainSwitch.isChecked());
                listener.onClickStart(ScanTutoDialog.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Because the dialog is non-cancelable, this super call does not close it; the branch
        // below does the real handling.
        super.onBackPressed();
        if (isDisplayedAutomatically) {
            SharedPreferencesHelper.put(getContext(), "should_show_tuto", !doNotDisplayAgainSwitch.isChecked());
            listener.onClickClose();
        } else {
            dismiss();
        }
    }
}
