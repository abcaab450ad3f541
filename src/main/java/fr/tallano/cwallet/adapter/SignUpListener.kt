/*
 * Callbacks from the sign-up pages: text and validity changes, opt-in toggles, and requests for
 * actions such as sponsorship, email validation or opening the legal texts.
 */
package fr.tallano.cwallet.adapter

interface SignUpListener {
    fun onEditingEnd()
    fun onEmailChanged(email: String)
    fun onEmailValidityChanged(isValid: Boolean)
    fun onRequestSponsorship()
    fun onPasswordChanged(password: String)
    fun onPasswordValidityChanged(isValid: Boolean)
    fun onRequestNewsOption()
    fun onNewsOptionChanged(isChecked: Boolean)
    fun onNewsletterOptionChanged(isChecked: Boolean)
    fun onPersonalisedOffersOptionChanged(isChecked: Boolean)
    fun onRequestEmailValidation()
    fun onTermsAndConditionsClicked()
    fun onPrivacyPolicyClicked()
}
