/*
 * Shows a dialog asking the user to add a payment method, offering a PayPal option and a bank
 * account option. Each option opens its edit screen from the parent activity. When a deadline
 * string is given, it is shown in an info block, and the PayPal option is hidden in the UAT_DE and
 * PROD_DE environments.
 */
package fr.tallano.cwallet.componentview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.EditBankAccountActivity;
import fr.tallano.cwallet.activity.EditPaypalActivity;
import fr.tallano.cwallet.tools.ActivityTools;

import org.apache.commons.lang3.StringUtils;

public class MissingPaymentMethodDialog extends Dialog implements View.OnClickListener {

    private Activity parentActivity;
    private String rollingTime = "";

    /**
     * The transparent drawable replaces the default window background behind the layout.
     * setCancelable(false) stops back presses and outside touches from closing the dialog, so only
     * the close button or picking an option dismisses it.
     */
    public MissingPaymentMethodDialog(Activity context, String rollingTime) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        parentActivity = context;
        this.rollingTime = rollingTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, after which window features can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_missing_payment_method);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.missingPaymentMethodCloseButton).setOnClickListener(this);
        findViewById(R.id.missingPaymentMethodPaypalLayout).setOnClickListener(this);
        findViewById(R.id.missingPaymentMethodBankAccountLayout).setOnClickListener(this);

        RoundedFrameLayout missingPaymentMethodInfoLayout = findViewById(R.id.missingPaymentMethodInfoLayout);
        // A null or empty rollingTime hides the info block; otherwise the value is inserted into
        // the missing_payment_method_deadline string.
        if (StringUtils.isNotEmpty(rollingTime)) {
            missingPaymentMethodInfoLayout.setVisibility(View.VISIBLE);
            String localizedRollingTime = getContext().getString(R.string.missing_payment_method_deadline, rollingTime);
            final TextView deadlineTextView = findViewById(R.id.missingPaymentMethodDeadlineTextView);
            deadlineTextView.setText(localizedRollingTime);
        }
        else{
            missingPaymentMethodInfoLayout.setVisibility(View.GONE);
        }
        CWalletEnvironment env = CwalletFrSDK.with(getContext()).getEnvironment();
        if (env == CWalletEnvironment.UAT_DE || env == CWalletEnvironment.PROD_DE) {
            findViewById(R.id.missingPaymentMethodPaypalLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Each option starts its screen on the parent activity, applies the slide-in transition, then
     * dismisses the dialog; clicks from any other view id do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.missingPaymentMethodCloseButton:
                dismiss();
                break;
            case R.id.missingPaymentMethodPaypalLayout:
                intent = new Intent(parentActivity, EditPaypalActivity.class);
                parentActivity.startActivity(intent);
                ActivityTools.startSlideIn(parentActivity);
                dismiss();
                break;
            case R.id.missingPaymentMethodBankAccountLayout:
                intent = new Intent(parentActivity, EditBankAccountActivity.class);
                parentActivity.startActivity(intent);
                ActivityTools.startSlideIn(parentActivity);
                dismiss();
                break;
        }
    }
}
