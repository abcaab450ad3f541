/*
 * Shows the welcome screen, letting the user either open the loyalty cards screen or close the
 * host activity. The view binding exists only between onCreateView and onDestroyView, and
 * onViewCreated wires both buttons through initViews. The home button's label depends on whether
 * the host ConnectionActivity reports the Onboarding context, and both the back button and the
 * home button finish the activity.
 */
package fr.tallano.cwallet.activity.connection.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.activity.account.ui.card.LoyaltyCardsFragmentArgs
import fr.tallano.cwallet.activity.connection.ConnectionActivity
import fr.tallano.cwallet.databinding.FragmentWelcomeBinding
import fr.tallano.cwallet.service.analytics.FAnalyticsService

/**
 * Welcome screen letting the user open the loyalty cards screen or leave to the home screen.
 */
class WelcomeFragment : CWalletFragment() {
    companion object {
        const val LOG_TAG = "WelcomeFragment"
    }

    // View bindings
    private var _binding: FragmentWelcomeBinding? = null
    /**
     * Non-null accessor that throws a NullPointerException if used before onCreateView or after
     * onDestroyView clears _binding.
     */
    private val binding get() = _binding!!

    //region LIFECYCLE

    /** @inheritDoc */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The back callback registered below is tied to this fragment's lifecycle and, while
        // enabled, intercepts back presses, so back closes the whole activity instead of popping
        // the navigation stack.
        super.onCreate(savedInstanceState)

        // Allow the back button to work
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Just exit
            activity?.finish()
        }
    }

    /** @inheritDoc */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWelcomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /** @inheritDoc */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
    }

    /**
     * Initialize action views.
     */
    private fun initViews() {
        binding.loyaltyCardsButton.setOnClickListener {
            loyaltyCardsAction()
        }

        // The safe cast yields null when the host is not a ConnectionActivity; null then fails the
        // Onboarding comparison and the label falls back to the done text.
        val connectionActivity = parentActivity as? ConnectionActivity
        if (connectionActivity?.connectionContext == ConnectionActivity.ConnectionContext.Onboarding) {
            binding.homeButton.text = getString(R.string.welcome_personalisation_view_offers)
        } else {
            binding.homeButton.text = getString(R.string.welcome_personalisation_done)
        }

        binding.homeButton.setOnClickListener {
            homeAction()
        }
    }

    //endregion

    //region ACTIONS

    /**
     * Open the [LoyaltyCardsFragment].
     * This method is called when [binding.loyaltyCardsButton] button is clicked.
     */
    fun loyaltyCardsAction() {
        // The home page is recorded as the analytics source, and the arguments are passed as a
        // Bundle alongside the raw action id.
        val args = LoyaltyCardsFragmentArgs(
            sourceScreen = FAnalyticsService.FAnalyticsEventSource.HOME_PAGE
        )

        findNavController().navigate(
            R.id.action_welcomeFragment_to_loyaltyCardsFragment,
            args.toBundle()
        )
    }

    fun homeAction() {
        // Finish
        activity?.finish()
    }

    //endregion

    //region DESTROY

    /** @inheritDoc */
    override fun onDestroyView() {
        super.onDestroyView()
        // The reference is cleared after super so the destroyed view hierarchy can be released
        // while the fragment instance itself may live on.
        _binding = null
    }

    //endregion
}
