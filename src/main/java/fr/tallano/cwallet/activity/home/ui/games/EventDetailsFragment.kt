/*
 * Shows one event fetched by the id from the navigation arguments. The fetch starts in onCreate,
 * and once the view exists two view-model streams are collected while the view lifecycle is at
 * least STARTED. The uiState stream drives parentActivity's loading indicator and error display.
 * The event stream stores the latest event in a field and re-renders through refreshViews, which
 * passes it to helpers for the title and image, the expiration text, the description card with its
 * optional secondary link, and the join button. The join button hands the event's destination to
 * Navigator and logs to two analytics services.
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
import fr.tallano.cwallet.activity.home.MainActivity
import fr.tallano.cwallet.cwalletsdk.model.Event
import fr.tallano.cwallet.databinding.FragmentEventDetailsBinding
import fr.tallano.cwallet.extension.daysUntilNow
import fr.tallano.cwallet.extension.isAfterNow
import fr.tallano.cwallet.extension.isBeforeNow
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.service.Navigator
import fr.tallano.cwallet.service.analytics.AppsFlyerService
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.viewmodel.EventDetailsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * With Hilt's Gradle plugin, this annotation form makes the generated base class
 * Hilt_EventDetailsFragment extend CWalletFragment.
 */
@AndroidEntryPoint(CWalletFragment::class)
class EventDetailsFragment : Hilt_EventDetailsFragment() {

    companion object {

        const val LOG_TAG = "EventDetailsFragment"
        const val FRAGMENT_TAG = "EventDetailsFragment"

    }

    /**
     * Non-null only between onCreateView and onDestroyView, and binding throws outside that
     * window, so view work must stay inside it.
     */
    private var _binding: FragmentEventDetailsBinding? = null
    private val binding get() = _binding!!

    /**
     * Latest value from the view model. It stays null until one arrives, and refreshViews then
     * hides the content.
     */
    var event: Event? = null

    internal val eventDetailsViewModel: EventDetailsViewModel by viewModels()

    /**
     * Resolved on first use in onCreate, so the arguments must already carry eventId by then.
     */
    private val eventId by lazy {
        val navArgs by navArgs<EventDetailsFragmentArgs>()
        return@lazy navArgs.eventId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called here rather than in onViewCreated, so recreating only the view does not fetch
        // again.
        eventDetailsViewModel.fetchEvent(eventId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEventDetailsBinding.inflate(inflater, container, false)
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

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and restarted when
            // it returns, so no update reaches a released binding.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    eventDetailsViewModel.uiState.collect { uiState ->
                        when (uiState) {
                            is EventDetailsViewModel.UiState.Loading -> {
                                parentActivity?.showLoading()
                            }

                            is EventDetailsViewModel.UiState.Idle -> {
                                parentActivity?.hideLoading()
                            }

                            is EventDetailsViewModel.UiState.Error -> {
                                parentActivity?.hideLoading()

                                // Clears the displayed error state
                                eventDetailsViewModel.clearUIState()
                                parentActivity?.let {
                                    it.showError(uiState.error.message)
                                }
                            }

                            is EventDetailsViewModel.UiState.LoadingSuccess -> {
                                parentActivity?.hideLoading()
                            }
                        }
                    }
                }

                launch {
                    // Each received event, null included, replaces the field and re-renders. Only
                    // non-null ones are logged as a details view.
                    eventDetailsViewModel.event.collectLatest { event ->
                        Log.d(LOG_TAG, "observeViewModel: event updated: $event")
                        this@EventDetailsFragment.event = event
                        refreshViews()
                        event?.let {
                            val bundle = Bundle()
                            bundle.putString("BonPlan", it.title)
                            FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.GAME_DETAILS_VIEW, bundle)
                        }
                    }
                }

            }
        }
    }

    private fun initViews() {

        binding.backButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.secondaryAction.setOnClickListener {
            // Opens the secondary link
            if (!event?.secondaryButtonLabel.isNullOrEmpty() && !event?.secondaryButtonURL.isNullOrEmpty()) {
                startActivity(Intent(Intent.ACTION_VIEW, event?.secondaryButtonURL?.let { Uri.parse(it) }))
            }
        }

        binding.joinAction.setOnClickListener {
            // Navigate to destination
            event?.destination?.let { eventDestination ->
                val mainActivity = parentActivity as? MainActivity

                // Navigation runs only when parentActivity is a MainActivity, but the analytics
                // below are logged either way.
                mainActivity?.let {
                    Navigator.getInstance().handleDestination(it, this, eventDestination)
                }

                val bundle = Bundle()
                bundle.putString("BonPlan", event?.title)
                FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.PLAY_GAME, bundle)

                // A null title or id is sent as an empty string.
                AppsFlyerService.logEvent(requireContext(), "Participation", mapOf("name" to (event?.title
                    ?: ""), "id" to (event?.id ?: "")))
            }
        }

        // When the view is recreated and an event is already held, it is shown at once; otherwise
        // the content starts hidden.
        refreshViews()
    }

    /**
     * Called from initViews and from the event collector. joinAction is made visible first, and
     * refreshJoinCTA may then hide it again, so that call must stay after the visibility lines.
     */
    internal fun refreshViews() {
        event?.let {
            binding.scrollView.visibility = View.VISIBLE
            binding.joinAction.visibility = View.VISIBLE

            refreshTitleAndImage(it)
            refreshExpiration(it)
            refreshConditions(it)
            refreshJoinCTA(it)
        } ?: run {
            binding.scrollView.visibility = View.GONE
            binding.joinAction.visibility = View.GONE
        }
    }

    private fun refreshTitleAndImage(event: Event) {
        binding.title.text = event.title

        // Binding the load to this fragment ties the request to the fragment's lifecycle.
        Glide.with(this)
            .load(event.mainPictureUrl)
            .fitCenter()
            .into(binding.gameImage)

    }

    private fun refreshExpiration(event: Event) {
        // Expiration
        event.expirationDate?.let { expirationDate ->
            binding.expirationLayout.visibility = View.VISIBLE

            if (expirationDate.isAfterNow()) {
                val days = expirationDate.daysUntilNow()

                // For example, a count of 3 fills the days-left string with "3", while a count of
                // 1 or less shows the expires-today text.
                if (days > 1) {
                    binding.expiration.text =
                        getString(R.string.game_days_before_expiration, days.toString())
                } else {
                    binding.expiration.text = getString(R.string.game_expires_today)
                }
            } else {
                // Any date that is not after now counts as expired.
                binding.expiration.text = getString(R.string.game_expired)
            }
        } ?: run {
            binding.expirationLayout.visibility = View.GONE
        }
    }

    private fun refreshConditions(event: Event) {
        // An empty or null description hides the whole card, secondary button included.
        if (!event.longDescription.isNullOrEmpty()) {
            binding.detailsLayout.setCardBackgroundColor(event.backgroundColor)
            binding.detailsLayout.visibility = View.VISIBLE

            binding.eventDetails.text = event.longDescription

            // A label without a URL, or a URL without a label, hides the secondary button.
            if (!event.secondaryButtonLabel.isNullOrEmpty() && !event.secondaryButtonURL.isNullOrEmpty()) {
                binding.secondaryAction.visibility = View.VISIBLE
                binding.secondaryAction.text = event.secondaryButtonLabel
            } else {
                binding.secondaryAction.visibility = View.GONE
            }
        } else {
            binding.detailsLayout.visibility = View.GONE
        }
    }

    private fun refreshJoinCTA(event: Event) {
        // Hidden only when an expiration date exists and is before now. A null date keeps the
        // button shown.
        if (event.expirationDate?.isBeforeNow() == true) {
            binding.joinAction.visibility = View.GONE
        } else {
            binding.joinAction.visibility = View.VISIBLE
            if (!event.buttonLabel.isNullOrEmpty()) {
                binding.joinAction.text = event.buttonLabel
            } else {
                // Falls back to the default join text when the event gives no label.
                binding.joinAction.text = getString(R.string.event_join_cta)
            }
        }
    }
}
