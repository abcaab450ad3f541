/*
 * A full-screen dialog that cannot be cancelled, so its only ways out are the close and start
 * buttons. Both buttons go through finish. finish writes the switch into the refund or
 * loyalty-card preference, chosen by isL2C, then dismisses the dialog and calls onDone. A copy
 * restored by the system has only the default arguments and closes itself before any button can
 * write a preference.
 */
package fr.tallano.cwallet.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fr.tallano.cwallet.R
import fr.tallano.cwallet.databinding.DialogRefundTutorialBinding
import fr.tallano.cwallet.service.preferences.Preferences

/**
 * The refund tutorial shown at the start of a refund: three steps, a "do not display again" switch
 * and a start button. Closing or starting stores whether it shows next time (the loyalty-card
 * tutorial has its own preference) and then calls onDone. The arguments are constructor arguments,
 * so they are not restored if the system recreates this fragment; such a copy closes itself.
 */
class RefundTutorialDialog(private val isL2C: Boolean = false, private val onDone: () -> Unit = {}) : CWalletDialogFragment() {

    private var _binding: DialogRefundTutorialBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent style with no title; onStart also stretches the window to fill the screen.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme_transparent)
        // Back presses and taps outside do nothing, so leaving by hand goes through finish.
        isCancelable = false
        // A restored copy has isL2C false and an empty onDone, so it closes at once without
        // writing any preference.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogRefundTutorialBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // isL2C changes only the title; the three step texts are the same for both.
        binding.title.text = getString(if (isL2C) R.string.refund_l2c_tutorial_title else R.string.refund_tutorial_title)
        binding.tutorial0.text = getString(R.string.refund_tutorial_0)
        binding.tutorial1.text = getString(R.string.refund_tutorial_1)
        binding.tutorial2.text = getString(R.string.refund_tutorial_2)

        binding.closeButton.setOnClickListener { finish() }
        binding.startButton.setOnClickListener { finish() }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog's window exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun finish() {
        // A checked switch means the tutorial is not shown again.
        val showAgain = !binding.doNotDisplayAgainSwitch.isChecked
        if (isL2C) {
            Preferences.shouldShowL2CRefundTutorial = showAgain
        } else {
            Preferences.shouldShowRefundTutorial = showAgain
        }
        // onDone runs after the dismissal, whether or not the switch was checked.
        dismiss()
        onDone()
    }

    companion object {
        const val FRAGMENT_TAG = "RefundTutorialDialog"
    }
}
