/*
 * Shows the e-mail step of sign-up inside a RecyclerView. The holder finds its field, button and
 * terms text once in init and wires them to the SignUpListener. After that it forwards every edit
 * of the e-mail field as both the raw text and a validity flag. The adapter pushes state back in
 * through bind, which sets the text and whether the field may be edited.
 */
package fr.tallano.cwallet.view.connection

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.SignUpListener
import fr.tallano.cwallet.extension.isEmailValid
import fr.tallano.cwallet.utils.ClickSpan

internal class EmailViewHolder(itemView: View, val listener: SignUpListener) : RecyclerView.ViewHolder(itemView), TextWatcher, TextView.OnEditorActionListener {

    val emailTextFieldInput: TextInputEditText = itemView.findViewById(R.id.emailTextFieldInput)
    val sponsorshipButton: MaterialButton = itemView.findViewById(R.id.sponsorshipButton)
    val termsTextView: TextView = itemView.findViewById(R.id.termsTextView)

    init {
        sponsorshipButton.setOnClickListener { this.listener.onRequestSponsorship() }

        // Each clickify call below receives one of these strings with the same text view and its
        // own callback, so the terms link and the privacy link report to different listener
        // methods.
        val terms = ContextCompat.getString(itemView.context, R.string.signup_terms_policy)
        val confidentiality = ContextCompat.getString(itemView.context, R.string.signup_terms_confidentiality)

        val accentColor = ContextCompat.getColor(itemView.context, R.color.corporate)
        ClickSpan.clickify(termsTextView, terms, accentColor, true, object : ClickSpan.OnClickListener {
            override fun onClick() {
                listener.onTermsAndConditionsClicked()
            }
        })

        ClickSpan.clickify(termsTextView, confidentiality, accentColor, true, object : ClickSpan.OnClickListener {
            override fun onClick() {
                listener.onPrivacyPolicyClicked()
            }
        })

        emailTextFieldInput.addTextChangedListener(this)
        emailTextFieldInput.setOnEditorActionListener(this)
    }

    override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}

    /**
     * The text is read from the field rather than from p0. Both listener calls run on every
     * change, even when the field is empty, so the listener always gets the email first and its
     * validity second.
     */
    override fun afterTextChanged(p0: Editable?) {
        val email = this.emailTextFieldInput.text.toString()
        listener.onEmailChanged(email)
        listener.onEmailValidityChanged(email.isEmailValid())
    }

    /**
     * Only the Done IME action is consumed, and it ends editing. Returning false for any other
     * action leaves it to the field's default handling.
     */
    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            listener.onEditingEnd()
            return true
        }
        return false
    }

    /**
     * setText fires afterTextChanged, so binding also reports the bound email and its validity to
     * the listener. Setting isEnabled to false keeps the value visible but blocks editing.
     */
    fun bind(email: String, isEmailEditable: Boolean) {
        emailTextFieldInput.setText(email)
        emailTextFieldInput.isEnabled = isEmailEditable
    }
}
