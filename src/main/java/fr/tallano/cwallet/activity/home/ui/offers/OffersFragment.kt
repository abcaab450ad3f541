/*
 * Shows the home list of offers for the currently selected retailer, with a header that collapses
 * as the list scrolls. The fragment reads offers, interstitials, savings and the selected category
 * from a view model shared with the activity and renders them through OffersAdapter. User actions
 * from the adapter come back through OffersAdapterListener and become analytics events, view-model
 * calls or navigation. Fragment results from the retailer picker and the interstitial screen feed
 * back into the same view model. The binding exists only between onCreateView and onDestroyView,
 * and every view access here depends on that.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.activity.account.ui.card.LoyaltyCardsFragmentArgs
import fr.tallano.cwallet.activity.home.MainActivity
import fr.tallano.cwallet.activity.home.TabBarActivity
import fr.tallano.cwallet.adapter.offers.OffersAdapter
import fr.tallano.cwallet.adapter.offers.OffersSectionItem
import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper
import fr.tallano.cwallet.cwalletsdk.model.Interstitial
import fr.tallano.cwallet.cwalletsdk.model.InreadCover
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.cwalletsdk.model.Spotlight
import fr.tallano.cwallet.databinding.FragmentOffersBinding
import fr.tallano.cwallet.dialog.BonusInvitationDialog
import fr.tallano.cwallet.dialog.SelectRetailerDialog
import fr.tallano.cwallet.dialog.SortOrderDialog
import fr.tallano.cwallet.extension.getUsableScreenHeight
import fr.tallano.cwallet.extension.showDecisionMessage
import fr.tallano.cwallet.service.Navigator
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.utils.LinearLayoutManagerAccurateOffset
import fr.tallano.cwallet.utils.MetricsHelper
import fr.tallano.cwallet.view.offers.InreadCoverViewHolder
import fr.tallano.cwallet.viewmodel.OffersViewModel
import kotlinx.coroutines.launch

/**
 * Hilt builds Hilt_OffersFragment on top of CWalletFragment, so this class gets CWalletFragment's
 * members (such as parentActivity) together with injection.
 */
@AndroidEntryPoint(CWalletFragment::class)
class OffersFragment : Hilt_OffersFragment(),
    OffersAdapter.OffersAdapterListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
     * a NullPointerException.
     */
    private var _binding: FragmentOffersBinding? = null

    internal val binding get() = _binding!!

    /**
     * Scoped to the activity, so its state, including didDisplayInterstitial, survives this
     * fragment's view being destroyed and recreated.
     */
    internal val offersViewModel : OffersViewModel by activityViewModels()

    /**
     * Only categoryId is read, once per view creation, into categoryToSelectFromDeeplink.
     */
    val args: OffersFragmentArgs by navArgs()

    internal var offersAdapter: OffersAdapter? = null
    /**
     * Reset to true in onViewCreated, so HOME_PAGE_VIEW is logged at most once per view, on the
     * first resume that finds a current retailer.
     */
    private var shouldSendViewAnalytics = true
    /**
     * True only when no retailer existed at view creation; the first retailer picked in the dialog
     * then triggers the interstitial fetch and clears the flag.
     */
    private var shouldFetchInterstitials = false
    /**
     * Holds the host only while attached and only if it implements TabBarActivity; handleScroll
     * hides or shows the tab bar through it.
     */
    private var tabBarActivity : TabBarActivity? = null

    /**
     * Kept until checkCategoryFromDeeplink finds the id among the loaded category filters, then
     * cleared so later list updates do not override the user's choice.
     */
    private var categoryToSelectFromDeeplink: String?  = null

    // Collapsible header logic
    private var totalHeaderHeight = 0
    /**
     * Measured after layout in setupCollapsibleHeaderBehaviour; all three stay 0 until that posted
     * block runs.
     */
    private var fixedHeaderHeight = 0
    private var collapsibleHeaderHeight = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentOffersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        shouldSendViewAnalytics = true
        offersAdapter = OffersAdapter(this)
        // Re-read on each view creation, so a recreated view retries the deeplink category.
        categoryToSelectFromDeeplink = args.categoryId

        initViews()
        observeViewModel()

        // With a retailer already chosen, offers and the interstitial load at once; otherwise the
        // interstitial fetch waits for the retailer dialog result below.
        retailersViewModel.currentRetailer.value?.let {
            offersViewModel.fetchOffers(it.retailerId)
            offersViewModel.fetchInterstitial(it.retailerId)
        } ?: run {
            shouldFetchInterstitials = true
        }

        // Registered on childFragmentManager because showRetailerSelection shows the dialog there;
        // a missing id becomes an empty string, and an id with no matching retailer is ignored.
        childFragmentManager.setFragmentResultListener("selectRetailerResult", viewLifecycleOwner) { _, resultBundle ->
            val retailerId = resultBundle.getString("retailerId") ?: ""
            retailersViewModel.retailerById(retailerId)?.let { retailer ->
                parentActivity?.retailersViewModel?.setCurrentRetailer(retailer)
                if (shouldFetchInterstitials) {
                    shouldFetchInterstitials = false
                    offersViewModel.fetchInterstitial(retailer.retailerId)
                }
            }
        }

        // Results naming any interstitial other than the one currently held are ignored, and the
        // banner destination is handled only when the host is a MainActivity.
        parentFragmentManager.setFragmentResultListener("destinationResult", viewLifecycleOwner) { _, resultBundle ->
            val interstitialId = resultBundle.getString("interstitialId")
            if (interstitialId == offersViewModel.interstitial.value?.id) {
                (parentActivity as? MainActivity)?.let { mainActivity ->
                    offersViewModel.interstitial.value?.banner?.destination?.let { destination ->
                        Navigator.getInstance().handleDestination(mainActivity, this, destination)
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TabBarActivity) {
            tabBarActivity = context
        }
    }

    /**
     * Dropping the activity reference here keeps it from outliving attachment.
     */
    override fun onDetach() {
        super.onDetach()
        tabBarActivity = null
    }

    override fun onResume() {
        super.onResume()
        // Posted so it runs after the pending layout pass; the let block yields Unit whether or
        // not analytics is sent, so the dialog opens only when there is no current retailer.
        binding.recyclerView.post {
            parentActivity?.retailersViewModel?.currentRetailer?.value?.let { retailer ->
                if (shouldSendViewAnalytics) {
                    shouldSendViewAnalytics = false
                    val parameters = Bundle()
                    parameters.putString("Retailer", retailer.name)
                    FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.HOME_PAGE_VIEW, parameters)
                }
            } ?: showRetailerSelection()
        }

        // Runs on every resume, so the count is refreshed after returning from any screen.
        offersViewModel.updateBasketItemsCount()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view outlives this call while a tab switch fades it out; a scroll then must not
        // reach handleScroll, which reads the binding.
        binding.recyclerView.clearOnScrollListeners()
        // From here binding throws until the next onCreateView.
        _binding = null
    }

    private fun initViews() {

        // Sign-in comes first, then the wallet; once the wallet callback fires, offers for the
        // current retailer are fetched again with true as the second argument.
        binding.walletAction.setOnClickListener { _ ->
            FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.LAUNCH_WALLET)
            parentActivity?.performActionWhenSignedIn {
                parentActivity?.launchWallet {
                    parentActivity?.retailersViewModel?.currentRetailer?.value?.let {
                        offersViewModel.fetchOffers(it.retailerId, true)
                    }
                }
            }
        }

        binding.accountAction.setOnClickListener { _ ->
            parentActivity?.launchAccount { }
        }

        binding.selectRetailerView.setOnClickListener { showRetailerSelection() }

        // Its vertical scroll offset is what handleScroll turns into the header's collapse amount.
        binding.recyclerView.layoutManager = LinearLayoutManagerAccurateOffset(context)

        binding.recyclerView.adapter = offersAdapter

        // With no item animator, submitList updates redraw rows without change animations.
        binding.recyclerView.itemAnimator = null

        initSearchView()
        initScanView()
        setupCollapsibleHeaderBehaviour()
    }

    private fun initSearchView() {
        val goToSearchFragment = View.OnClickListener {
            // Log analytics
            val parameters = Bundle()
            parameters.putString("Retailer", RetailersHelper.getCurrentRetailer()?.name)
            FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.SELECT_SEARCH, parameters)

            // Navigate: offerList -> offerSearch
            val navDirections = OffersFragmentDirections.actionOffersFragmentToOffersSearchFragment()
            findNavController().navigate(navDirections)
        }

        // Not focusable, so a tap does not raise the keyboard here; it only runs the listener that
        // navigates to the search screen.
        binding.searchInputText.isFocusable = false
        binding.searchInputText.isClickable = false
        binding.searchInputText.setOnClickListener(goToSearchFragment)
    }

    private fun initScanView() {
        binding.buttonScan.setOnClickListener { _ ->
            val navDirections = OffersFragmentDirections.actionOffersFragmentToCheckOfferFragment(null, true)
            findNavController().navigate(navDirections)
        }
    }

    // Collapsible header logic
    private fun setupCollapsibleHeaderBehaviour() {
        // Posted so header heights are measured after layout; if the view is already gone, nothing
        // is set up. Example: header 200 px, fixed part 80 px gives collapsible 120, top padding
        // 120 and a top margin of 80.
        view?.post {
            totalHeaderHeight = binding.header.height
            fixedHeaderHeight = binding.headerFixed.height
            collapsibleHeaderHeight = totalHeaderHeight - fixedHeaderHeight

            // The bottom padding of 68 dp is converted to pixels for the current screen density.
            binding.recyclerView.setPadding(0, totalHeaderHeight - fixedHeaderHeight, 0, MetricsHelper.dpToPx(68f, requireContext()))
            (binding.recyclerLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.let { mlp ->
                mlp.topMargin = fixedHeaderHeight
                binding.recyclerLayout.layoutParams = mlp
            }
            // Clearing first keeps a repeated setup from stacking several listeners that would
            // each call handleScroll.
            binding.recyclerView.clearOnScrollListeners()
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    handleScroll(dy)
                }
            })
        }
    }

    internal fun handleScroll(dy: Int) {
        // scroll offset is calculated using determined values
        // given the static position of the recyclerView (not translated by margins) in relation to the parent
        // and the fact that recyclerView top margin is set to fixedHeaderHeight (see "setupCollapsibleHeaderBehaviour()")
        val calculatedOffset = binding.recyclerView.computeVerticalScrollOffset() + totalHeaderHeight - fixedHeaderHeight
        // Coercing to 0..collapsibleHeaderHeight bounds the header between its full and fixed
        // heights. With total 200 and fixed 80, a calculated offset of 50 gives header 150 and
        // alpha about 0.58, and any offset of 120 or more pins it at 80 with alpha 0.
        val scrollOffset = calculatedOffset.coerceIn(0, collapsibleHeaderHeight)
        val headerHeight = totalHeaderHeight - scrollOffset
        binding.header.layoutParams = binding.header.layoutParams.apply { height = headerHeight }

        //scroll offset is coerced between 0 (top of screen) and
        //the height of the collapsible header (after collapse we want the view to maintain its height)
        val alphaUncoerced = 1f - (scrollOffset.toFloat() / collapsibleHeaderHeight.toFloat())
        binding.headerCollapsible.alpha = alphaUncoerced
        // The collapsible part keeps its full height while the outer header shrinks around it, so
        // it fades instead of being squeezed.
        binding.headerCollapsible.layoutParams = binding.headerCollapsible.layoutParams.apply { height = collapsibleHeaderHeight }

        val recyclerHeight = binding.recyclerView.height
        // loop through all children and find the InreadCoverViewHolder to apply parallax
        for (i in 0 until binding.recyclerView.childCount) {
            val child = binding.recyclerView.getChildAt(i)
            val viewHolder = binding.recyclerView.getChildViewHolder(child)
            if (viewHolder is InreadCoverViewHolder) {
                viewHolder.applyParallax(recyclerHeight)
            }
        }

        // dy is in pixels per scroll event; moves between -10 and 10 leave the tab bar as it is.
        if (dy > 10) {
            tabBarActivity?.hideTabBar()
        }
        else if (dy < -10) {
            tabBarActivity?.showTabBar()
        }
    }

    /**
     * repeatOnLifecycle cancels all these collectors when the view stops and restarts them on
     * start; each launch collects concurrently with the others.
     */
    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // The deeplink check runs on every list emission because the category filters
                    // may arrive after the first, empty list.
                    offersViewModel.sectionItems.collect { sectionItems ->
                        offersAdapter?.submitList(sectionItems)
                        checkCategoryFromDeeplink()
                    }
                }
                launch {
                    // Null values are skipped; showInterstitial keeps any later value from being
                    // shown a second time.
                    offersViewModel.interstitial.collect { interstitial ->
                        interstitial?.let { showInterstitial(it) }
                    }
                }
                launch { retailersViewModel.currentRetailer.collect { binding.selectRetailerView.retailer = it } }
                launch { UiStateObserver(this@OffersFragment).observe() }
                launch { AvailableSavingsObserver(this@OffersFragment).observe() }
                launch { UserSavingsObserver(this@OffersFragment).observe() }
                launch { offersViewModel.selectedCategory.collect(SelectedCategoryCollector(this@OffersFragment)) }
            }
        }
    }

    fun showRetailerSelection() {
        // The tag check stops onResume and a header tap from stacking two pickers.
        if (childFragmentManager.findFragmentByTag("SelectRetailerDialog") == null) {
            val anchorViewCurrentlySelected = parentActivity?.retailersViewModel?.currentRetailer?.value != null

            val anchorViewLocation = IntArray(2)
            binding.selectRetailerView.getLocationOnScreen(anchorViewLocation)
            // Example: anchor top at y 300 and height 100 puts its center at 350; with a usable
            // height of 2000 the dialog gets an offset of 1650 from the bottom.
            val anchorCenter = anchorViewLocation[1] + binding.selectRetailerView.height / 2
            // Without a parent activity the height is 0, so the offset comes out negative.
            val parentActivityHeight = parentActivity?.getUsableScreenHeight() ?: 0
            val anchorOffset = parentActivityHeight - anchorCenter

            SelectRetailerDialog.newInstance(anchorViewCurrentlySelected, anchorOffset).show(childFragmentManager, "SelectRetailerDialog")
        }
    }

    private fun clipOffer(retailerId: String, offer: Offer) {
        // Only offers in NOT_CLIPPED are clipped; any other state returns at once.
        if (offer.state != Offer.State.NOT_CLIPPED) return

        // Clipping offers requires the user to be signed in
        parentActivity?.performActionWithValidUser { result ->
            if (result.resultCode == CWalletActivity.RESULT_DID_SIGN_IN) {
               // The view model is told whether this attempt included a fresh sign-in, read from
               // the result code.
               offersViewModel.clipOffer(retailerId, offer, true)
            }
            else {
               offersViewModel.clipOffer(retailerId, offer, false)
            }
        }
    }

    internal fun showBonusInvitationIfNeeded(offer: Offer) {
        // Any one of these three is enough to show the invitation.
        val shouldShowBonusDialog = offer.isBonusAvailable || offer.video != null || offer.quiz != null
        if (shouldShowBonusDialog) {
            val bonusInvitationDialog = BonusInvitationDialog(offer) {
                launchAvailableBonusActivity(offer)
            }
            bonusInvitationDialog.show(parentFragmentManager, "BonusInvitationDialog")
        }
    }

    private fun launchAvailableBonusActivity(offer: Offer) {
        val connectedRetailerId = parentActivity?.retailersViewModel?.currentRetailer?.value?.retailerId
        // Without a current retailer nothing opens. A video takes precedence: its let block
        // returns non-null, so the quiz branch runs only when video is null, and an offer with
        // neither opens nothing.
        connectedRetailerId?.let { retailerId ->
            offer.video?.let {
                val navDirections = OffersFragmentDirections.actionOffersFragmentToVideoBonusFragment(retailerId, offer)
                findNavController().navigate(navDirections)
            }?: offer.quiz?.let {
                val navDirections = OffersFragmentDirections.actionOffersFragmentToQuizBonusFragment(retailerId, offer)
                findNavController().navigate(navDirections)
            }
        }
    }

    internal fun checkCategoryFromDeeplink() {
        // Categories from every filters header are flattened into one list, so the index found is
        // its position in that combined list. A missing id stays pending and is retried, with a
        // warning each time, on the next emission.
        categoryToSelectFromDeeplink?.let { categoryIdDeeplink ->
            val categoryFilters = offersViewModel.sectionItems.value
                .filterIsInstance<OffersSectionItem.OffersFiltersHeader>()
                .flatMap { it.categoriesViewModels }
            val categoryIndexFound = categoryFilters.indexOfFirst { it.id == categoryIdDeeplink }
            if (categoryIndexFound != -1) {
                offersViewModel.setSelectedCategory(categoryIndexFound)
                categoryToSelectFromDeeplink = null
            } else {
                Log.w(LOG_TAG, "CategoryId $categoryIdDeeplink not found in current retailer categories")
            }
        }
    }

    // OffersAdapterListener
    override fun onSpotlightSelected(spotlight: Spotlight) {
        val parameters = Bundle()
        parameters.putString("Spotlight", spotlight.spotlightName)
        parameters.putString("Retailer", RetailersHelper.getCurrentRetailer()?.name)
        parameters.putString("ID", spotlight.spotlightId)
        FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.SELECT_SPOTLIGHT, parameters)

        (parentActivity as? MainActivity)?.let { mainActivity ->
            Navigator.getInstance().handleDestination(mainActivity, this, spotlight.destination)
        }
    }

    /**
     * The event is logged even when no retailer is set, but navigation needs one; the selected
     * category is passed along as categoryId.
     */
    override fun onOfferSelected(offerItem: OffersSectionItem.OfferItem) {
        val parameters = Bundle()
        parameters.putString("Page", "Offer detail")
        parameters.putString("Retailer", RetailersHelper.getCurrentRetailer()?.name)
        parameters.putString("Category", offersViewModel.selectedCategoryName)
        parameters.putString("Offer", offerItem.offer.title)
        FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.SELECT_OFFER, parameters)

        parentActivity?.retailersViewModel?.currentRetailer?.value?.let {
            val navDirections = OffersFragmentDirections.actionOffersFragmentToOfferDetailsFragment(
                it.retailerId, offerItem.offer.offerId, categoryId = offersViewModel.selectedCategory.value
            )
            findNavController().navigate(navDirections)
        }
    }

    override fun onClipOfferRequest(offerItem: OffersSectionItem.OfferItem) {
        parentActivity?.retailersViewModel?.currentRetailer?.value?.let { currentRetailer ->
            clipOffer(currentRetailer.retailerId, offerItem.offer)
        }
    }

    override fun onAddLoyaltyCardRequest() {
        // The analytics source is packed into the loyalty cards arguments so that screen knows it
        // was opened from the home page.
        findNavController().navigate(R.id.action_offersFragment_to_loyaltyCardsFragment, LoyaltyCardsFragmentArgs(FAnalyticsService.FAnalyticsEventSource.HOME_PAGE).toBundle())
    }

    /**
     * As with spotlights, the event is logged before the MainActivity check, so it is sent even
     * when no navigation follows.
     */
    override fun onInreadCoverSelected(inreadCover: InreadCover) {
        val parameters = Bundle()
        parameters.putString("Retailer", RetailersHelper.getCurrentRetailer()?.name)
        parameters.putString("ID", inreadCover.id)
        parameters.putString("Name", inreadCover.name)
        FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.SELECT_INREAD_COVER, parameters)

        (parentActivity as? MainActivity)?.let { mainActivity ->
            Navigator.getInstance().handleDestination(mainActivity, this, inreadCover.destination)
        }
    }

    override fun onCategorySelected(category: Int) {
        // The adapter is updated directly before the view model, and the name is read after
        // setSelectedCategory so the event carries the newly chosen category.
        offersAdapter?.selectedCategory = category
        offersViewModel.setSelectedCategory(category)

        val parameters = Bundle()
        parameters.putString("Category", offersViewModel.selectedCategoryName)
        FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.SELECT_CATEGORY, parameters)
    }

    override fun onRequestSort() {
        // Shown on the activity's fragment manager, so it is not a child of this fragment; nothing
        // happens when the fragment is detached.
        activity?.let { activity ->
            SortOrderDialog { sortOrder ->
                offersViewModel.setSortOrder(sortOrder)
            }.show(activity.supportFragmentManager, "SortOrderDialog")
        }
    }

    internal fun showInterstitial(interstitial: Interstitial) {
        // The flag lives in the activity-scoped view model, so an interstitial appears once for
        // the view model's lifetime however often the view is recreated.
        if (offersViewModel.didDisplayInterstitial) {
            return
        }

        // Set before anything is shown, so an interstitial with neither banner nor popup still
        // counts as displayed.
        offersViewModel.didDisplayInterstitial = true

        // A banner takes precedence and opens a full screen; a popup is used only when there is no
        // banner, and its destination opens only if the user picks open and the host is a
        // MainActivity.
        if (interstitial.banner != null) {
            val navDirections = OffersFragmentDirections.actionOffersFragmentToInterstitialFragment(interstitial)
            findNavController().navigate(navDirections)
        } else {
            interstitial.popup?.let { popup ->
                parentActivity?.let { parentActivity ->
                    parentActivity.showDecisionMessage(popup.content, popup.openLabel, popup.closeLabel, { openLink ->
                        if (openLink) {
                            (parentActivity as? MainActivity)?.let { mainActivity ->
                                Navigator.getInstance().handleDestination(mainActivity, this, popup.destination)
                            }
                        }
                    }, popup.title)
                }
            }
        }
    }

    companion object {
        /**
         * Both constants hold the same string; LOG_TAG is the one used for the warning in
         * checkCategoryFromDeeplink.
         */
        const val FRAGMENT_TAG = "OffersFragment"
        const val LOG_TAG = "OffersFragment"
    }
}
