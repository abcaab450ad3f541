/*
 * Shows the sponsorship help layout in a bottom sheet. onCreateView inflates the view binding,
 * onViewCreated makes the close button dismiss the sheet, and onDestroyView drops the binding so
 * the fragment keeps no reference to a destroyed view.
 */
package fr.tallano.cwallet.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import fr.tallano.cwallet.databinding.DialogSponsorshipHelpBinding

/**
 * A bottom sheet explaining how sponsorship works, closed with its close button.
 */
class SponsorshipHelpDialog : BottomSheetDialogFragment() {

    private var _binding: DialogSponsorshipHelpBinding? = null
    /**
     * Non-null access to the binding, valid only between onCreateView and onDestroyView; reading
     * it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogSponsorshipHelpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
