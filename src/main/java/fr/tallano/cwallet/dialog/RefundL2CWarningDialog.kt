package fr.tallano.cwallet.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fr.tallano.cwallet.R
import fr.tallano.cwallet.databinding.DialogRefundL2cWarningBinding

/**
 * Asks, at the start of a refund for a retailer with a loyalty card, whether the card was used at
 * the checkout. The answer goes to the callback once the dialog is dismissed; the callback is a
 * constructor argument, so it is not restored if the system recreates this fragment.
 */
class RefundL2CWarningDialog(private val onCompletion: (Completion) -> Unit) : CWalletDialogFragment() {

    enum class Completion { DidUseLoyaltyCard, DidNotUseLoyaltyCard, DidCancel }

    private var _binding: DialogRefundL2cWarningBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme_transparent)
        // Not cancelable, so the callback always gets one of the three answers.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogRefundL2cWarningBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each button dismisses first and then reports its answer; the close button reports
        // DidCancel.
        binding.closeButton.setOnClickListener { dismiss(); onCompletion(Completion.DidCancel) }
        binding.didUseLoyaltyCardButton.setOnClickListener { dismiss(); onCompletion(Completion.DidUseLoyaltyCard) }
        binding.didNotUseLoyaltyCardButton.setOnClickListener { dismiss(); onCompletion(Completion.DidNotUseLoyaltyCard) }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog's window exists, so it replaces the default window size:
        // full width and content height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so that the destroyed views are not kept through the fragment.
        _binding = null
    }

    companion object {
        const val FRAGMENT_TAG = "RefundL2CWarningDialog"
    }
}
