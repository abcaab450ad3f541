/*
 * A bottom sheet with three help lines, each with part of its text set in a bold typeface. When it
 * starts, the sheet fits its content height, opens fully expanded and skips the collapsed state.
 */
package fr.tallano.cwallet.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import fr.tallano.cwallet.R
import fr.tallano.cwallet.databinding.DialogRefundHelpBinding
import fr.tallano.cwallet.utils.CustomTypefaceSpan

class RefundHelpDialog : BottomSheetDialogFragment() {

    private var _binding: DialogRefundHelpBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogRefundHelpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeButton.setOnClickListener { dismiss() }

        // The offsets are character indices, start inclusive and end exclusive. Each string must
        // be at least end characters long, or setSpan throws. For example, refund_help_2 gets
        // characters 10 to 20 in bold.
        setBoldSpan(binding.tutorial0, getString(R.string.refund_help_0), 0, 7)
        setBoldSpan(binding.tutorial1, getString(R.string.refund_help_1), 0, 7)
        setBoldSpan(binding.tutorial2, getString(R.string.refund_help_2), 10, 21)

        view.findViewById<MaterialButton>(R.id.closeButton).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // design_bottom_sheet is the Material container that holds this layout. It is looked up in
        // onStart, once the dialog has been shown.
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).apply {
                it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                state = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed set, dragging the sheet down hides it instead of stopping at
                // a collapsed height.
                skipCollapsed = true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setBoldSpan(textView: TextView, text: String, start: Int, end: Int) {
        // The font is loaded on every call. If it fails to load, the non-null assertion below
        // throws.
        val typeface = ResourcesCompat.getFont(requireContext(), R.font.montserrat_bold)
        val span = SpannableString.valueOf(text)
        span.setSpan(CustomTypefaceSpan(typeface!!), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = span
    }

    companion object {
        const val FRAGMENT_TAG = "RefundHelpDialog"
        const val LOG_TAG = "RefundHelpDialog"
    }
}
