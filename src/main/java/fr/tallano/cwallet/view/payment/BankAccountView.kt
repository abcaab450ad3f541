/*
 * Shows the customer's bank account as a switch plus IBAN, beneficiary and BIC fields, and passes
 * user intent to PaymentMethodsListener instead of changing anything itself. The customer setter
 * updates the switch silently and sets visibility. A touch flag tells user toggles apart from
 * toggles made in code. A user toggle is visually reverted and turned into an edition or removal
 * request.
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
import fr.tallano.cwallet.databinding.ViewBankAccountBinding

class BankAccountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewBankAccountBinding
    var listener: PaymentMethodsListener? = null
    /**
     * True only while setCheckedSilently writes the switch, so the checked-change callback fired
     * during that write is ignored.
     */
    private var suppressSwitchListener = false
    /**
     * Set on ACTION_DOWN on the switch. It is cleared when the callback consumes it or when a
     * silent write happens, so a later change made in code is not taken for a user action.
     */
    private var userInitiated = false

    var customer: Customer? = null
        set(value) {
            field = value
            val iban = value?.iban
            // A null customer and an empty IBAN are treated alike: the switch is unchecked and the
            // details are hidden.
            val empty = iban.isNullOrEmpty()
            setCheckedSilently(!empty)
            if(!empty) {
                binding.iban.setText(value.iban)
                binding.beneficiary.setText(value.beneficiary)
                binding.bic.setText(value.bic)
                binding.beneficiaryFieldsLayout.visibility = View.VISIBLE
                binding.ibanFieldsLayout.visibility = View.VISIBLE
                // The BIC is written into its field, but its row stays hidden.
                binding.bicFieldsLayout.visibility = View.GONE
                binding.detailsLayout.visibility = View.VISIBLE
            } else {
                binding.detailsLayout.visibility = View.GONE
            }
        }

    fun setCheckedSilently(checked: Boolean) {
        userInitiated = false
        suppressSwitchListener = true
        // Setting isChecked invokes the checked-change listener synchronously, which sees the
        // suppress flag and returns early.
        binding.switchAccountButton.isChecked = checked
        suppressSwitchListener = false
    }

    fun setEnabledSilently(enabled: Boolean) {
        userInitiated = false
        binding.switchAccountButton.isEnabled = enabled
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewBankAccountBinding.inflate(inflater, this, true)

        binding.editButton.setOnClickListener {
            Log.d("BankAccountView", "Edit button clicked")
            listener?.requestBankAccountEdition()
        }

        // Returns false so the switch still receives the touch and toggles.
        binding.switchAccountButton.setOnTouchListener { _, event ->
            if (event.action == android.view.MotionEvent.ACTION_DOWN) {
                userInitiated = true
            }
            false
        }

        binding.switchAccountButton.setOnCheckedChangeListener { _, isChecked ->
            if (suppressSwitchListener) {
                userInitiated = false
                return@setOnCheckedChangeListener
            }
            if (userInitiated) {
                userInitiated = false
                // Revert the visual toggle; the listener handles the actual change
                setCheckedSilently(!isChecked)
                Log.d("BankAccountView", "Switch changed: isChecked=$isChecked")
                // isChecked is the state the user asked for: on requests edition, off requests
                // removal. The switch keeps showing the old state until customer is set again.
                if(isChecked) {
                    listener?.requestBankAccountEdition()
                } else {
                    listener?.requestBankAccountRemoval()
                }
            }
        }
    }
}
