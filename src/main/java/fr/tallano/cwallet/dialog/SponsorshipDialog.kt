/*
 * Shows a non-cancelable dialog in which the user types a six-character sponsorship code, sends it
 * to the SDK for validation, and then sees a success or failure animation. Every assignment to
 * `state` redraws the views through updateViews. The flow goes from FILLING to CHECKING when the
 * action button is pressed. The SDK's call to one of the GetReferCodeValidationListener methods
 * then moves it to SUCCESS or FAILURE. On success the typed code is posted to the parent fragment
 * manager as a fragment result, and in both end states the action button becomes a close button.
 */
package fr.tallano.cwallet.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.sponsorship.listener.GetReferCodeValidationListener

class SponsorshipDialog : CWalletDialogFragment(), 
    TextWatcher, TextView.OnEditorActionListener, View.OnClickListener,
    GetReferCodeValidationListener {

    companion object {
        const val FRAGMENT_TAG = "SponsorshipDialog"
        /**
         * Callers listen for RESULT_KEY on the parent fragment manager and read the validated code
         * from the bundle under RESULT_CODE.
         */
        const val RESULT_KEY = "sponsorship_result"
        const val RESULT_CODE = "code"
    }

    enum class State {
        FILLING,
        CHECKING,
        SUCCESS,
        FAILURE,
    }

    private lateinit var title: TextView
    private lateinit var closeButton: MaterialButton
    private lateinit var fillingLayout: LinearLayoutCompat
    private lateinit var textInput: TextInputEditText
    private lateinit var actionButton: MaterialButton
    private lateinit var animationLayout: ConstraintLayout
    private lateinit var animationView: LottieAnimationView

    /**
     * The initial value skips the setter, but every later assignment calls updateViews. The state
     * must therefore change only after onCreateView has set the lateinit views, or the access
     * throws.
     */
    private var state: State = State.FILLING
        set(value) {
            field = value
            updateViews()
        }

    // Life cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme_transparent)
        this.isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_sponsorship,
            container,false)

        title = view.findViewById(R.id.title)

        closeButton = view.findViewById(R.id.closeButton)
        closeButton.setOnClickListener(this)

        fillingLayout = view.findViewById(R.id.fillingLayout)

        textInput = view.findViewById(R.id.codeTextFieldInput)
        textInput.addTextChangedListener(this)
        textInput.setOnEditorActionListener(this)

        animationLayout = view.findViewById(R.id.animationLayout)
        animationView = view.findViewById(R.id.animationView)

        actionButton = view.findViewById(R.id.actionButton)
        actionButton.setOnClickListener(this)
        
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateViews()
        updateActionButton()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun updateViews() {
        // Interaction is re-enabled first, so every state except CHECKING leaves the parent
        // activity usable. CHECKING turns it off again below, so the pending SDK request cannot be
        // disturbed.
        parentActivity?.isUserInteractionEnabled = true

        when (state) {
            State.FILLING -> {
                fillingLayout.visibility = View.VISIBLE
                animationLayout.visibility = View.GONE
            }
            // CHECKING keeps the input on screen and differs from FILLING only in blocking the
            // parent activity.
            State.CHECKING -> {
                fillingLayout.visibility = View.VISIBLE
                animationLayout.visibility = View.GONE
                parentActivity?.isUserInteractionEnabled = false
            }
            State.SUCCESS -> {
                // The title and button label are changed only in SUCCESS and FAILURE. No shown
                // path returns to FILLING, so they are never restored.
                title.text = getString(R.string.signup_sponsorship_sucess_title)
                fillingLayout.visibility = View.GONE
                animationLayout.visibility = View.VISIBLE
                animationView.setAnimation(R.raw.valid)
                animationView.playAnimation()
                actionButton.text = getString(R.string.close)
            }
            State.FAILURE -> {
                title.text = getString(R.string.signup_sponsorship_failure_title)
                fillingLayout.visibility = View.GONE
                animationLayout.visibility = View.VISIBLE
                animationView.setAnimation(R.raw.error)
                animationView.playAnimation()
                actionButton.text = getString(R.string.close)
            }
        }
    }

    private fun updateActionButton() {
        val code = textInput.text.toString()
        // The check is on length alone. For example, "ABC12" (5) or "ABC1234" (7) keeps the button
        // disabled, while any 6 characters enable it.
        actionButton.isEnabled = code.length == 6
    }

    private fun checkSponsorshipCode() {
        hideKeyboard()
        // CHECKING is set before the SDK call so the parent is locked while the request is
        // pending. Passing `this` as the listener routes the answer to
        // onGetReferCodeValidationSucceed or onGetReferCodeValidationFailed.
        state = State.CHECKING
        CwalletFrSDK.with(activity)
            .getReferCodeValidation(this, textInput.text.toString())
    }

    // TextWatcher

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        updateActionButton()
    }

    // TextView.OnEditorActionListener

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Done only hides the keyboard and does not submit. Returning true consumes it, and other
        // actions return false so their default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard()
            return true
        }
        return false
    }

    // View.OnClickListener

    override fun onClick(v: View) {
        if (v == closeButton) {
            dismiss()
            return
        }
        if (v == actionButton) {
            // A click during CHECKING falls to the empty else branch, so a second validation
            // cannot start while one is pending. A click in FILLING implies 6 characters, since
            // the button is disabled otherwise.
            when (state) {
                State.FILLING -> {
                    checkSponsorshipCode()
                }
                State.SUCCESS -> {
                    dismiss()
                }
                State.FAILURE -> {
                    dismiss()
                }
                else -> {
                }
            }
        }
    }

    // GetReferCodeValidationListener

    override fun onGetReferCodeValidationSucceed() {
        // The result is posted before the state changes, using the text still in the field. The
        // caller therefore gets the code even before the user closes the dialog.
        parentFragmentManager
            .setFragmentResult(RESULT_KEY,
                bundleOf(RESULT_CODE to textInput.text.toString()))
        state = State.SUCCESS
    }

    override fun onGetReferCodeValidationFailed(e: CWalletException) {
        // The exception is not shown. The failure view carries only its fixed title, and the user
        // can only close the dialog.
        state = State.FAILURE
    }
}
