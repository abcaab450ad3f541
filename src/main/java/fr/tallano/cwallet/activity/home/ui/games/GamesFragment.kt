/*
 * Shows the home tab's list of games and events, under a wallet header with the user's savings and
 * a badge giving the number of list items. Games come from GamesViewModel and savings from
 * GainViewModel. Both are shared at activity scope and are refetched after the wallet or account
 * screens return, and their flows are collected only while the view is at least STARTED. Picking
 * an item logs an analytics event, then either navigates to a details screen or fetches the event
 * and passes its destination to Navigator. The tab bar captured in onAttach is shown on resume,
 * hidden on pause, and toggled by scroll direction.
 */
package fr.tallano.cwallet.activity.home.ui.games

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.activity.home.MainActivity
import fr.tallano.cwallet.activity.home.TabBarActivity
import fr.tallano.cwallet.adapter.games.GamesAdapter
import fr.tallano.cwallet.adapter.games.GamesSectionItem
import fr.tallano.cwallet.cwalletsdk.data.repository.GamesRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.ResultWrapper
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager
import fr.tallano.cwallet.cwalletsdk.model.GameType
import fr.tallano.cwallet.databinding.FragmentGamesBinding
import fr.tallano.cwallet.extension.currencyString
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.service.Navigator
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.view.misc.TabBarView
import fr.tallano.cwallet.viewmodel.GainViewModel
import fr.tallano.cwallet.viewmodel.GamesViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint(CWalletFragment::class)
class GamesFragment : Hilt_GamesFragment(), GamesAdapter.GamesAdapterListener {

    companion object {
        const val FRAGMENT_TAG = "GamesFragment"
    }

    // View binding
    private var _binding: FragmentGamesBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView, when
     * _binding is null.
     */
    private val binding get() = checkNotNull(_binding)

    // TabBar reference
    private var tabBarActivity: TabBarActivity? = null

    // Adapter
    private val gamesAdapter = GamesAdapter(this)

    /**
     * Both view models are scoped to the host activity, so other fragments of that activity see
     * the same state, and it outlives this fragment's view.
     */
    private val gamesViewModel: GamesViewModel by activityViewModels()
    private val gainViewModel: GainViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetching here rather than in onViewCreated means a view rebuilt from the back stack
        // reuses the data already loaded, because onCreate runs once per fragment instance.
        gamesViewModel.fetchGames()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentGamesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.GAMES_VIEW)

        initViews()
        observeViewModel()
        loadUserSavings()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement TabBarActivity, the reference stays null and every tab
        // bar call in this class becomes a no-op through its safe call.
        if (context is TabBarActivity) {
            tabBarActivity = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped so the fragment holds no reference to its activity once detached.
        tabBarActivity = null
    }

    override fun onResume() {
        super.onResume()
        // Retries only while the last fetch is still marked Error. Any other state keeps the
        // current data.
        if (gamesViewModel.uiState.value is GamesViewModel.UiState.Error) {
            gamesViewModel.fetchGames()
        }
        tabBarActivity?.showTabBar()
    }

    override fun onPause() {
        super.onPause()
        tabBarActivity?.hideTabBar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view on the back stack, so the binding is released here and
        // rebuilt in onCreateView.
        _binding = null
    }

    // Initializations

    private fun initViews() {
        // WalletView
        binding.walletContainer.setOnClickListener {
            // The wallet is launched only from inside the callback given to
            // performActionWhenSignedIn. If parentActivity is null, the click does nothing.
            parentActivity?.performActionWhenSignedIn {
                parentActivity?.launchWallet { result ->
                    // RESULT_REFUND_TO_OFFERS switches to the offers tab
                    if (result.resultCode == CWalletActivity.RESULT_REFUND_TO_OFFERS) {
                        tabBarActivity?.selectTab(TabBarView.TabItem.OFFERS)
                    } else {
                        // Any other result code reloads savings and games, so the header and list
                        // show whatever changed while the wallet was open.
                        loadUserSavings()
                        gamesViewModel.fetchGames()
                    }
                }
            }
        }

        // Account button
        binding.accountAction.setOnClickListener {
            // Same refresh as after the wallet, run when the account screen hands control back
            // through this callback.
            parentActivity?.launchAccount {
                loadUserSavings()
                gamesViewModel.fetchGames()
            }
        }

        // RecyclerView
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@GamesFragment.context)
            adapter = gamesAdapter
        }

        // Collapsible behavior of the tabBar
        setupCollapsibleTabBar()
    }

    private fun observeViewModel() {
        // The collectors are tied to the view lifecycle, so they are cancelled before
        // onDestroyView nulls the binding. repeatOnLifecycle stops them at onStop and relaunches
        // them at onStart, when they read the current values again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    gamesViewModel.uiState.collect { state ->
                        when (state) {
                            is GamesViewModel.UiState.Idle -> {
                                parentActivity?.hideLoading()
                            }

                            is GamesViewModel.UiState.Loading -> {
                                parentActivity?.showLoading()
                            }

                            is GamesViewModel.UiState.LoadingSuccess -> {
                                parentActivity?.hideLoading()
                                // Resetting after success or error keeps a later restart of the
                                // collector from handling the same state twice, for example
                                // showing one error again.
                                gamesViewModel.clearUIState()
                            }

                            is GamesViewModel.UiState.Error -> {
                                parentActivity?.hideLoading()
                                gamesViewModel.clearUIState()
                                parentActivity?.showError(state.error.message)
                            }
                        }
                    }
                }

                launch {
                    // collectLatest cancels work for an older list if a newer one arrives before
                    // it finishes.
                    gamesViewModel.sectionItems.collectLatest { gameSectionItems ->
                        gamesAdapter.submitList(gameSectionItems)
                        // Number of available games
                        if (gameSectionItems.isEmpty() || (gameSectionItems.size == 1 && gameSectionItems[0] is GamesSectionItem.EmptyItem)) {
                            binding.badge.visibility = View.GONE
                        } else {
                            binding.badge.visibility = View.VISIBLE
                            binding.badge.text = gameSectionItems.size.toString()
                        }
                    }
                }

                launch {
                    gainViewModel.userGain.collectLatest { gain ->
                        // Total user gain
                        if (AuthenticationManager.with(context).isAuthenticated) {
                            binding.userSavings.text = gain.currencyString()
                        }
                    }
                }

                launch {
                    gainViewModel.errorMessage.collectLatest {
                        // An empty message is skipped. A shown message is cleared so it is not
                        // repeated when collection restarts.
                        if (it.isNotEmpty()) {
                            parentActivity?.showError(it)
                            gainViewModel.clearErrorMessage()
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from onViewCreated and after the wallet or account screens return. Only the signed-in
     * branch goes through GainViewModel, whose result reaches the header via the userGain
     * collector.
     */
    private fun loadUserSavings() {
        if (AuthenticationManager.with(context).isAuthenticated) {
            // User is authenticated - fetch gain
            gainViewModel.fetchGain()
        } else {
            // User not authenticated - show 0
            binding.userSavings.text = 0.0.currencyString()
        }
    }

    // TabBar hiding/showing logic based on scroll direction
    private fun setupCollapsibleTabBar() {
        // Removes existing listeners first, so repeated setup leaves exactly one listener
        // attached.
        binding.recyclerView.clearOnScrollListeners()
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // dy is the scroll distance in pixels for one callback. With a threshold of 10, dy =
            // 15 hides the tab bar, dy = -12 shows it, and dy = 5 leaves it unchanged.
            private val scrollThreshold = 10

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                when {
                    dy > scrollThreshold -> tabBarActivity?.hideTabBar()
                    dy < -scrollThreshold -> tabBarActivity?.showTabBar()
                }
            }
        })
    }

    // GamesAdapterListener implementation
    override fun onEventSelected(eventItem: GamesSectionItem.EventItem) {
        // Logging
        FAnalyticsService.logEvent(
            FAnalyticsService.FAnalyticsEvent.SELECT_GAME,
            Bundle().apply { putString("BonPlan", eventItem.event.title) }
        )

        // Check if we can navigate to event details
        if (!eventItem.event.longDescription.isNullOrEmpty()) {
            // An event with a non-empty long description opens the event details screen,
            // identified only by its id.
            val actionID = eventItem.event.id
            val directions = GamesFragmentDirections.actionGamesFragmentToEventDetailsFragment(
                eventId = actionID
            )
            findNavController().navigate(directions)
        } else {
            // Navigate to the event's destination
            val mainActivity = parentActivity as? MainActivity ?: return
            // Uses the fragment's scope, not the view's, so the request is cancelled when the
            // fragment is destroyed rather than when its view is.
            lifecycleScope.launch {
                try {
                    mainActivity.showLoading()
                    // A new repository is built for each tap, and the event is fetched again by id
                    // to get its destination.
                    val repository = GamesRepository(requireContext())
                    val result = repository.getEvent(eventItem.event.id)

                    // Hidden before branching, so the loading state ends on both Success and
                    // Failure.
                    mainActivity.hideLoading()

                    when (result) {
                        is ResultWrapper.Success -> {
                            val event = result.data
                            Navigator.getInstance().handleDestination(
                                mainActivity,
                                this@GamesFragment,
                                event.destination
                            )
                        }
                        is ResultWrapper.Failure -> {
                            parentActivity?.showError(result.exception.message)
                        }
                    }
                } catch (e: Exception) {
                    // Covers exceptions thrown by getEvent or by the navigation call. Loading is
                    // hidden again, because the normal hideLoading may not have run yet.
                    mainActivity.hideLoading()
                    parentActivity?.showError(e.message)
                }
            }
        }
    }

    override fun onGameSelected(gameItem: GamesSectionItem.GameItem) {
        // Logging
        FAnalyticsService.logEvent(
            FAnalyticsService.FAnalyticsEvent.SELECT_GAME,
            Bundle().apply { putString("BonPlan", gameItem.game.description) }
        )

        // Navigate to game details if it's a playable game
        if (gameItem.game.type == GameType.GAMING) {
            val actionID = gameItem.game.id
            val directions = GamesFragmentDirections.actionGamesFragmentToGameDetailsFragment(
                gameId = actionID,
                interstitialUrl = gameItem.game.interstitialURL
            )
            findNavController().navigate(directions)
        }
    }

    /**
     * Adapter callback. It does nothing when the host has no tab bar.
     */
    override fun onViewOffersRequested() {
        // Switch to offers tab
        tabBarActivity?.selectTab(TabBarView.TabItem.OFFERS)
    }
}
