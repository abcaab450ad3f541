/*
 * Shows the referral screen. It reads the sponsorship campaign from the activity-scoped
 * SponsorshipViewModel and the current user's referral code, shows both rewards as currency, and
 * wires the back, help, copy and share buttons. The binding is set in onCreateView and cleared in
 * onDestroyView, so it can only be used between the two. Copy takes its text from the copy
 * button's label, so it relies on initViews having filled that label. Share builds a plain-text
 * send intent and passes it through a chooser, and both actions log an analytics event first.
 */
package fr.tallano.cwallet.activity.account.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.cwalletsdk.CWalletEnvironment
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.databinding.FragmentSponsorshipBinding
import fr.tallano.cwallet.dialog.SponsorshipHelpDialog
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.service.analytics.FAnalyticsService.FAnalyticsEvent
import fr.tallano.cwallet.utils.Tools
import fr.tallano.cwallet.viewmodel.SponsorshipViewModel
import java.text.NumberFormat
import java.util.Locale

class SponsorshipFragment : CWalletFragment() {

    private var _binding: FragmentSponsorshipBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * The instance is scoped to the activity, so the campaign is loaded outside this fragment;
     * here only its current value is read, once per view.
     */
    private val sponsorshipViewModel: SponsorshipViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSponsorshipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FAnalyticsService.logEvent(FAnalyticsEvent.SPONSORSHIP_VIEW)
        initViews()
    }

    private fun initViews() {
        binding.backButton.setOnClickListener { findNavController().popBackStack() }
        binding.helpButton.setOnClickListener { helpAction() }
        binding.copyButton.setOnClickListener { copyAction() }
        // Listeners are set before the campaign check, so the buttons still work when the campaign
        // value is null; in that case the gains and the code keep their layout text.
        binding.shareButton.setOnClickListener { shareAction() }

        // --- Sponsoring Data
        sponsorshipViewModel.sponsorshipCampaign.value?.let { sponsorshipCampaign ->
            binding.refererGain.text = getCurrencyStringValue(sponsorshipCampaign.refererAmount)
            binding.refereeGain.text = getCurrencyStringValue(sponsorshipCampaign.refereeAmount)

            // The code shown here is the text copyAction later copies; a missing user or code
            // leaves the button empty.
            binding.copyButton.text = userViewModel.currentUser.value?.referCode.orEmpty()
        }
    }

    /**
     * Uses Locale.ITALY for the two Italian environments and Locale.FRANCE for the rest, then
     * removes a ",00" decimal part. For example, 10.0 formats as "10,00 €" and becomes "10 €",
     * while 10.5 stays "10,50 €".
     */
    private fun getCurrencyStringValue(value: Double): String {
        val environment = CwalletFrSDK.with(requireContext()).environment
        val currencyFormat = if (environment == CWalletEnvironment.UAT_IT || environment == CWalletEnvironment.PROD_IT) {
            Locale.ITALY
        } else {
            Locale.FRANCE
        }
        return NumberFormat.getCurrencyInstance(currencyFormat).format(value).replace(",00", "")
    }

    // --- Actions
    private fun helpAction() {
        // Using childFragmentManager ties the dialog to this fragment rather than to the activity.
        SponsorshipHelpDialog().show(childFragmentManager, "SponsorshipHelpDialog")
    }

    private fun copyAction() {
        FAnalyticsService.logEvent(FAnalyticsEvent.SPONSORSHIP_COPY_BUTTON_CLICKED)
        // Copies whatever the button currently shows, which is the referral code from initViews or
        // an empty string.
        Tools.copyToClipboard(requireContext(), binding.copyButton.text.toString())
        Toast.makeText(requireContext(), R.string.sponsorship_code_copied, Toast.LENGTH_SHORT).show()
    }

    private fun shareAction() {
        FAnalyticsService.logEvent(FAnalyticsEvent.SPONSORSHIP_SHARE_BUTTON_CLICKED)
        // With a null campaign nothing is shared, but the analytics event above has already been
        // logged.
        sponsorshipViewModel.sponsorshipCampaign.value?.let { sponsorshipCampaign ->
            val referCode = userViewModel.currentUser.value?.referCode
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                // Format arguments in order: the referee reward as currency, the code, and the
                // referral URL built from the same code.
                putExtra(
                    Intent.EXTRA_TEXT,
                    getString(
                        R.string.sponsorship_share_message,
                        getCurrencyStringValue(sponsorshipCampaign.refereeAmount),
                        referCode,
                        getString(R.string.sponsorship_url, referCode)
                    )
                )
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sponsorship_share_subject))
            }
            val shareTitle = getString(R.string.share_on)
            // The chooser shows the app picker every time instead of reusing a remembered default
            // app.
            val shareIntent = Intent.createChooser(sendIntent, shareTitle)
            startActivity(shareIntent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy, since the fragment instance can outlive its view on the
        // back stack.
        _binding = null
    }
}
