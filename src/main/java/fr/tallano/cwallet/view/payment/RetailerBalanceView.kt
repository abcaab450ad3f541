/*
 * Shows a switch for paying with a retailer's balance, with title, tip and info text formatted
 * from the retailer's name. The view is its own checked-change listener, and each user toggle is
 * forwarded to PaymentMethodsListener together with the current retailer.
 */
package fr.tallano.cwallet.view.payment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.FrameLayout
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.account.ui.payment.PaymentMethodsListener
import fr.tallano.cwallet.cwalletsdk.model.Retailer
import fr.tallano.cwallet.databinding.ViewRetailerBalanceBinding

class RetailerBalanceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr), CompoundButton.OnCheckedChangeListener {
    private val vb = ViewRetailerBalanceBinding.inflate(LayoutInflater.from(context), this, true)
    var listener: PaymentMethodsListener? = null;

    var retailer: Retailer? = null
        set(value) {
            field = value
            val name = value?.name
            val title = context.resources.getString(R.string.payment_method_retailer_title, name);
            vb.title.text = title;
            val tip = context.resources.getString(R.string.payment_method_retailer_tip, name, name);
            vb.tip.text = tip;
            val info = context.resources.getString(R.string.payment_method_retailer_info, name, name);
            vb.info.text = info;
            // The listener is detached while isChecked is synced to the retailer, so this sync is
            // not reported as a user request. It is then attached again.
            vb.switchButton.setOnCheckedChangeListener(null)
            // Comparing with true treats a null retailer the same as one that does not use its
            // balance, so the switch is unchecked.
            if(field?.useBalance() == true) {
                vb.switchButton.isChecked = true
            } else {
                vb.switchButton.isChecked = false
            }
            // The listener is attached only here, so toggles made before the first retailer is
            // assigned are not forwarded.
            vb.switchButton.setOnCheckedChangeListener(this)
        }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // After retailer is cleared to null, toggles are dropped instead of being forwarded.
        if(retailer != null) {
            listener?.requestRetailerBalance(this.retailer!!, isChecked)
        }
    }
}
