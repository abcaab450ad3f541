/*
 * Shows the result of checking an offer barcode, in one of two modes chosen by the offerScan
 * navigation argument. In scan mode the fragment asks the activity-scoped view model to search
 * offers for the scanned barcode, lists any matches, and lets the user open or clip them.
 * Otherwise it only reports whether the given offer is valid, with the barcode shown in bold.
 * onViewCreated must create the adapter before initViews attaches it, and then observeViewModel
 * collects the view model's uiState and offersForScan while the view is at least STARTED. A clip
 * that succeeds refreshes the list, logs analytics and may open a bonus invitation dialog; adapter
 * callbacks feed back through the listener methods.
 */
package fr.tallano.cwallet.activity.home.ui.offers.verify

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.adapter.offers.OffersAdapter
import fr.tallano.cwallet.adapter.offers.OffersItemsAdapter
import fr.tallano.cwallet.adapter.offers.OffersSectionItem
import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper
import fr.tallano.cwallet.cwalletsdk.model.InreadCover
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.cwalletsdk.model.Spotlight
import fr.tallano.cwallet.databinding.FragmentCheckOfferResultBinding
import fr.tallano.cwallet.dialog.BonusInvitationDialog
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.extension.showMessage
import fr.tallano.cwallet.service.analytics.AppsFlyerService
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.utils.CustomTypefaceSpan
import fr.tallano.cwallet.viewmodel.CheckOfferResultViewModel
import kotlinx.coroutines.launch

@AndroidEntryPoint(CWalletFragment::class)
class CheckOfferResultFragment :
    Hilt_CheckOfferResultFragment(),
    OffersAdapter.OffersAdapterListener {
    /**
     * Holds the view binding; it is non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentCheckOfferResultBinding? = null
    /**
     * Throws a NullPointerException if read outside that window, so it must not be used from
     * callbacks that can fire after the view is destroyed.
     */
    private val binding get() = _binding!!

    private val args: CheckOfferResultFragmentArgs by navArgs()
    /**
     * Scoped to the activity, so its state outlives this fragment and is shared with other
     * fragments of the same activity; this is why handled states are cleared after use.
     */
    private val checkOfferResultViewModel: CheckOfferResultViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated before initViews, which attaches it to the RecyclerView.
     */
    lateinit var offersItemsAdapter: OffersItemsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCheckOfferResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        offersItemsAdapter = OffersItemsAdapter(this)
        initViews()
        observeViewModel()

        // In scan mode the initial texts from the arguments are only provisional; the
        // offersForScan collector replaces them once results arrive.
        if (args.offerScan) {
            checkOfferResultViewModel.searchScannedBarcodeOffers(args.barcode)
        }
    }

    private fun initViews() {
        setIsValidTexts(args.isValidOffer)
        binding.backAction.setOnClickListener {
            if (args.offerScan) {
                val navController = findNavController()
                // popBackStack with an id returns false when that destination is not on the back
                // stack, in which case a plain single pop is used instead.
                val idExists = navController.popBackStack(R.id.offersFragment, false)
                if (!idExists) {
                    navController.popBackStack()
                }
            } else {
                findNavController().popBackStack()
            }
        }

        if (args.offerScan) {
            binding.rvScannedOffers.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = offersItemsAdapter
            }
            // The list stays hidden until offersForScan emits a non-empty list.
            binding.rvScannedOffers.setVisibility(View.GONE)

            if (args.offerScan) {
                binding.tryAgainAction.visibility = View.VISIBLE
                // The result is posted on the parent fragment manager under
                // RESULT_CHECK_OFFER_RESULT, so a screen listening for that key there gets
                // tryAgain = true after this one is popped.
                binding.tryAgainAction.setOnClickListener {
                    // Send a try-again result back to the previous screen
                    parentFragmentManager.setFragmentResult(
                        RESULT_CHECK_OFFER_RESULT,
                        bundleOf(RESULT_TRY_AGAIN to true),
                    )
                    findNavController().popBackStack()
                }
            }

            // Listen for barcode result
            parentFragmentManager.setFragmentResultListener(
                "barcodeKey",
                viewLifecycleOwner,
            ) { _, bundle ->
                val value = bundle.getString("barcode") ?: return@setFragmentResultListener
                // The listener removes itself before posting the same barcode under the same key.
                // Otherwise it would receive its own result again while this view is active, and
                // the stored result is left for whichever listener registers for that key next.
                parentFragmentManager.clearFragmentResultListener("barcodeKey")
                parentFragmentManager.setFragmentResult(
                    "barcodeKey",
                    bundleOf("barcode" to value),
                )
                findNavController().popBackStack()
            }
        }
        // Done returns to the offers list in scan mode and to the offer details otherwise, falling
        // back to a single pop when that destination is absent.
        binding.doneAction.setOnClickListener {
            val navController = findNavController()
            val idExists = if (args.offerScan) {
                navController.popBackStack(R.id.offersFragment, false)
            } else {
                navController.popBackStack(R.id.offerDetailsFragment, false)
            }
            if (!idExists) {
                navController.popBackStack()
            }
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels both collectors when the view drops below STARTED and
            // relaunches them when it is STARTED again; the two launch blocks run side by side.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    checkOfferResultViewModel.uiState.collect { state ->
                        when (state) {
                            is CheckOfferResultViewModel.UiState.Error -> {
                                parentActivity?.hideLoading()
                                FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.HOME_PAGE_ERROR)
                                parentActivity?.showError(state.error.message)
                                // Once the error is shown, the shared view model is told to clear
                                // its state, as in the clip-success branch below.
                                checkOfferResultViewModel.clearUIState()
                            }
                            is CheckOfferResultViewModel.UiState.Idle -> {
                                parentActivity?.hideLoading()
                            }
                            is CheckOfferResultViewModel.UiState.Loading -> {
                                parentActivity?.showLoading()
                            }
                            is CheckOfferResultViewModel.UiState.LoadingSuccess -> {
                                parentActivity?.hideLoading()
                            }
                            is CheckOfferResultViewModel.UiState.AddToBasketSuccess -> {
                                parentActivity?.hideLoading()
                                // Reloads the adapter from the current value of offersForScan so
                                // that the clipped offer's new state is shown.
                                offersItemsAdapter.setNewData(checkOfferResultViewModel.offersForScan.value)
                                showBonusInvitationIfNeeded(state.offer)
                                // Analytics parameters: the retailer name, which can be null when
                                // no retailer is current, the offer title, and the fixed page
                                // "Search".
                                val bundle = Bundle().apply {
                                    val currentRetailer = RetailersHelper.getCurrentRetailer()
                                    putString("Retailer", currentRetailer?.name)
                                    putString("Offer", state.offer.title)
                                    putString("Page", "Search")
                                }
                                FAnalyticsService.logEvent(
                                    FAnalyticsService.FAnalyticsEvent.CLIP_OFFER,
                                    bundle,
                                )
                                AppsFlyerService.logEvent(
                                    requireContext(),
                                    "Clip",
                                    mapOf(
                                        "Offer name" to state.offer.title,
                                        "Offer_ref" to state.offer.offerRef,
                                    ),
                                )

                                checkOfferResultViewModel.clearUIState()
                            }
                        }
                    }
                }
                launch {
                    // Runs on every emission; loading is hidden in either mode, but the list and
                    // texts are only updated in scan mode. For example, a list of two offers calls
                    // setIsValidTexts(true), shows the scan "ok" texts and makes the list visible,
                    // while an empty list shows the "ko" texts and hides it.
                    checkOfferResultViewModel.offersForScan.collect { offers ->
                        parentActivity?.hideLoading()
                        if (args.offerScan) {
                            setIsValidTexts(!offers.isEmpty())
                            if (offers.isEmpty()) {
                                binding.rvScannedOffers.setVisibility(View.GONE)
                            } else {
                                offersItemsAdapter.setNewData(offers)
                                binding.rvScannedOffers.setVisibility(View.VISIBLE)
                            }
                            checkOfferResultViewModel.clearUIState()
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes to the scan or offer wording depending on the navigation mode, so callers only pass
     * the validity.
     */
    fun setIsValidTexts(isValid: Boolean) {
        if (args.offerScan) {
            setIsValidScanTexts(isValid)
        } else {
            setIsValidOfferTexts(isValid)
        }
    }

    /**
     * Non-scan wording: the description embeds args.barcode, which is then made bold, and the
     * valid or error animation is played.
     */
    private fun setIsValidOfferTexts(isValid: Boolean) {
        if (isValid) {
            binding.title.text = getString(R.string.check_offer_result_ok_title)
            val description =
                getString(
                    R.string.check_offer_result_ok_description,
                    args.barcode,
                )
            // Bolds from index 14 for the length of the barcode; for example, a 13-character
            // barcode spans indices 14 to 27. The end index must not exceed the description
            // length, or setSpan throws.
            setBoldSpan(binding.description, description, 14, 14 + args.barcode.length)

            binding.animationView.setAnimation(R.raw.valid)
            binding.animationView.playAnimation()
        } else {
            binding.title.text = getString(R.string.check_offer_result_ko_title)
            val description =
                getString(
                    R.string.check_offer_result_ko_description,
                    args.barcode,
                )
            setBoldSpan(binding.description, description, 14, 14 + args.barcode.length)

            binding.animationView.setAnimation(R.raw.error)
            binding.animationView.playAnimation()
        }
    }

    /**
     * Scan wording uses fixed strings without the barcode, so no span is applied.
     */
    private fun setIsValidScanTexts(isValid: Boolean) {
        if (isValid) {
            binding.title.text = getString(R.string.check_offer_result_scan_ok_title)
            binding.description.text =
                getString(R.string.check_offer_result_scan_ok_description)

            binding.animationView.setAnimation(R.raw.valid)
            binding.animationView.playAnimation()
        } else {
            binding.title.text = getString(R.string.check_offer_result_scan_ko_title)
            binding.description.text =
                getString(R.string.check_offer_result_scan_ko_description)

            binding.animationView.setAnimation(R.raw.error)
            binding.animationView.playAnimation()
        }
    }

    private fun setBoldSpan(textView: TextView, content: String, start: Int, end: Int) {
        // The bold font is loaded on each call, and the !! below throws if the font cannot be
        // resolved.
        val typeface = ResourcesCompat.getFont(requireContext(), R.font.montserrat_bold)
        val spannableString = SpannableString.valueOf(content)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking on the bold
        // style.
        spannableString.setSpan(
            CustomTypefaceSpan(typeface!!),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        textView.text = spannableString
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the destroyed view hierarchy be released; later reads of
        // binding will throw.
        _binding = null
    }

    override fun onOfferSelected(offerItem: OffersSectionItem.OfferItem) {
        Log.d(LOG_TAG, "Offer selected with ID: ${offerItem.offer.offerId}")
        // Navigation happens only when the activity has a current retailer; otherwise selecting an
        // offer does nothing.
        parentActivity?.retailersViewModel?.currentRetailer?.value?.let { retailer ->
            findNavController().navigate(
                CheckOfferResultFragmentDirections.actionCheckOfferResultFragmentToOfferDetailsFragment(
                    retailer.retailerId,
                    offerItem.offer.offerId,
                ),
            )
        }
    }

    override fun onClipOfferRequest(offerItem: OffersSectionItem.OfferItem) {
        Log.d(LOG_TAG, "Clip offer request for offer ID: ${offerItem.offer.offerId}")
        val retailerId =
            parentActivity?.retailersViewModel?.currentRetailer?.value?.retailerId
        // Only offers in the NOT_CLIPPED state are clipped, and only with a known retailer. The
        // clip call is wrapped in performActionWithValidUser, which decides whether the block
        // runs, and its outcome comes back through uiState as AddToBasketSuccess or Error.
        if (retailerId != null && offerItem.offer.state == Offer.State.NOT_CLIPPED) {
            parentActivity?.performActionWithValidUser {
                checkOfferResultViewModel.clipOffer(
                    retailerId,
                    offerItem.offer,
                )
            }
        }
    }

    /**
     * These listener callbacks have no action on this screen and are left empty.
     */
    override fun onSpotlightSelected(spotlight: Spotlight) {
    }

    override fun onInreadCoverSelected(inreadCover: InreadCover) {
    }

    override fun onCategorySelected(category: Int) {
    }

    override fun onRequestSort() {
    }

    override fun onAddLoyaltyCardRequest() {
    }

    /**
     * Called after a successful clip. The dialog appears only when the offer reports an available
     * bonus, and its action needs a current retailer. A video bonus takes precedence over a quiz;
     * an already activated quiz only shows a message, and an offer with neither does nothing.
     */
    fun showBonusInvitationIfNeeded(offer: Offer) {
        if (offer.isBonusAvailable()) {
            BonusInvitationDialog(offer) {
                val retailerId =
                    parentActivity?.retailersViewModel?.currentRetailer?.value?.retailerId

                retailerId?.let { safeRetailerId ->
                    when {
                        offer.video != null -> {
                            findNavController().navigate(
                                CheckOfferResultFragmentDirections
                                    .actionCheckOfferResultFragmentToVideoBonusFragment(
                                        retailerId = safeRetailerId,
                                        offer = offer,
                                    ),
                            )
                        }
                        offer.quiz != null -> {
                            if (offer.quiz!!.isActivated()) {
                                parentActivity?.showMessage(
                                    getString(R.string.bonus_quiz_already_granted_alert_message),
                                )
                            } else {
                                findNavController().navigate(
                                    CheckOfferResultFragmentDirections
                                        .actionCheckOfferResultFragmentToQuizBonusFragment(
                                            retailerId = safeRetailerId,
                                            offer = offer,
                                        ),
                                )
                            }
                        }
                    }
                }
            }
                .show(parentFragmentManager, "BonusInvitationDialog")
        }
    }

    /**
     * LOG_TAG prefixes the debug logs. The two RESULT_ keys form the fragment-result contract used
     * by the try-again action.
     */
    companion object {
        const val LOG_TAG = "CheckOfferResultFragment"
        const val FRAGMENT_TAG = "CheckOfferResultFragment"

        const val RESULT_CHECK_OFFER_RESULT = "checkOfferResult"
        const val RESULT_TRY_AGAIN = "tryAgain"
    }
}
