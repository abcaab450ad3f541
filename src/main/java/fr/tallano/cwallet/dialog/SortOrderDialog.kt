package fr.tallano.cwallet.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import fr.tallano.cwallet.R
import fr.tallano.cwallet.viewmodel.OffersViewModel

/**
 * The callback lives only in the constructor, so a copy recreated by the framework after a
 * configuration change has none and needs a no-argument constructor to be rebuilt.
 */
class SortOrderDialog(private val onSortOrderSelected: (OffersViewModel.SortOrder) -> Unit) : BottomSheetDialogFragment() {

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme_NoBackground
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_select_sort_order, container, false)
        // Close and cancel both dismiss without calling the callback, leaving the current sort
        // order unchanged.
        view.findViewById<MaterialButton>(R.id.closeButton).setOnClickListener { dismiss() }
        view.findViewById<MaterialButton>(R.id.cancelButton).setOnClickListener { dismiss() }
        // Each sort button reports its order before dismissing, so the caller receives the choice
        // even though the sheet then closes.
        view.findViewById<MaterialButton>(R.id.byDateButton).setOnClickListener {
            onSortOrderSelected(OffersViewModel.SortOrder.BY_DATE)
            dismiss()
        }
        view.findViewById<MaterialButton>(R.id.byDiscountButton).setOnClickListener {
            onSortOrderSelected(OffersViewModel.SortOrder.BY_DISCOUNT)
            dismiss()
        }
        view.findViewById<MaterialButton>(R.id.byBonusButton).setOnClickListener {
            onSortOrderSelected(OffersViewModel.SortOrder.BY_BONUS)
            dismiss()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    companion object {
        const val FRAGMENT_TAG = "SortOrderDialog"
    }
}
