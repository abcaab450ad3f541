/*
 * Shows the retailers held by RetailersViewModel in a three-column bottom sheet and hands the
 * tapped retailer's ID back through the parent FragmentManager under RESULT_KEY. newInstance
 * stores cancelability and sheet height in the arguments, and onCreateDialog, onViewCreated and
 * onStart each read them back through requireArguments, so an instance built without arguments
 * fails there. onCreateDialog applies cancelability, onViewCreated wires the close button,
 * subtitle and grid, and onStart, once the sheet view exists, locks it expanded at the requested
 * height.
 */
package fr.tallano.cwallet.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.SelectRetailerAdapter
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.viewmodel.RetailersViewModel

/**
 * A bottom sheet dialog that displays the available retailers in a grid.
 * The user can select a retailer, and the selected retailer ID is returned via the Fragment Result API.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class SelectRetailerDialog : Hilt_SelectRetailerDialog() {
    /**
     * Scoped to this dialog by viewModels(), so it is not shared with the host activity; its
     * values are read once in onViewCreated.
     */
    private val retailersViewModel: RetailersViewModel by viewModels()

    /**
     * A missing flag defaults to true, so the dialog stays dismissable unless the caller says
     * otherwise.
     */
    private fun getCanBeCanceled(): Boolean {
        return requireArguments().getBoolean(ARG_IS_CANCELABLE, true)
    }

    /**
     * Raw pixels, not dp; 512 when absent, the same default newInstance uses.
     */
    private fun getHeightInPx(): Int {
        return requireArguments().getInt(ARG_HEIGHT_PX, 512)
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme_NoBackground
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fragment-level flag is set before the dialog is built, and the dialog-level calls
        // below apply the same value to the built dialog, including taps outside the sheet.
        setCancelable(getCanBeCanceled())
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(getCanBeCanceled())
        dialog.setCanceledOnTouchOutside(getCanBeCanceled())
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_select_retailer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val closeButton = view.findViewById<MaterialButton>(R.id.closeButton)
        val subtitle = view.findViewById<TextView>(R.id.subtitle)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)

        // The dismiss listener is attached only in the cancelable branch.
        if (getCanBeCanceled()) {
            closeButton.visibility = View.VISIBLE
            closeButton.setOnClickListener { dismiss() }
        } else {
            closeButton.visibility = View.GONE
        }

        // This check runs second and decides the final visibility: no current retailer hides the
        // close button and shows the subtitle, while a current retailer shows the button.
        if (retailersViewModel.currentRetailer.value == null) {
            closeButton.visibility = View.GONE
            subtitle.visibility = View.VISIBLE
        } else {
            closeButton.visibility = View.VISIBLE
            subtitle.visibility = View.GONE
        }

        // The grid is built from the list as it is now, and later changes to availableRetailers
        // are not observed here.
        val adapter = SelectRetailerAdapter(retailersViewModel.availableRetailers.value) { retailer ->
                // Log analytics
                FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.SELECT_RETAILER, Bundle().apply {
                    putString("Retailer_Offers", retailer.name.toString())
                })
                // Pass result and dismiss dialog
                parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(RETAILER_ID to (retailer.retailerId ?: "")))
                // The result is set before dismissing, and a null retailerId is sent as an empty
                // string, so RETAILER_ID always holds a String.
                dismiss()
            }
        // Set up RecyclerView with GridLayoutManager (3 columns)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.adapter = adapter

        // Register back press callback
        requireActivity().onBackPressedDispatcher.addCallback(this, false) {
            if (isCancelable) {
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart because the sheet container exists only once the dialog is shown.
        // The cast relies on super.onCreateDialog returning a BottomSheetDialog.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            // The sheet is fixed: no dragging, opened expanded with collapse skipped, and peek and
            // layout height equal to the argument. For example, newInstance(true) gives a 512 px
            // sheet.
            behavior.isDraggable = false
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
            behavior.peekHeight = getHeightInPx()
            // Explicitly set the sheet height
            val layoutParams = it.layoutParams
            layoutParams.height = getHeightInPx()
            it.layoutParams = layoutParams
            it.requestLayout()
        }
    }

    companion object {
        const val FRAGMENT_TAG = "SelectRetailerDialog"
        const val RESULT_KEY = "selectRetailerResult"
        const val RETAILER_ID = "retailerId"
        /**
         * The key strings differ from the parameter names, so they must match between newInstance
         * and the getters.
         */
        private const val ARG_IS_CANCELABLE = "isCancellable"
        private const val ARG_HEIGHT_PX = "height"

        /**
         * This is the path that fills the arguments the getters require.
         */
        fun newInstance(isCancelable: Boolean, heightInPx: Int = 512): SelectRetailerDialog {
            val dialog = SelectRetailerDialog()
            dialog.arguments = bundleOf(
                ARG_IS_CANCELABLE to isCancelable,
                ARG_HEIGHT_PX to heightInPx
            )
            return dialog
        }
    }
}
