/*
 * Shows an invitation to earn a bonus on an offer and picks its text from the offer's state. It
 * logs the user's yes or no answer to analytics and calls onAccept only when the offer is
 * accepted. The view binding exists only between onCreateView and onDestroyView.
 */
package fr.tallano.cwallet.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.databinding.DialogBonusInvitationBinding
import fr.tallano.cwallet.extension.currencyString
import fr.tallano.cwallet.service.analytics.FAnalyticsService

/**
 * The offer and callback are passed through the constructor, so they are not restored if the
 * system recreates this fragment; such a copy closes itself.
 */
class BonusInvitationDialog(private val offer: Offer = Offer(), private val onAccept: () -> Unit = {}) : CWalletDialogFragment() {

    private var _binding: DialogBonusInvitationBinding? = null
    // Throws if read before onCreateView or after onDestroyView, because _binding is null outside
    // that window.
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme_transparent)
        isCancelable = true
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogBonusInvitationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Closing and denying are logged the same way. Accepting requests the dismissal before it
        // runs onAccept.
        binding.closeButton.setOnClickListener { logEvent("non"); dismiss() }
        binding.deny.setOnClickListener { logEvent("non"); dismiss() }
        binding.accept.setOnClickListener { logEvent("oui"); dismiss(); onAccept() }

        // The first matching case wins. A reached quota overrides any video or quiz, and a video's
        // amount is shown before a quiz's. If the offer has neither, the layout's default texts
        // stay in place.
        if (offer.bonusQuotaReached()) {
            binding.title.text = getString(R.string.bonus_alert_title_0_bonus)
            binding.description.text = getString(R.string.bonus_alert_description_0_bonus)
            binding.accept.text = getString(R.string.bonus_alert_accept_0_bonus)
        } else if (offer.video != null) {
            binding.description.text = getString(R.string.bonus_alert_description, offer.video.amount.currencyString())
        } else if (offer.quiz != null) {
            binding.description.text = getString(R.string.bonus_alert_description, offer.quiz.amount.currencyString())
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, once the dialog window exists. The window is stretched to full
        // width and its height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun logEvent(status: String) {
        // Each event records the offer title with the "oui" or "non" status.
        FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.BONUS_ALERT, Bundle().apply {
            putString("Offer", offer.title)
            putString("Status", status)
        })
    }

    companion object {
        const val FRAGMENT_TAG = "BonusInvitationDialog"
        const val LOG_TAG = "BonusInvitationDialog"
    }
}
