/*
 * Shows the customer's PayPal email together with a switch, and forwards the user's intent to
 * PaymentMethodsListener. The customer setter updates the switch silently and shows the details
 * only when an email is present. A touch flag separates user toggles from toggles made in code.
 * Unlike the bank account view, this view leaves the switch in whatever position the user moved it
 * to.
 */
package fr.tallano.cwallet.view.payment

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import fr.tallano.cwallet.activity.account.ui.payment.PaymentMethodsListener
import fr.tallano.cwallet.cwalletsdk.model.Customer
import fr.tallano.cwallet.databinding.ViewPaypalAccountBinding

class PaypalAccountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ViewPaypalAccountBinding
    var listener: PaymentMethodsListener? = null
    private var suppressSwitchListener = false
    private var userInitiated = false

    fun setCheckedSilently(checked: Boolean) {
        userInitiated = false
        // The listener fires synchronously while isChecked is written, so this flag only needs to
        // cover that one assignment.
        suppressSwitchListener = true
        binding.switchPaypalButton.isChecked = checked
        suppressSwitchListener = false
    }

    fun setEnabledSilently(enabled: Boolean) {
        userInitiated = false
        binding.switchPaypalButton.isEnabled = enabled
    }

    var customer: Customer? = null
        set(value) {
            field = value
            Log.d("PaypalAccountView", "Setting customer paypal: ${value?.paypal}")
            // A null customer or an empty email both mean unchecked, with the details hidden and
            // the email field left as it was.
            setCheckedSilently(!value?.paypal.isNullOrEmpty())
            binding.detailsLayout.visibility = if(!value?.paypal.isNullOrEmpty()) View.VISIBLE else View.GONE
            if(!value?.paypal.isNullOrEmpty()) {
                binding.email.setText(value?.paypal)
            }
        }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewPaypalAccountBinding.inflate(inflater, this, true)

        binding.editButton.setOnClickListener {
            listener?.requestPaypalEdition()
        }

        // Detect user touch on the switch
        binding.switchPaypalButton.setOnTouchListener { _, event ->
            if (event.action == android.view.MotionEvent.ACTION_DOWN) {
                userInitiated = true
            }
            false // don't consume the event
        }

        // Only a change that follows a touch on the switch is forwarded. Changes made through
        // setCheckedSilently are ignored and also clear the touch flag.
        binding.switchPaypalButton.setOnCheckedChangeListener { _, isChecked ->
            if (suppressSwitchListener) {
                userInitiated = false
                return@setOnCheckedChangeListener
            }
            if (userInitiated) {
                userInitiated = false
                // isChecked is the new position: on requests edition, off requests removal.
                if(isChecked) {
                    listener?.requestPaypalEdition()
                } else {
                    listener?.requestPaypalRemoval()
                }
            }
        }
    }
}
