/*
 * Shows a barcode-scanning help sheet that dismisses on its close button. The binding reference is
 * valid only between onCreateView and onDestroyView. onStart, which runs each time the dialog
 * starts, sets the sheet's height to its content and opens it expanded.
 */
package fr.tallano.cwallet.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import fr.tallano.cwallet.databinding.DialogScanLoyaltyCardHelpBinding

/**
 * A bottom sheet explaining how to scan a barcode, closed by its close button.
 */
class ScanLoyaltyCardHelpDialog : BottomSheetDialogFragment() {

    private var _binding: DialogScanLoyaltyCardHelpBinding? = null
    /**
     * Reading this outside the view's lifetime hits the !! and throws a NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogScanLoyaltyCardHelpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // Opens fully expanded, wrapping its content.
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).apply {
                it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                state = BottomSheetBehavior.STATE_EXPANDED
                // A downward drag hides the sheet directly rather than first settling at the
                // collapsed height.
                skipCollapsed = true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view tree is not kept alive by this fragment.
        _binding = null
    }

    companion object {
        const val FRAGMENT_TAG = "ScanLoyaltyCardHelpDialog"
    }
}
