/*
 * Full-screen dialog that cannot be cancelled and asks the user for a six-character two-factor
 * code, which it requests through the cwallet SDK. A code is requested once the view is created,
 * and again each time the request button is tapped. The SDK reply moves the dialog to FILLING or
 * INVALID through setState. When the pin view holds six characters, the code goes to the hosting
 * activity, which must implement TwoFAAlertDialogListener. setState is public, so that host can
 * show VALIDATING, VALID or INVALID after checking the code. Cancel dismisses the dialog and
 * reports a null code.
 */
package fr.tallano.cwallet.componentview;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.chaos.view.PinView;
import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.Request2FACodeListener;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.Tools;

public class TwoFAAlertDialog extends DialogFragment implements View.OnClickListener, TextWatcher {

    // region ENUM

    public enum ValidationState {
        FILLING,
        VALIDATING,
        VALID,
        INVALID
    }

    // endregion


    // region INTERFACE

    public interface TwoFAAlertDialogListener {
        /**
         * Gets the six-character code, or null when the user cancels.
         */
        void on2FACodeFilled(String code);
    }

    // endregion


    // region ATTRIBUTES

    private static final String LOG_TAG = "TwoFAAlertDialog";

    public static final String TWOFA_DIALOG_FRAGMENT_TAG = "TwoFAAlertDialog";

    /**
     * afterTextChanged hands the code to the listener when the text length equals this value.
     */
    public static final int CODE_LENGTH = 6;

    private PinView pinView;
    private TextView errorTextView;
    private LinearLayout loadingLayout;
    private MaterialButton request2FACodeButton;
    private MaterialButton cancelButton;

    private Boolean userInteractionEnabled;
    private ValidationState state = ValidationState.FILLING;

    public TwoFAAlertDialogListener listener;

    /**
     * Counts codes handed to the listener. It is not reset when a new code is requested.
     */
    private int attemptsCount = 0;

    // endregion


    // region CONSTRUCTOR

    public TwoFAAlertDialog() {
        userInteractionEnabled = true;
    }


    public static TwoFAAlertDialog newInstance() {
        return new TwoFAAlertDialog();
    }

    // endregion


    // region LIFECYCLE

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.full_screen_dialog);

        // Back presses and outside touches do not close the dialog; only the cancel button does.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_2fa, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pinView = view.findViewById(R.id.twoFAPinView);
        pinView.addTextChangedListener(this);

        errorTextView = view.findViewById(R.id.twoFAErrorTextView);
        errorTextView.setVisibility(View.GONE);

        loadingLayout = view.findViewById(R.id.twoFALoadingLayout);
        loadingLayout.setVisibility(View.GONE);

        view.setOnClickListener(this);

        request2FACodeButton = view.findViewById(R.id.twoFARequestButton);
        request2FACodeButton.setOnClickListener(this);

        cancelButton = view.findViewById(R.id.twoFACancelButton);
        cancelButton.setOnClickListener(this);

        // A code is requested once the views exist. The reply is handled by setState.
        request2FACode();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onViewCreated, so the listener is already set when the first code
        // arrives. A host that does not implement the interface fails here with a clearer message.
        try {
            listener = (TwoFAAlertDialogListener) getActivity();
        } catch (ClassCastException castException) {
            throw new ClassCastException(context.toString() + " must implement TwoFAAlertDialogListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so focus and the keyboard come back after the dialog returns from
        // the background; onStop hides the keyboard again.
        pinView.requestFocus();
        Tools.showKeyboard(getContext(), pinView);
    }

    @Override
    public void onStop() {
        super.onStop();

        Tools.hideKeyboard(getContext(), pinView);
    }

    // endregion


    // region UI

    public void setState(ValidationState state, String validationInfo) {

        // Touches the views in every case, so it must run only while the view exists; the SDK
        // callbacks check getView() for that reason.
        switch (state) {
            case FILLING:
                enableUserInteraction(true);

                errorTextView.setVisibility(View.GONE);

                loadingLayout.setVisibility(View.GONE);

                pinView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                break;

            case INVALID:
                enableUserInteraction(true);

                // Clears the wrong code so the user can type again. Clearing also fires
                // afterTextChanged with empty text, which is shorter than CODE_LENGTH and so
                // notifies no one.
                pinView.setText(null);
                pinView.requestFocus();
                Tools.showKeyboard(getContext(), pinView);

                errorTextView.setVisibility(View.VISIBLE);
                errorTextView.setText(validationInfo);

                loadingLayout.setVisibility(View.GONE);
                pinView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                break;

            case VALIDATING:
                // Input and both buttons are disabled while the code is being checked.
                enableUserInteraction(false);

                errorTextView.setVisibility(View.GONE);

                loadingLayout.setVisibility(View.VISIBLE);
                pinView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                break;

            case VALID:
                // Input stays disabled once the code is accepted; only the digit color changes.
                enableUserInteraction(false);

                errorTextView.setVisibility(View.GONE);

                loadingLayout.setVisibility(View.GONE);
                pinView.setTextColor(ContextCompat.getColor(getContext(), R.color.greenishTeal));

                break;
        }
    }

    public int getAttemptsCount() {
        return attemptsCount;
    }

    // endregion


    // region USER ACTIONS

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.twoFACancelButton:
                // Dismisses first, then reports null so the host knows no code was entered.
                dismiss();
                if (listener != null) listener.on2FACodeFilled(null);
                break;
            case R.id.twoFARequestButton:
                request2FACode();
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: typing the sixth digit of "123456" sends "123456" to the listener and raises
        // attemptsCount to 1. Deleting the last digit and typing it again sends the code once
        // more.
        String code = pinView.getText().toString();

        if (code.length() == CODE_LENGTH) {
            if (listener != null) {
                listener.on2FACodeFilled(code);
                // Only codes that actually reach a listener are counted.
                attemptsCount++;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    // endregion


    // region PRIVATE METHODS

    private void enableUserInteraction(Boolean enable) {
        this.userInteractionEnabled = enable;

        pinView.setEnabled(enable);
        request2FACodeButton.setEnabled(enable);
        cancelButton.setEnabled(enable);
    }

    private void request2FACode() {
        CwalletFrSDK.with(this.getContext()).request2FACode(new Request2FACodeListener() {
            @Override
            public void onRequest2FACodeSucceed() {
                // The reply can arrive after the view is destroyed; setState would then touch
                // views that are gone, so it is skipped.
                if (getView() == null) return;
                setState(ValidationState.FILLING, null);
            }

            @Override
            public void onRequest2FACodeFailed(CWalletException exception) {
                if (getView() == null) return;
                setState(ValidationState.INVALID, exception.getMessage());
            }
        });
    }

    // endregion
}
