/*
 * Plays an offer's bonus video in an embedded YouTube player and asks the view model to validate
 * the bonus once the video ends. When the view is created, the fragment sets up its views, starts
 * collecting the view model's flows, then calls fetchVideo. Each non-null video the view model
 * emits is loaded into the player. The player's state callbacks then control whether the player is
 * visible and when validation starts. The uiState flow drives the loading indicator and the result
 * message, and a validated offer is handed back to the previous screen before this one is popped.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.cwalletsdk.model.Video
import fr.tallano.cwallet.databinding.FragmentVideoBonusBinding
import fr.tallano.cwallet.extension.currencyString
import fr.tallano.cwallet.extension.showDecisionMessage
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.extension.showMessage
import fr.tallano.cwallet.viewmodel.VideoBonusViewModel
import kotlinx.coroutines.launch

/**
 * Registers itself as the player's listener, so it must override every callback; only onError and
 * onStateChange do any work.
 */
class VideoBonusFragment: CWalletFragment(), YouTubePlayerListener {

    private var _binding: FragmentVideoBonusBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Set once the player is ready and cleared in onDestroyView; while it is null, playVideo and
     * pauseVideo do nothing.
     */
    private var youtubePlayer: YouTubePlayer? = null
    private val args: VideoBonusFragmentArgs by navArgs()
    internal val videoBonusViewModel: VideoBonusViewModel by viewModels()
    /**
     * Read lazily from the navigation arguments on first use, so it requires the fragment's
     * arguments to be set by then.
     */
    private val retailerId: String by lazy { args.retailerId }
    private val offer: Offer by lazy { args.offer }

    companion object {
        const val FRAGMENT_TAG = "VideoBonusFragment"
        const val LOG_TAG = FRAGMENT_TAG
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentVideoBonusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both collectors only begin running once the view lifecycle reaches STARTED, which is
        // after this method returns.
        initViews()
        observeViewModel()
        videoBonusViewModel.fetchVideo(offer)
    }

    private fun initViews() {
        // Bound to viewLifecycleOwner, so it is removed with the view; while enabled it intercepts
        // every back press, including the one the back button sends.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            handleBack()
        }

        binding.backButton.setOnClickListener {
            // Routes the button through the dispatcher so it follows the same confirmation path as
            // the system back key.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // These are YouTube IFrame parameters: no controls, autoplay, no fullscreen button,
        // related videos limited and video annotations hidden.
        val playerOptions = IFramePlayerOptions.Builder()
            .controls(0)
            .autoplay(1)
            .fullscreen(0)
            .rel(0)
            .ivLoadPolicy(3)
            .build()

        binding.youtubePlayerView.initialize(this, playerOptions)
        // Kept hidden until onStateChange reports PLAYING.
        binding.youtubePlayerView.isVisible = false
        viewLifecycleOwner.lifecycle.addObserver(binding.youtubePlayerView)
    }

    private fun handleBack() {
        // If the bonus is already activated, the user leaves at once. Otherwise the video pauses
        // and a dialog shows the amount at stake: accepting resumes playback and refusing pops the
        // screen.
        if (offer.video.isActivated) {
            backAction()
        } else {
            pauseVideo()
            parentActivity?.let { activity ->
                activity.showDecisionMessage(
                    message = getString(R.string.bonus_video_alert_message, offer.video.amount.currencyString()),
                    accept = getString(R.string.bonus_video_alert_continue),
                    deny = getString(R.string.bonus_video_alert_stop),
                    completion = { positive ->
                        when (positive) {
                            true -> playVideo()
                            else -> backAction()
                        }
                    },
                    title = getString(R.string.bonus_video_alert_title)
                )
            }
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Cancels both child collectors when the view drops below STARTED and relaunches them
            // when it returns to STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    videoBonusViewModel.uiState.collect { state ->
                        when (state) {
                            is VideoBonusViewModel.UiState.ValidationSuccess -> {
                                parentActivity?.hideLoading()

                                val message =
                                    if (state.offer.bonusQuotaReached()) {
                                        getString(R.string.bonus_validated_alert_0_bonus)
                                    }
                                    else {
                                        getString(R.string.bonus_validated_alert, state.offer.video.bonus.currencyString())
                                    }

                                parentActivity?.showMessage(message) {
                                   // Stores the updated offer under the key "offer" on the
                                   // previous back stack entry before popping, so that screen can
                                   // read it.
                                   findNavController().previousBackStackEntry?.savedStateHandle?.set("offer", state.offer)
                                    backAction()
                                }
                                // Resets the state after handling it, so a relaunched collector
                                // does not show the message or error again.
                                videoBonusViewModel.clearUIState()
                            }
                            is VideoBonusViewModel.UiState.Error -> {
                                parentActivity?.hideLoading()
                                parentActivity?.showError(state.error.message)
                                videoBonusViewModel.clearUIState()
                            }
                            VideoBonusViewModel.UiState.Idle -> {
                                parentActivity?.hideLoading()
                            }
                            VideoBonusViewModel.UiState.Loading -> {
                                parentActivity?.showLoading()
                            }
                            VideoBonusViewModel.UiState.LoadingSuccess -> {
                                parentActivity?.hideLoading()
                            }
                        }
                    }
                }
                launch {
                    // Null values are skipped; each non-null video triggers a fresh load into the
                    // player.
                    videoBonusViewModel.video.collect { video ->
                        video?.let {
                            loadYoutubeVideo(it)
                        }
                    }
                }
            }
        }
    }

    internal fun backAction() {
        // Pops only while the fragment is attached, which guards callbacks from dialogs that may
        // fire after the fragment has left.
        if (isAdded || isResumed) {
            findNavController().popBackStack()
        }
    }

    internal fun loadYoutubeVideo(video: Video) {
        // The callback runs once the player is ready, or at once if it already is.
        binding.youtubePlayerView.getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
            override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                // Stocker le lecteur vidéo en référence
                this@VideoBonusFragment.youtubePlayer = youTubePlayer
                youTubePlayer.addListener(this@VideoBonusFragment)
                // With the view lifecycle passed in, the video loads and autoplays if the
                // lifecycle is resumed and is only cued otherwise; playback starts at 0 seconds.
                youTubePlayer.loadOrCueVideo(viewLifecycleOwner.lifecycle, video.url, 0f)
            }
        })
    }

    private fun playVideo() {
        youtubePlayer?.play()
    }

    private fun pauseVideo() {
        youtubePlayer?.pause()
    }

    override fun onApiChange(youTubePlayer: YouTubePlayer) {

    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {

    }

    /**
     * Logs the player error, shows a generic message, and pops the screen when that message is
     * dismissed.
     */
    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
        Log.e(LOG_TAG, "YouTube Player Error: $error")

        parentActivity?.showError(getString(R.string.error_generic)) {
            backAction()
        }
    }

    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer,
                                         playbackQuality: PlayerConstants.PlaybackQuality) {

    }

    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer,
                                      playbackRate: PlayerConstants.PlaybackRate) {

    }

    override fun onReady(youTubePlayer: YouTubePlayer) {

    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        Log.d(LOG_TAG, "YouTube Player State Changed: $state")

        // The player view stays hidden until playback actually starts.
        if (state == PlayerConstants.PlayerState.PLAYING) {
            binding.youtubePlayerView.isVisible = true
        }

        // When the video ends, an already activated bonus just pops the screen. Otherwise the
        // fragment asks for validation with the retailer and offer, and the result comes back
        // through uiState.
        if (state == PlayerConstants.PlayerState.ENDED) {
            binding.youtubePlayerView.isVisible = false
            if (offer.video.isActivated) {
                backAction()
            }
            else {
                videoBonusViewModel.validateVideo(retailerId, offer)
            }
        }
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {

    }

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {

    }

    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {

    }

    /**
     * Drops the player and binding references so the fragment no longer holds the destroyed view
     * hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        youtubePlayer = null
        _binding = null
    }
}
