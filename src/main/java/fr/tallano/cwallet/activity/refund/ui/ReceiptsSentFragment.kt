/*
 * Shows the confirmation screen after receipts are sent. Its title, next-step texts and payment
 * wording depend on the isL2CMode navigation argument and on the current user. The view binding is
 * created in onCreateView and filled in onViewCreated through initViews, which wires the buttons,
 * styles the step texts and then sets the payment details. The close, home and wallet buttons all
 * finish the hosting activity and differ only in the result code they set. The payment link
 * instead navigates within the nav graph.
 */
package fr.tallano.cwallet.activity.refund.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.core.content.res.ResourcesCompat
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper
import fr.tallano.cwallet.databinding.FragmentReceiptsSentBinding
import fr.tallano.cwallet.utils.CustomTypefaceSpan

class ReceiptsSentFragment : CWalletFragment() {

    /**
     * Read lazily from the fragment's arguments through the generated args class. isL2CMode
     * re-reads it on each access and is false when the argument is absent.
     */
    private val args: ReceiptsSentFragmentArgs by navArgs()
    /**
     * Assigned in onCreateView, so any view access before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentReceiptsSentBinding
    private val isL2CMode: Boolean
        get() = args.isL2CMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentReceiptsSentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Closing sets no result code here, so the caller gets whatever result the activity
        // already holds.
        binding.closeButton.setOnClickListener {
            parentActivity?.finish()
        }

        // result codes tell the calling activity where to go next
        binding.homeButton.setOnClickListener {
            // The home and wallet buttons differ only in the result code handed back before
            // finishing, so the caller must recognise RESULT_REFUND_TO_OFFERS and RESULT_REFUND_TO_WALLET.
            parentActivity?.setResult(CWalletActivity.RESULT_REFUND_TO_OFFERS)
            parentActivity?.finish()
        }

        binding.walletButton.setOnClickListener {
            parentActivity?.setResult(CWalletActivity.RESULT_REFUND_TO_WALLET)
            parentActivity?.finish()
        }

        // Unlike the buttons above, this keeps the activity open and pushes the payment methods
        // screen onto the back stack.
        binding.managePaymentMethod.setOnClickListener {
            findNavController().navigate(R.id.action_receiptsSentFragment_to_paymentMethodsFragment)
        }

        if (isL2CMode) binding.title.text = getString(R.string.receipt_confirmation_l2c_title)
        else binding.title.text = getString(R.string.receipt_confirmation_title)

        initStepTextViews()

        initPaymentDetails()
    }

    /**
     * Each call bolds the character range from start up to but not including end in a localized
     * string. The offsets are hardcoded, so changing or translating these strings needs matching
     * offsets, and an end past the string length makes setSpan throw. For example, L2C step 0
     * bolds characters 20 through 82.
     */
    private fun initStepTextViews() {
        if (isL2CMode) {
            binding.step0.text = getBoldSpannableString(
                20,
                83,
                getString(R.string.receipt_confirmation_l2c_next_step_0)
            )
            binding.step1.text = getBoldSpannableString(
                26,
                29,
                getString(R.string.receipt_confirmation_l2c_next_step_1)
            )
            // L2C mode has only two steps, so the third row is removed from the layout rather than
            // left blank.
            binding.step2Layout.visibility = View.GONE
        } else {
            binding.step0.text = getBoldSpannableString(
                18,
                26,
                getString(R.string.receipt_confirmation_next_step_0)
            )
            binding.step1.text = getBoldSpannableString(
                19,
                26,
                getString(R.string.receipt_confirmation_next_step_1)
            )
            binding.step2.text = getBoldSpannableString(
                6,
                19,
                getString(R.string.receipt_confirmation_next_step_2)
            )
        }
    }

    /**
     * Returns the text unstyled when the fragment has no context. The !! throws if the bold font
     * cannot be loaded.
     */
    private fun getBoldSpannableString(start: Int, end: Int, text: String): SpannableString {
        val spannableString = SpannableString.valueOf(text)

        context?.let { context ->
            ResourcesCompat.getFont(context, R.font.montserrat_bold)!!.let { font ->
                CustomTypefaceSpan(font).also {
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either boundary from picking up
                    // the bold face.
                    spannableString.setSpan(it, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return spannableString
    }

    private fun initPaymentDetails() {
        // With no current user this returns before touching the views, leaving the layout's
        // default texts.
        val customer = userViewModel?.currentUser?.value ?: return

        // Either a saved payment method or a current retailer that allows using the balance counts
        // as a way to be paid. A null retailer counts as not allowing it.
        if (customer.hasPaymentMethod() ||
            RetailersHelper.getCurrentRetailer()?.canUseBalance() == true
        )  {
            binding.paymentDetails.text =
                getString(R.string.receipt_confirmation_payment_method)
            binding.managePaymentMethod.text =
                getString(R.string.receipt_confirmation_manage_payment_method)
        } else {
            binding.paymentDetails.text =
                getString(R.string.receipt_confirmation_payment_missing)
            binding.managePaymentMethod.text =
                getString(R.string.receipt_confirmation_manage_add_payment_method)
        }
    }

    companion object {
        const val FRAGMENT_TAG = "ReceiptsSentFragment"

        const val LOG_TAG = "ReceiptsSentFragment"
    }
}
