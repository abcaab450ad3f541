/*
 * Shows the challenge retailers in a three-column grid inside a bottom sheet. The list comes from
 * a RetailersViewModel that Hilt supplies to this fragment, read once when the view is created. A
 * tap logs an analytics event and passes the retailer to the callback, and only then dismisses.
 * onStart makes the sheet background transparent and opens it expanded.
 */
package fr.tallano.cwallet.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.SelectRetailerAdapter
import fr.tallano.cwallet.cwalletsdk.model.Retailer
import fr.tallano.cwallet.databinding.DialogSelectChallengesRetailerBinding
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.viewmodel.RetailersViewModel

/**
 * A bottom sheet that shows the retailers offering challenges in a grid. The picked retailer is
 * handed to [onRetailerSelected] and the sheet closes.
 *
 * The callback is a constructor argument, so it is lost if the system recreates this fragment.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class SelectChallengesRetailerDialog(
    private val onRetailerSelected: (Retailer) -> Unit
) : Hilt_SelectChallengesRetailerDialog() {

    /**
     * viewModels() scopes the view model to this fragment. It is created on first access and is
     * not the activity's instance.
     */
    private val retailersViewModel: RetailersViewModel by viewModels()

    private var _binding: DialogSelectChallengesRetailerBinding? = null
    private val binding get() = _binding!!

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme_NoBackground
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogSelectChallengesRetailerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeButton.setOnClickListener { dismiss() }

        // challengesRetailers.value is read once here. This code never observes it, so later
        // changes do not reach the adapter through this dialog.
        val adapter = SelectRetailerAdapter(retailersViewModel.challengesRetailers.value) { retailer ->
            FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.SELECT_CHALLENGES_RETAILER, Bundle().apply {
                // The event is logged before the callback runs, and stores the name's string form
                // under the Retailer_Challenges key.
                putString("Retailer_Challenges", retailer.name.toString())
            })
            onRetailerSelected(retailer)
            // Dismissing after the callback means the callback runs while the dialog is still
            // attached.
            dismiss()
        }
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        // Shown fully expanded, on a transparent sheet like the retailer selection dialog.
        val bottomSheet = (dialog as? BottomSheetDialog)?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Unlike the help sheets, the height is not changed here, so the sheet keeps the
            // layout's own height; skipCollapsed makes a downward drag hide it outright.
            behavior.skipCollapsed = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
