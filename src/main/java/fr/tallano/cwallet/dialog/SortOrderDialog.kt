/*
 * Offers three sort orders in a bottom sheet and routes the chosen one either to an optional
 * constructor callback or, when none was given, to setSortOrder on the activity-scoped
 * OffersViewModel. Every choice goes through select, which then dismisses, while the close and
 * cancel buttons, back and outside taps close the sheet without choosing.
 */
package fr.tallano.cwallet.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import fr.tallano.cwallet.R
import fr.tallano.cwallet.viewmodel.OffersViewModel

/**
 * The callback lives only in the constructor, so a copy recreated by the framework after a
 * configuration change has none; it hands the choice to the activity's OffersViewModel, the one
 * the offers screen shares.
 */
class SortOrderDialog(private val onSortOrderSelected: ((OffersViewModel.SortOrder) -> Unit)? = null) : BottomSheetDialogFragment() {

    private val offersViewModel: OffersViewModel by activityViewModels()

    private fun select(sortOrder: OffersViewModel.SortOrder) {
        // invoke returns Unit, which is non-null, so the elvis branch runs only when there is no
        // callback. Only one of the two targets is ever updated.
        onSortOrderSelected?.invoke(sortOrder) ?: offersViewModel.setSortOrder(sortOrder)
        dismiss()
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme_NoBackground
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Unlike SelectRetailerDialog, cancelability here is always on, including taps outside the
        // sheet.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_select_sort_order, container, false)
        // Close and cancel dismiss without calling select, so the sort order is left as it was.
        view.findViewById<MaterialButton>(R.id.closeButton).setOnClickListener { dismiss() }
        view.findViewById<MaterialButton>(R.id.cancelButton).setOnClickListener { dismiss() }
        // Each sort button passes one fixed SortOrder constant through select.
        view.findViewById<MaterialButton>(R.id.byDateButton).setOnClickListener {
            select(OffersViewModel.SortOrder.BY_DATE)
        }
        view.findViewById<MaterialButton>(R.id.byDiscountButton).setOnClickListener {
            select(OffersViewModel.SortOrder.BY_DISCOUNT)
        }
        view.findViewById<MaterialButton>(R.id.byBonusButton).setOnClickListener {
            select(OffersViewModel.SortOrder.BY_BONUS)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listeners are already wired in onCreateView, so this method and onStart only call
        // the superclass.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    companion object {
        const val FRAGMENT_TAG = "SortOrderDialog"
    }
}
