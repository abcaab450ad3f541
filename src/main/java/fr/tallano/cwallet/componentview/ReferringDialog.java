/*
 * Dialog fragment that lets the user type a referral code, checks it through the CWallet SDK and
 * reports the outcome. The validate button reads the text, hands it to getReferCodeValidation with
 * this fragment as callback, then locks the input and both buttons. The SDK then calls back one of
 * the two listener methods. On success the code goes out in a broadcast limited to the app's own
 * package; on failure an alert is shown; either way the fragment dismisses itself. onAttach must
 * run first, because the click and callback paths use the stored context and activity.
 */
package fr.tallano.cwallet.componentview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.sponsorship.listener.GetReferCodeValidationListener;
import fr.tallano.cwallet.R;

public class ReferringDialog extends DialogFragment implements View.OnClickListener, GetReferCodeValidationListener {

    private Context context;
    private Activity activity;

    private AppCompatEditText refer_code_edit_text;
    private AppCompatButton cancel_button;
    private AppCompatButton validate_button;

    /**
     * Kept from the last validate click so both SDK callbacks can use the exact code that was
     * checked.
     */
    private String referCode;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws; the activity is kept for sending the
        // broadcast.
        activity = (Activity) context;
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_referring, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cancel_button = view.findViewById(R.id.cancel_button);
        validate_button = view.findViewById(R.id.validate_button);
        cancel_button.setOnClickListener(this);
        validate_button.setOnClickListener(this);

        refer_code_edit_text = view.findViewById(R.id.refer_code_edit_text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_button) {
            dismiss();
        } else if (id == R.id.validate_button) {
            validateReferCode();
        }
    }

    private void validateReferCode() {
        // No trimming or emptiness check happens here, so an empty field is sent to the SDK as an
        // empty string.
        referCode = refer_code_edit_text.getText().toString();
        checkIfCodeIsValid(referCode);
    }

    private void checkIfCodeIsValid(String referCode) {
        CwalletFrSDK.with(context).getReferCodeValidation(this, referCode);
        disableEdition();
    }

    /**
     * Locking everything, cancel included, blocks a second request and leaves the user waiting
     * until a callback dismisses the fragment.
     */
    private void disableEdition() {
        refer_code_edit_text.setEnabled(false);
        cancel_button.setEnabled(false);
        validate_button.setEnabled(false);
    }

    @Override
    public void onGetReferCodeValidationSucceed() {
        Intent intent = new Intent();
        // Receivers pick up the code from the referCode extra of this action; setPackage keeps the
        // broadcast inside this app.
        intent.setAction("ACTION_REFER_CODE_RECEIVED");
        intent.putExtra("referCode", referCode);
        intent.setPackage(context.getPackageName());
        activity.sendBroadcast(intent);
        dismiss();
    }

    @Override
    public void onGetReferCodeValidationFailed(CWalletException exception) {
        // The alert is built on the host context rather than on this fragment, so it stays on
        // screen after the dismiss below. Its message formats the rejected code into the string
        // resource.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.signup_invalid_referral_code, referCode))
                .setPositiveButton(context.getString(R.string.signup_continue), null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The sizes are set in onShow, once the dialog's buttons exist.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(14);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(14);
            }
        });
        dialog.show();
        dismiss();
    }
}
