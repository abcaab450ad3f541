/*
 * Shows one game's details, loaded by the id in the navigation arguments, and lets the user share
 * it, open its rules link or subscribe to it. onCreate asks the view model to fetch the game;
 * onViewCreated wires the click handlers and starts two collectors, one mapping UI state to the
 * parent activity's loading indicator and error messages, the other storing each emitted game in
 * the game field and redrawing. Every refresh method reads that field and toggles sections of the
 * binding, so they may run only between onCreateView and onDestroyView, while the binding exists.
 * Subscribing passes through the parent activity's user check and, for adult-restricted games, a
 * confirmation dialog.
 */
package fr.tallano.cwallet.activity.home.ui.games

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.cwalletsdk.model.Game
import fr.tallano.cwallet.databinding.FragmentGameDetailsBinding
import fr.tallano.cwallet.extension.daysUntilNow
import fr.tallano.cwallet.extension.isAfterNow
import fr.tallano.cwallet.extension.isBeforeNow
import fr.tallano.cwallet.extension.showDecisionMessage
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.service.analytics.AppsFlyerService
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.viewmodel.GameDetailsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Hilt generates Hilt_GameDetailsFragment as a subclass of CWalletFragment, so this class inherits
 * from CWalletFragment through that generated base.
 */
@AndroidEntryPoint(CWalletFragment::class)
class GameDetailsFragment : Hilt_GameDetailsFragment() {

    /**
     * Non-null only while a view exists; it is set in onCreateView and cleared in onDestroyView so
     * the fragment does not hold on to a destroyed view hierarchy.
     */
    private var _binding: FragmentGameDetailsBinding? = null

    /**
     * Throws if read outside the view lifecycle, for example from a callback that runs after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the fragment, not to its view, so the same view model and its state outlive view
     * recreation.
     */
    internal val gameDetailsViewModel: GameDetailsViewModel by viewModels()

    internal var sendAnalyicsViewEvent = true

    /**
     * Required navigation argument, read on first access in onCreate, once the fragment's
     * arguments are available.
     */
    private val gameId: String by lazy {
        val args: GameDetailsFragmentArgs by navArgs()
        args.gameId
    }

    /**
     * Optional argument; both null and an empty string leave the interstitial overlay hidden in
     * initViews.
     */
    private val interstitialUrl: String? by lazy {
        val args: GameDetailsFragmentArgs by navArgs()
        args.interstitialUrl
    }

    /**
     * Latest game emitted by the view model, null until the first load; the click handlers read it
     * too, so share, policy and subscribe taps do nothing before a game arrives.
     */
    internal var game: Game? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called in onCreate rather than onViewCreated, so a view recreated from the back stack
        // does not start another fetch for this fragment instance.
        gameDetailsViewModel.fetchGame(gameId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentGameDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()

        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    //
    // Private methods
    //

    private fun observeViewModel() {
        // Collection is tied to the view lifecycle and restarted on each STARTED, so emissions
        // never reach the binding after the view is stopped or destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Ui State
                launch {
                    gameDetailsViewModel.uiState.collect { uiState ->
                        when (uiState) {
                            is GameDetailsViewModel.UiState.Idle -> {
                                parentActivity?.hideLoading()
                            }
                            is GameDetailsViewModel.UiState.Loading -> {
                                parentActivity?.showLoading()
                            }
                            is GameDetailsViewModel.UiState.LoadingSuccess -> {
                                parentActivity?.hideLoading()
                            }
                            is GameDetailsViewModel.UiState.Error -> {
                                parentActivity?.hideLoading()
                                // Resets the view model's state before showing the message, so
                                // that if the flow replays its latest value when this collector
                                // restarts, the same error is not shown twice.
                                gameDetailsViewModel.clearUIState()
                                parentActivity?.showError(uiState.error.message)
                            }
                        }
                    }
                }

                // Fragment initial data
                launch {
                    gameDetailsViewModel.game.collectLatest { game ->
                        Log.d(LOG_TAG, "observeViewModel: game updated: $game")
                        // Read before the field is overwritten on the next line; the subscription
                        // check below compares the new game against it.
                        val previousGame = this@GameDetailsFragment.game
                        this@GameDetailsFragment.game = game
                        // Runs after the assignment because refreshViews reads this.game, not the
                        // emitted value.
                        refreshViews()
                        // Send Analytics events
                        game?.let {
                            // The first non-null game seen by this fragment instance logs only the
                            // view event; a later emission with hasSubscribed set, when the
                            // previously held game was not subscribed, is treated as a
                            // participation and logs PLAY_GAME plus the AppsFlyer event. The
                            // flag lives on the fragment, not the view, so it survives view
                            // recreation but not a new fragment instance.
                            if (sendAnalyicsViewEvent) {
                                sendAnalyicsViewEvent = false
                                FAnalyticsService.logEvent(
                                    FAnalyticsService.FAnalyticsEvent.GAME_DETAILS_VIEW,
                                    Bundle().apply {
                                        // The same "BonPlan" key carries the game description in
                                        // all three analytics events of this class.
                                        putString("BonPlan", it.description)
                                    }
                                )
                            } else if (it.hasSubscribed && previousGame?.hasSubscribed != true) {
                                FAnalyticsService.logEvent(
                                    FAnalyticsService.FAnalyticsEvent.PLAY_GAME,
                                    Bundle().apply {
                                        putString("BonPlan", it.description)
                                    }
                                )
                                AppsFlyerService.logEvent(
                                    requireContext(),
                                    "Participation",
                                    mapOf(
                                        "name" to it.description,
                                        "id" to it.id
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initViews() {
        // Tapping the overlay hides it for good; nothing in this class shows it again for the
        // current view.
        binding.intersticial.setOnClickListener {
            binding.intersticial.visibility = View.GONE
        }

        // Three cases: a non-empty URL shows the overlay and loads the image into it, while an
        // empty string and a null argument both hide it.
        interstitialUrl?.let {
            if (it.isNotEmpty()) {
                binding.intersticial.visibility = View.VISIBLE
                Glide.with(this).load(it).centerCrop()
                    .into(binding.intersticial)
            } else {
                binding.intersticial.visibility = View.GONE
            }
        } ?: kotlin.run {
            binding.intersticial.visibility = View.GONE
        }

        binding.backButton.setOnClickListener {
            // Goes through the activity's back dispatcher so that any registered back callbacks
            // run before the default handling.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        binding.shareButton.setOnClickListener {
            shareGame()
        }

        binding.policyAction.setOnClickListener {
            // Null or empty URLs are ignored, the same condition refreshConditions uses to hide
            // this button.
            game?.url?.takeIf { it.isNotEmpty() }?.let {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            }
        }

        binding.subscribeAction.setOnClickListener {
            game?.let { game ->
                parentActivity?.performActionWithValidUser {
                    // Restricted games subscribe only after the user confirms the dialog;
                    // dismissing with the "no" button leaves the game untouched.
                    if (game.adultRestricted) {
                        parentActivity?.showDecisionMessage(
                            getString(R.string.game_restricted_confirmation_message),
                            getString(R.string.game_restricted_confirmation_cta),
                            getString(R.string.no),
                            { confirmed ->
                                if (confirmed) {
                                    gameDetailsViewModel.subscribeToGame(game)
                                }
                            },
                            getString(R.string.game_restricted_confirmation_title))
                    } else {
                        gameDetailsViewModel.subscribeToGame(game)
                    }
                }
            }
        }

        // Draws immediately with whatever game is already held: after view recreation that is the
        // earlier game, otherwise null, which hides the content until the collector delivers one.
        refreshViews()
    }

    /**
     * Without a game, the scroll view and the subscribe button are made INVISIBLE rather than
     * GONE, so they keep their layout space.
     */
    internal fun refreshViews() {
        val game = this.game
        if (game != null) {
            binding.scrollView.visibility = View.VISIBLE

            refreshTitleAndImage(game)
            refreshExpiration(game)
            refreshDescription(game)
            refreshSubscribedGameView(game)
            refreshConditions(game)
            refreshSubscriptionCTA(game)
        } else {
            binding.scrollView.visibility = View.INVISIBLE
            binding.subscribeAction.visibility = View.INVISIBLE
        }
    }

    private fun refreshTitleAndImage(game: Game) {
        binding.title.text = game.getTitle()
        Glide.with(this).load(game.bigPictureUrl)
            .fitCenter()
            .into(binding.gameImage)
    }

    private fun refreshExpiration(game: Game) {
        val expirationDate = game.dateEnd
        if (expirationDate != null) {
            binding.expirationLayout.visibility = View.VISIBLE
            if (expirationDate.isAfterNow()) {
                // More than one day shows the count, for example 3 gives the
                // days-before-expiration text with "3"; a value of 1 or less shows the
                // expires-today text instead.
                val days = expirationDate.daysUntilNow()
                if (days > 1) {
                    binding.expiration.text = getString(R.string.game_days_before_expiration, days.toString())
                } else {
                    binding.expiration.text = getString(R.string.game_expires_today)
                }
            } else {
                // A date not after now, including one equal to now, counts as expired while the
                // row stays visible.
                binding.expiration.text = getString(R.string.game_expired)
            }
        } else {
            binding.expirationLayout.visibility = View.GONE
        }
    }

    private fun refreshDescription(game: Game) {
        // The game's duration is what fills the description view; null and empty both hide it.
        if (!game.duration.isNullOrEmpty()) {
            binding.description.visibility = View.VISIBLE
            binding.description.text = game.duration
        } else {
            binding.description.visibility = View.GONE
        }
    }

    private fun refreshSubscribedGameView(game: Game) {
        if (game.hasSubscribed) {
            binding.gameSubscribedView.visibility = View.VISIBLE
            binding.gameSubscribedView.game = game
        } else {
            binding.gameSubscribedView.visibility = View.GONE
        }
    }

    private fun refreshConditions(game: Game) {
        // The whole card is hidden only when both texts are missing; otherwise each half is shown
        // or hidden on its own below.
        if (!game.availableCondition.isNullOrEmpty() ||
            !game.condition.isNullOrEmpty()
        ) {
            // Each game supplies its own card colour, so it is reapplied on every refresh.
            binding.detailsLayout.setCardBackgroundColor(game.backgroundColor)
            binding.detailsLayout.visibility = View.VISIBLE

            if (!game.availableCondition.isNullOrEmpty()) {
                binding.howToTitle.visibility = View.VISIBLE
                binding.howTo.visibility = View.VISIBLE
                binding.howTo.text = game.availableCondition
            } else {
                binding.howToTitle.visibility = View.GONE
                binding.howTo.visibility = View.GONE
                binding.policySeparator.visibility = View.GONE
            }

            if (!game.condition.isNullOrEmpty()) {
                binding.policyTitle.visibility = View.VISIBLE
                binding.policy.visibility = View.VISIBLE
                binding.policy.text = game.condition
                // The link button appears only when a rules text and a non-empty URL are both
                // present.
                if (!game.url.isNullOrEmpty()) {
                    binding.policyAction.visibility = View.VISIBLE
                } else {
                    binding.policyAction.visibility = View.GONE
                }
            } else {
                binding.policyTitle.visibility = View.GONE
                binding.policy.visibility = View.GONE
                binding.policyAction.visibility = View.GONE
            }
        } else {
            binding.detailsLayout.visibility = View.GONE
        }
    }

    private fun refreshSubscriptionCTA(game: Game) {
        // The button is hidden once the user has subscribed or the end date has passed; a game
        // without an end date stays subscribable until hasSubscribed becomes true.
        if (game.hasSubscribed ||
            (game.dateEnd != null && game.dateEnd!!.isBeforeNow())) {
            binding.subscribeAction.visibility = View.GONE
        } else {
            binding.subscribeAction.visibility = View.VISIBLE
            // An empty or null label falls back to the generic subscription text.
            if (!game.buttonLabel.isNullOrEmpty()) {
                binding.subscribeAction.text = game.buttonLabel
            } else {
                binding.subscribeAction.text = getString(R.string.game_subscription_cta)
            }
        }
    }

    private fun shareGame() {
        game?.let {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            // The shared text is a fixed string resource and carries no data from the game itself.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.game_share))
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_on)))

            // Logged as soon as the chooser is launched, whether or not the user then picks a
            // target.
            FAnalyticsService.logEvent(
                FAnalyticsService.FAnalyticsEvent.SHARE,
                Bundle().apply {
                    putString("BonPlan", it.description)
                }
            )
        }
    }

    //
    // Companion
    //

    companion object {
        const val LOG_TAG = "GameDetailsFragment"
    }
}
