/*
 * Shows one offer of one retailer and lets the user clip it, ask for a refund, check it, share it,
 * open a bonus or pick a related offer. Navigation arguments feed OfferDetailsViewModel in
 * onCreate, and view-scoped collectors then push its offer, sections and interstitial back into
 * the views and the OfferAdapter. The displayed offer id lives under "offerId" in the current back
 * stack entry's saved state, so picking a related offer swaps the content in place and the choice
 * survives recreation. Results come back through that saved state ("offer" from bonus screens),
 * through the fragment result "destinationResult", and through activity callbacks for sign-in,
 * refund and wallet.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.activity.home.MainActivity
import fr.tallano.cwallet.activity.home.TabBarActivity
import fr.tallano.cwallet.activity.wallet.WalletActivity
import fr.tallano.cwallet.adapter.offer.OfferAdapter
import fr.tallano.cwallet.adapter.offer.OfferSectionItem
import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper
import fr.tallano.cwallet.cwalletsdk.model.Interstitial
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.cwalletsdk.model.Receipt
import fr.tallano.cwallet.cwalletsdk.service.offers.BrandsService
import fr.tallano.cwallet.databinding.FragmentOfferDetailsBinding
import fr.tallano.cwallet.dialog.BonusInvitationDialog
import fr.tallano.cwallet.extension.currencyString
import fr.tallano.cwallet.extension.showDecisionMessage
import fr.tallano.cwallet.extension.showMessage
import fr.tallano.cwallet.service.Navigator
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.service.analytics.FAnalyticsService.FAnalyticsEvent
import fr.tallano.cwallet.viewmodel.OfferDetailsViewModel
import fr.tallano.cwallet.viewmodel.OffersViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hilt-injected through the Hilt_ base, which the annotation ties to CWalletFragment; the class is
 * its own OfferAdapter listener, so related-offer taps and bonus requests from the list land here.
 */
@AndroidEntryPoint(CWalletFragment::class)
class OfferDetailsFragment : Hilt_OfferDetailsFragment(), OfferAdapter.OfferAdapterListener {

    companion object {
        const val LOG_TAG = "OfferDetailsFragment"
        const val FRAGMENT_TAG = "OfferDetailsFragment"
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; outside that window the binding getter
     * below throws on the !! check.
     */
    private var _binding: FragmentOfferDetailsBinding? = null

    private val binding get() = _binding!!

    /**
     * The following lazies read navigation arguments on first use, once the fragment has its
     * arguments.
     */
    private val args by navArgs<OfferDetailsFragmentArgs>()
    internal val retailerId by lazy {
        args.retailerId
    }
    /**
     * State flow over the saved "offerId" key, seeded with args.offerId. It binds to whichever
     * back stack entry is current on first read (onCreate) and fails with !! if there is none.
     * Writing the key in onRelatedOfferSelected changes its value.
     */
    internal val offerIdFlow by lazy {
        findNavController().currentBackStackEntry!!.savedStateHandle.getStateFlow("offerId", args.offerId)
    }
    private val mainCTAEnabled by lazy {
        args.mainCTAEnabled
    }
    private val autoClip by lazy {
        args.autoClip
    }
    private val programId by lazy {
        args.programId
    }
    /**
     * Starts as autoClip in onCreate.
     */
    internal var shouldClipOffer = false
    /**
     * Not reset in onDestroyView, so showInterstitial acts at most once per fragment instance even
     * if the view is recreated.
     */
    private var didDisplayInterstitial = false
    /**
     * Armed in onCreateView and onRelatedOfferSelected, consumed by updateCurrentOffer: one
     * OFFER_DETAILS_VIEW event per view creation or related-offer switch.
     */
    private var shouldSendAnalytics = false
    /**
     * A field, so the same adapter is reattached to the new RecyclerView after view recreation.
     */
    internal var adapter = OfferAdapter(this)

    internal val offerViewModel: OfferDetailsViewModel by viewModels()
    /**
     * Shared with the activity, so fetchOffers here refreshes the offer list the user returns to.
     */
    private val offersViewModel: OffersViewModel by activityViewModels()

    /**
     * Makes this retailer current unless it is an event retailer or already current. Example: arg
     * "A", current "B", not an event retailer, so current becomes "A". Arguments go to the view
     * model before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shouldClipOffer = autoClip
        retailersViewModel.retailerById(retailerId)?.let {
            if (!it.isEventRetailer && retailerId != retailersViewModel.currentRetailer.value?.retailerId) {
                retailersViewModel.setCurrentRetailer(it)
            }
        }

        // offerIdFlow.value is args.offerId on first creation, but after restoration it may be a
        // related offer picked earlier.
        offerViewModel.setArgs(retailerId, offerIdFlow.value, programId = programId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Re-armed here so each new view logs the view event once the first non-null offer
        // arrives.
        shouldSendAnalytics = true
        _binding = FragmentOfferDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d(LOG_TAG, "onViewCreated# retailerId: $retailerId, offerId: ${offerIdFlow.value}, program id: $programId")

        // Views and the adapter are wired before the observers start pushing state into them.
        initViews()
        observeViewModel()
        observeBonusChange()
        fetchInterstitial()

        // Only a result whose interstitialId matches the current interstitial counts, and only a
        // MainActivity host routes to the banner's destination.
        parentFragmentManager.setFragmentResultListener(
            "destinationResult",
            viewLifecycleOwner,
        ) { _, result ->
            if (result.getString("interstitialId") == offerViewModel.interstitial.value?.id) {
                (parentActivity as? MainActivity)?.let { mainActivity ->
                    offerViewModel.interstitial.value?.banner?.destination?.let { destination ->
                        Navigator.getInstance().handleDestination(mainActivity, this, destination)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initViews() {
        binding.backButton.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        binding.shareButton.setOnClickListener {
            shareOffer()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter

        // The analytics event is logged even when no offer is loaded (title null); navigation
        // needs a loaded offer.
        binding.checkOfferButton.setOnClickListener {
            FAnalyticsService.logEvent(
                FAnalyticsEvent.CHECK_OFFER_CLICKED,
                Bundle().apply {
                    putString("Offer", offerViewModel.currentOffer.value?.title)
                },
            )
            offerViewModel.currentOffer.value?.let {
                val action = OfferDetailsFragmentDirections.actionOfferDetailsFragmentToCheckOfferFragment(offer = it)
                findNavController().navigate(action)
            }
        }

        // When the main CTA is disabled, updateCurrentOffer never touches this button, so it stays
        // hidden.
        binding.actionButton.visibility = if (!mainCTAEnabled) View.GONE else View.VISIBLE
        binding.actionButton.setOnClickListener {
            offerViewModel.currentOffer.value?.let { offer ->
                if (offer.state == Offer.State.NOT_CLIPPED) {
                    clipOffer(retailerId, offer)
                } else {
                    // Passes the reward receipt's id only when that receipt is
                    // RejectedResubmitable; otherwise launchRefund gets null.
                    showRefundActivity(offer.offerReward?.receipt?.takeIf { it.status == Receipt.ReceiptStatus.RejectedResubmitable }?.id)
                }
            }
        }
    }

    /**
     * A null offer hides both buttons. Otherwise NOT_CLIPPED shows "clip", the three
     * waiting/rejected/clipped states show "be refunded", and any other state hides the CTA. A
     * brand missing from BrandsService leaves the brand text null.
     */
    internal fun updateCurrentOffer(offer: Offer?) {
        offer?.let {
            binding.brand.text = BrandsService.getInstance().getBrand(it.brandId)?.name
            binding.title.text = it.title

            if (mainCTAEnabled) {
                when (it.state) {
                    Offer.State.NOT_CLIPPED -> {
                        binding.actionButton.visibility = View.VISIBLE
                        binding.actionButton.text = getString(R.string.offer_clip_offer)
                    }
                    Offer.State.WAITING_FOR_RECEIPT,
                    Offer.State.REJECTED_SUBMITABLE,
                    Offer.State.CLIPPED,
                    -> {
                        binding.actionButton.visibility = View.VISIBLE
                        binding.actionButton.text = getString(R.string.offer_be_refunded)
                    }
                    else -> {
                        binding.actionButton.visibility = View.GONE
                    }
                }
            }

            // The check button follows canBeVerified regardless of mainCTAEnabled.
            if (it.canBeVerified()) {
                binding.checkOfferButton.visibility = View.VISIBLE
            } else {
                binding.checkOfferButton.visibility = View.GONE
            }

            if (shouldSendAnalytics) {
                shouldSendAnalytics = false
                FAnalyticsService.logEvent(
                    FAnalyticsEvent.OFFER_DETAILS_VIEW,
                    Bundle().apply {
                        putString("Retailer", RetailersHelper.getCurrentRetailer()?.name)
                        putString("Offer", it.title)
                    },
                )
            }
        } ?: run {
            binding.actionButton.visibility = View.GONE
            binding.checkOfferButton.visibility = View.GONE
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors start each time the view reaches STARTED and are cancelled when it stops,
            // so no UI update hits a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectManageState()
            }
        }
    }

    /**
     * Launches the ui state, section items, current offer and interstitial observers, each in its
     * own coroutine of the given lifecycle scope.
     */
    private suspend fun CoroutineScope.collectManageState() {
        ObserveViewModelCoroutine(this@OfferDetailsFragment).invokeSuspend(this)
    }

    /**
     * Refreshes the offer, then opens its bonus screen.
     */
    private suspend fun requestOfferBonus() {
        OnOfferBonusRequestCoroutine(this).invokeSuspend()
    }

    /**
     * Bonus screens hand back an updated offer under "offer" in this entry's saved state. The key
     * is removed after use, because the LiveData would otherwise redeliver the stale offer to the
     * observer of the next view. The basket refresh only applies inside WalletActivity.
     */
    private fun observeBonusChange() {
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Offer>("offer")?.observe(viewLifecycleOwner) { updatedOffer ->
            offerViewModel.updateOffer(updatedOffer)

            // Consumed
            findNavController().currentBackStackEntry?.savedStateHandle?.remove<Offer>("offer")

            // Update wallet
            (parentActivity as? WalletActivity)?.let { activity ->
                activity.walletViewModel?.fetchBasket(retailerId)
            }
        }
    }

    /**
     * Already-clipped offers, including related ones, are ignored. The clip waits for a valid
     * user, and refreshBefore is true only when the result reports a fresh sign-in.
     */
    private fun clipOffer(retailerId: String, offer: Offer) {
        if (offer.state == Offer.State.NOT_CLIPPED) {
            parentActivity?.let { activity ->
                activity.performActionWithValidUser { result ->
                    if (result.resultCode == CWalletActivity.RESULT_DID_SIGN_IN) {
                        offerViewModel.clipOffer(retailerId = retailerId, offer = offer, refreshBefore = true)
                    } else {
                        offerViewModel.clipOffer(retailerId = retailerId, offer = offer, refreshBefore = false)
                    }
                }
            }
        }
    }

    /**
     * Shows nothing unless isBonusAvailable. Accepting the dialog opens the bonus screen for the
     * same retailer and offer.
     */
    internal fun showBonusInvitationIfNeeded(retailerId: String, offer: Offer) {
        if (offer.isBonusAvailable) {
            BonusInvitationDialog(offer) {
                launchAvailableBonusFragment(retailerId, offer)
            }.show(parentFragmentManager, "BonusInvitationDialog")
        }
    }

    /**
     * A video takes precedence over a quiz, and an offer with neither does nothing. An already
     * activated video first shows the "already granted" message and still opens the video screen
     * once it is dismissed.
     */
    internal fun launchAvailableBonusFragment(retailerId: String, offer: Offer) {
        val video = offer.video
        if (video != null) {
            FAnalyticsService.logEvent(
                FAnalyticsEvent.BONUS_VIDEO_CLICKED,
                Bundle().apply { putString("Offer", offer.title) },
            )
            if (!video.isActivated) {
                val action = OfferDetailsFragmentDirections.actionOfferDetailsFragmentToVideoBonusFragment(retailerId = retailerId, offer = offer)
                findNavController().navigate(action)
            } else {
                parentActivity?.let {
                    it.showMessage(getString(R.string.bonus_video_already_granted_alert_message)) {
                        val action = OfferDetailsFragmentDirections.actionOfferDetailsFragmentToVideoBonusFragment(retailerId = retailerId, offer = offer)
                        findNavController().navigate(action)
                    }
                }
            }
        } else if (offer.quiz != null) {
            FAnalyticsService.logEvent(
                FAnalyticsEvent.BONUS_QUIZ_CLICKED,
                Bundle().apply { putString("Offer", offer.title) },
            )
            val action = OfferDetailsFragmentDirections.actionOfferDetailsFragmentToQuizBonusFragment(retailerId = retailerId, offer = offer)
            findNavController().navigate(action)
        }
    }

    /**
     * Logs the click with page, retailer and offer title, then starts the refund flow.
     */
    private fun showRefundActivity(id: String?) {
        FAnalyticsService.logEvent(
            FAnalyticsEvent.REFUND_BUTTON_CLICKED,
            Bundle().apply {
                putString("Page", "Offer detail")
                putString("Retailer", RetailersHelper.getCurrentRetailer()?.name)
                putString("Offer", offerViewModel.currentOffer.value?.title)
            },
        )

        // Whatever the result, setArgs is called again with the current offer id (and true) before
        // the result code is examined.
        parentActivity?.launchRefund(id) { result ->
            offerViewModel.setArgs(retailerId, offerIdFlow.value, true)
            // RESULT_REFUND_TO_OFFERS leaves this screen and refreshes the retailer's offers; RESULT_REFUND_TO_WALLET moves on to
            // the wallet.
            if (result.resultCode == CWalletActivity.RESULT_REFUND_TO_OFFERS) {
                findNavController().popBackStack()
                offersViewModel.fetchOffers(retailerId, true)
            } else if (result.resultCode == CWalletActivity.RESULT_REFUND_TO_WALLET) {
                showWalletActivity()
            }
        }
    }

    /**
     * RESULT_REFUND_TO_OFFERS pops this screen without refreshing offers, unlike the same code in
     * showRefundActivity.
     */
    private fun showWalletActivity() {
        parentActivity?.launchWallet { result ->
            if (result.resultCode == CWalletActivity.RESULT_REFUND_TO_WALLET) {
                // On RESULT_REFUND_TO_WALLET the screen is popped and offers refreshed only inside a
                // TabBarActivity; other hosts stay on this offer.
                if (parentActivity is TabBarActivity) {
                    findNavController().popBackStack()
                    offersViewModel.fetchOffers(retailerId, true)
                }
            } else if (result.resultCode == CWalletActivity.RESULT_REFUND_TO_OFFERS) {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Plain-text ACTION_SEND through a chooser. Subject and body both format the discount as
     * currency together with the title. Nothing happens while no offer is loaded.
     */
    private fun shareOffer() {
        offerViewModel.currentOffer.value?.let {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"

            val subject = resources.getString(R.string.offer_share_title, it.discount.currencyString(), it.title)
            val body = resources.getString(R.string.offer_share_body, it.discount.currencyString(), it.title)
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            sendIntent.putExtra(Intent.EXTRA_TEXT, body)
            startActivity(
                Intent.createChooser(
                    sendIntent,
                    getString(R.string.share_on),
                ),
            )
            FAnalyticsService.logEvent(
                FAnalyticsEvent.SHARE,
                Bundle().apply { putString("Offer", offerViewModel.currentOffer.value?.title) },
            )
        }
    }

    /**
     * Replaces the shown offer without navigating. The analytics flag is re-armed, the list is
     * scrolled to the top, and the new id is saved. setArgs reads offerIdFlow.value, so the
     * saved-state write must come first.
     */
    override fun onRelatedOfferSelected(relatedOfferItem: OfferSectionItem.RelatedOfferItem) {
        shouldSendAnalytics = true

        binding.recyclerView.scrollToPosition(0)
        findNavController().currentBackStackEntry?.savedStateHandle?.set("offerId", relatedOfferItem.offer.offerId)
        offerViewModel.setArgs(retailerId, offerIdFlow.value)
    }

    /**
     * Goes through clipOffer, so a related offer that is already clipped is ignored.
     */
    override fun onClipRelatedOfferRequest(relatedOfferItem: OfferSectionItem.RelatedOfferItem) {
        clipOffer(retailerId, relatedOfferItem.offer)
    }

    /**
     * After a fresh sign-in, the bonus request runs in a view-scoped coroutine; otherwise the
     * bonus screen opens directly for the loaded offer, or nothing happens while none is loaded.
     */
    override fun onOfferBonusRequest() {
        parentActivity?.performActionWithValidUser { result ->
            if (result.resultCode == CWalletActivity.RESULT_DID_SIGN_IN) {
                viewLifecycleOwner.lifecycleScope.launch {
                    requestOfferBonus()
                }
            } else {
                offerViewModel.currentOffer.value?.let {
                    launchAvailableBonusFragment(retailerId, it)
                }
            }
        }
    }

    /**
     * Keyed on the current retailer that onCreate may have just set, not on the retailerId
     * argument. Nothing is fetched when there is no current retailer.
     */
    private fun fetchInterstitial() {
        retailersViewModel.currentRetailer.value?.retailerId?.let {
            offerViewModel.fetchInterstitial(offerId = offerIdFlow.value, viewName = "offer", retailerId = it)
        }
    }

    /**
     * A banner wins over a popup: it navigates to the interstitial screen, whose answer returns as
     * "destinationResult". A popup shows a decision dialog whose accept routes to its destination
     * only inside MainActivity. An interstitial with neither is still marked as displayed.
     */
    internal fun showInterstitial(interstitial: Interstitial) {
        if (!didDisplayInterstitial) {
            didDisplayInterstitial = true

            interstitial.banner?.let {
                val action = OfferDetailsFragmentDirections.actionOfferDetailsFragmentToInterstitialFragment(
                    interstitial = interstitial,
                )
                findNavController().navigate(action)
            } ?: interstitial.popup?.let {
                parentActivity?.let { activity ->
                    activity.showDecisionMessage(
                        message = it.content,
                        accept = it.openLabel,
                        deny = it.closeLabel,
                        title = it.title,
                        completion = { response ->
                            if (response) {
                                (parentActivity as? MainActivity)?.let { mainActivity ->
                                    Navigator.getInstance().handleDestination(mainActivity, this, it.destination)
                                }
                            }
                        },
                    )
                }
            }
        }
    }
}
