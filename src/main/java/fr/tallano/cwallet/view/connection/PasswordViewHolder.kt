/*
 * Shows the password step of sign-up. Every edit is sent to the SignUpListener together with a
 * strength verdict, and four indicator images switch between an ok and a ko drawable, one per
 * character class. updatePasswordValidity both updates those images and computes the verdict, so
 * each call changes the UI as well as returning a result. bind writes a password back into the
 * field, which fires the same watcher.
 */
package fr.tallano.cwallet.view.connection

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.SignUpListener
import fr.tallano.cwallet.extension.containsLowercaseCharacter
import fr.tallano.cwallet.extension.containsNumberCharacter
import fr.tallano.cwallet.extension.containsSymbolCharacter
import fr.tallano.cwallet.extension.containsUppercaseCharacter

internal class PasswordViewHolder(itemView: View, val listener: SignUpListener) : RecyclerView.ViewHolder(itemView), TextWatcher, TextView.OnEditorActionListener {

    private val passwordTextFieldInput: TextInputEditText = itemView.findViewById(R.id.passwordTextFieldInput)

    /**
     * There is one indicator per character class. Each is reset on every text change, so none
     * keeps the state of an older password.
     */
    private val lowercaseImage: ImageView = itemView.findViewById(R.id.lowerCaseImage)
    private val uppercaseImage: ImageView = itemView.findViewById(R.id.upperCaseImage)
    private val numberImage: ImageView = itemView.findViewById(R.id.numberImage)
    private val symbolImage: ImageView = itemView.findViewById(R.id.symbolImage)

    init {
        passwordTextFieldInput.addTextChangedListener(this)
        passwordTextFieldInput.setOnEditorActionListener(this)
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    /**
     * onPasswordChanged runs first. updatePasswordValidity is then evaluated as the argument of
     * the second call, which is when the images refresh.
     */
    override fun afterTextChanged(p0: Editable?) {
        val password = this.passwordTextFieldInput.text.toString()
        listener.onPasswordChanged(password)
        listener.onPasswordValidityChanged(updatePasswordValidity(password))
    }

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            listener.onEditingEnd()
            return true
        }
        return false
    }

    private fun updatePasswordValidity(password: String): Boolean {
        // Both drawables are fetched on every call and reused for all four images below.
        val okDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.pwd_constraint_ok)
        val koDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.pwd_constraint_ko)

        val isLower = password.containsLowercaseCharacter()
        lowercaseImage.setImageDrawable(if (isLower) okDrawable else koDrawable)

        val isUpper = password.containsUppercaseCharacter()
        uppercaseImage.setImageDrawable(if (isUpper) okDrawable else koDrawable)

        val isNumber = password.containsNumberCharacter()
        numberImage.setImageDrawable(if (isNumber) okDrawable else koDrawable)

        val isSymbol = password.containsSymbolCharacter()
        symbolImage.setImageDrawable(if (isSymbol) okDrawable else koDrawable)

        // A password is valid only with at least three of the four classes and at least eight
        // characters. Three classes and 8 characters give count 3 and length 8, so the result is
        // true. Two classes fail at any length, and three classes with 7 characters also fail.
        var patternCount = 0
        if (isLower) patternCount++
        if (isUpper) patternCount++
        if (isNumber) patternCount++
        if (isSymbol) patternCount++

        return patternCount > 2 && password.length > 7
    }

    /**
     * setText triggers afterTextChanged, so binding also recomputes the indicators and reports the
     * password and its validity to the listener.
     */
    fun bind(password: String) {
        passwordTextFieldInput.setText(password)
    }
}
