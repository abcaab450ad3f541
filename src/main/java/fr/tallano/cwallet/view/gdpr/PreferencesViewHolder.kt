package fr.tallano.cwallet.view.gdpr

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.adapter.SignUpListener
import fr.tallano.cwallet.databinding.ItemPreferencesBinding
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.service.analytics.FAnalyticsService.FAnalyticsEvent
import fr.tallano.cwallet.service.preferences.UserAuthorization

/**
 * Sign-up page for the opt-ins (push news, newsletter, personalised offers); each toggle goes to
 * the listener, and isFacebook picks the channel logged with the opt-in events.
 */
internal class PreferencesViewHolder(
    itemView: View,
    val isFacebook: Boolean,
    val listener: SignUpListener
) : RecyclerView.ViewHolder(itemView), CompoundButton.OnCheckedChangeListener {

    private val binding = ItemPreferencesBinding.bind(itemView)

    init {
        // Switches that are already on do not change, so they report nothing. The news switch may
        // ask for the permission instead of setting the option.
        binding.selectAllButton.setOnClickListener {
            // Each switch that changes reports through onCheckedChanged, like a tap would.
            binding.newsNotification.isChecked = true
            binding.newsletter.isChecked = true
            binding.personalisedOffers.isChecked = true
        }
        // From here on this holder hears every switch, except while bind has the listeners
        // removed.
        setSwitchListeners(this)
    }

    /**
     * Listeners are off while the stored values are set, so a rebind is not taken for a user
     * toggle.
     */
    fun bind(newsNotificationOptIn: Boolean, newsletterOptIn: Boolean, personalisedOffersOptIn: Boolean) {
        setSwitchListeners(null)
        binding.newsNotification.isChecked = newsNotificationOptIn
        binding.newsletter.isChecked = newsletterOptIn
        binding.personalisedOffers.isChecked = personalisedOffersOptIn
        setSwitchListeners(this)
    }

    /**
     * Passing null removes the listener from all three switches.
     */
    private fun setSwitchListeners(listener: CompoundButton.OnCheckedChangeListener?) {
        binding.newsNotification.setOnCheckedChangeListener(listener)
        binding.newsletter.setOnCheckedChangeListener(listener)
        binding.personalisedOffers.setOnCheckedChangeListener(listener)
    }

    /**
     * Any other button matches no branch and has no effect.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView) {
            binding.newsNotification -> {
                // Without the system permission the subscription is requested first; the option
                // is set once the screen resumes with notifications enabled.
                if (isChecked && !UserAuthorization.notificationEnabled()) {
                    // The switch is not turned back off here, and no opt-in event is logged on
                    // this path.
                    listener.onRequestNewsOption()
                } else {
                    // Turning the option off, or on with notifications already allowed, goes
                    // straight to the listener.
                    listener.onNewsOptionChanged(isChecked)
                    logOptinEvent(isChecked, FAnalyticsEvent.PUSH_NOTIFICATION_OPTIN)
                }
            }
            binding.newsletter -> {
                listener.onNewsletterOptionChanged(isChecked)
                logOptinEvent(isChecked, FAnalyticsEvent.NEWSLETTER_OPTIN)
            }
            binding.personalisedOffers -> {
                listener.onPersonalisedOffersOptionChanged(isChecked)
                logOptinEvent(isChecked, FAnalyticsEvent.PERSONALIZED_OFFERS_OPTIN)
            }
        }
    }

    private fun logOptinEvent(isEnabled: Boolean, event: FAnalyticsEvent) {
        // Only opt-ins are logged; opting out sends no event.
        if (isEnabled) {
            val bundle = Bundle()
            // The channel tells Facebook sign-ups apart from e-mail sign-ups.
            bundle.putString(FAnalyticsService.CANAL, if (isFacebook) "Facebook" else "Email")
            FAnalyticsService.logEvent(event, bundle)
        }
    }
}
