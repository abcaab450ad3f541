/*
 * Drives a four-page sign-up flow of email, password, preferences and welcome pages, one page per
 * position. The adapter implements SignUpListener itself and passes itself to each holder. Each
 * page event first updates the adapter's own copy of the form state, and most events are then
 * forwarded to the outer listener. The stored values are written back into the holders on each
 * bind, so a page that is rebound or recycled shows what was last entered. When a Facebook profile
 * is given, it prefills the email and locks that field.
 */
package fr.tallano.cwallet.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.data.repository.UserRepository
import fr.tallano.cwallet.view.connection.EmailViewHolder
import fr.tallano.cwallet.view.connection.PasswordViewHolder
import fr.tallano.cwallet.view.connection.WelcomeViewHolder
import fr.tallano.cwallet.view.gdpr.PreferencesViewHolder

class SignupAdapter(
    val listener: SignUpListener,
    val fbProfile: UserRepository.FbProfile? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), SignUpListener {
    companion object {
        const val EMAIL_TYPE = 0
        const val PASSWORD_TYPE = 1
        const val PREFERENCES_TYPE = 2
        const val WELCOME_TYPE = 3
    }

    /**
     * Public and writable from outside, while the fields below change only through the callbacks
     * in this class.
     */
    var sponsorshipCode: String = ""
    var isEmailValid: Boolean = false
        private set
    var email: String = ""
        private set
    var isPasswordValid: Boolean = false
        private set
    var password: String = ""
        private set
    var newsNotificationOptIn: Boolean = false
        private set
    var newsletterOptIn: Boolean = false
        private set
    var personalisedOffersOptIn: Boolean = false
        private set

    init {
        // email is provided by the Facebook profile
        fbProfile?.let {
            // The profile email is marked valid here without any check.
            email = it.email
            isEmailValid = true
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // getItemViewType returns its argument, so this yields viewType unchanged; because view
        // types equal positions, 0 to 3 pick the email, password, preferences and welcome pages,
        // and any other value falls back to the welcome page.
        return when (getItemViewType(viewType)) {
            EMAIL_TYPE -> EmailViewHolder(
                inflater.inflate(R.layout.item_email, parent, false),
                this
            )
            PASSWORD_TYPE -> PasswordViewHolder(
                inflater.inflate(R.layout.item_password, parent, false),
                this
            )
            PREFERENCES_TYPE -> PreferencesViewHolder(
                inflater.inflate(R.layout.item_preferences, parent, false),
                fbProfile != null,
                this
            )
            WELCOME_TYPE -> WelcomeViewHolder(
                inflater.inflate(R.layout.item_welcome, parent, false),
                this
            )
            else -> WelcomeViewHolder(
                inflater.inflate(R.layout.item_welcome, parent, false),
                this
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The welcome holder matches no branch and is given no data.
        when (holder) {
            is EmailViewHolder -> {
                holder.bind(email, isEmailEditable = fbProfile == null)
            }
            is PasswordViewHolder -> {
                holder.bind(password)
            }
            is PreferencesViewHolder -> {
                holder.bind(
                    newsNotificationOptIn,
                    newsletterOptIn,
                    personalisedOffersOptIn
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each of the four positions is its own view type, so RecyclerView never reuses one page's
        // holder for another page.
        return position
    }

    /**
     * Sets the news opt-in from outside and rebinds all pages so the preferences page shows the
     * new value; the outer listener is not called here.
     */
    fun enableNotificationsOption(enabled: Boolean) {
        newsNotificationOptIn = enabled
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = 4

    override fun onEditingEnd() {
        listener.onEditingEnd()
    }

    /**
     * The text is stored only and not forwarded; callers read the current value from email.
     */
    override fun onEmailChanged(email: String) {
        this.email = email
    }

    override fun onEmailValidityChanged(isValid: Boolean) {
        this.isEmailValid = isValid
        listener.onEmailValidityChanged(isValid)
    }

    override fun onRequestSponsorship() {
        listener.onRequestSponsorship()
    }

    override fun onPasswordChanged(password: String) {
        this.password = password
    }

    override fun onPasswordValidityChanged(isValid: Boolean) {
        this.isPasswordValid = isValid
        listener.onPasswordValidityChanged(isValid)
    }

    override fun onRequestNewsOption() {
        listener.onRequestNewsOption()
    }

    override fun onNewsOptionChanged(isChecked: Boolean) {
        newsNotificationOptIn = isChecked
        listener.onNewsOptionChanged(isChecked)
    }

    override fun onNewsletterOptionChanged(isChecked: Boolean) {
        newsletterOptIn = isChecked
        listener.onNewsletterOptionChanged(isChecked)
    }

    override fun onPersonalisedOffersOptionChanged(isChecked: Boolean) {
        personalisedOffersOptIn = isChecked
        listener.onPersonalisedOffersOptionChanged(isChecked)
    }

    override fun onRequestEmailValidation() {
        listener.onRequestEmailValidation()
    }

    override fun onTermsAndConditionsClicked() {
        listener.onTermsAndConditionsClicked()
    }

    override fun onPrivacyPolicyClicked() {
        listener.onPrivacyPolicyClicked()
    }
}
