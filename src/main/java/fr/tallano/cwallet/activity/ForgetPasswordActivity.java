/*
 * Collects an email and asks CwalletFrSDK to reset that account's password, with this activity
 * acting as its own click, text and result listener. The validate button is enabled only while the
 * field is non-empty, and it is re-checked after every edit. Success, and any error other than the
 * two email errors, opens ForgetPasswordSentActivity with the typed email and closes this screen.
 * Results carrying the login or account-creation codes run the application's pending login
 * completion, or go home when there is none.
 */
package fr.tallano.cwallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.ResetPasswordAccountListener;
import fr.tallano.cwallet.Constants;
import fr.tallano.cwallet.R;

public class ForgetPasswordActivity extends CwalletActivity implements ResetPasswordAccountListener, TextWatcher, View.OnClickListener {

    private MaterialButton validateButton;
    private EditText emailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        findViewById(R.id.passwordForgottenBackButton).setOnClickListener(this);

        validateButton = findViewById(R.id.passwordForgottenButton);
        validateButton.setOnClickListener(this);

        TextInputLayout textInputLayout = findViewById(R.id.passwordForgottenEmailInputLayout);
        emailEditText = textInputLayout.getEditText();
        emailEditText.addTextChangedListener(this);

        // Prefills the field from the "email" extra. The watcher is already attached, so this text
        // change updates the button; the call below covers the case with no extras.
        if(getIntent().getExtras() != null){
            emailEditText.setText(getIntent().getExtras().getString("email", ""));
        }

        updateValidateButton();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        startSlideOut();
    }

    /**
     * Returns to HomeActivity; FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
     * HomeActivity instance.
     */
    private void goToHome(){
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        startSlideOut();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes returned by a successful authentication
        if(resultCode == Constants.K_I_RESULT_CODE_LOGIN_DONE
                || resultCode == Constants.K_I_RESULT_CODE_CREATE_ACCOUNT_DONE){
            // Posting to the main looper runs the completion after onActivityResult returns. If
            // performLoginCompletionBlock returns true, a pending action ran and this screen just
            // closes; if it returns false, the screen falls back to HomeActivity.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(cwalletApp.performLoginCompletionBlock()){
                        // Performed an action, consider it suceeded
                        finish();
                    } else {
                        // No action before so show default behavior
                        goToHome();
                    }

                }
            });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.passwordForgottenBackButton:
                finish();
                startSlideOut();
                break;
            case R.id.passwordForgottenButton:
                showProgress();
                // The progress indicator stays until one of the listener methods below hides it.
                CwalletFrSDK.with(this).resetPasswordAccount(emailEditText.getText().toString(), this);
                break;
        }
    }

    @Override
    public void onRestPasswordAccountSucceed() {
        hideProgress();
        Intent intent = new Intent(this, ForgetPasswordSentActivity.class);
        intent.putExtra(ForgetPasswordSentActivity.EMAIL_EXTRA, emailEditText.getText().toString());
        startActivity(intent);
        startSlideIn();
        finish();
    }

    @Override
    public void onRestPasswordAccountFailed(CWalletException pE) {
        hideProgress();
        // Only invalid_email and empty_email show an alert; any other error code goes down the
        // success path, so the confirmation screen still appears.
        switch (pE.getErrorCode()) {
            case "invalid_email":
                alertDisplay("", getString(R.string.missing_email_error));
                break;
            case "empty_email":
                alertDisplay("", getString(R.string.empty_email_error));
                break;
            default:
                onRestPasswordAccountSucceed();
                break;
        }
    }

    private void goTo(){
        setResult(Constants.K_I_RESULT_CODE_LOGIN_DONE);
        finish();
    }

    /**
     * Any non-empty text enables the button, including whitespace only; no email format is checked
     * here.
     */
    private void updateValidateButton(){
        if(emailEditText.getText().toString().length() > 0){
            validateButton.setEnabled(true);
        } else {
            validateButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateValidateButton();
    }
}
