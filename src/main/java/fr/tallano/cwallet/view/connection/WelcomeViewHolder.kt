/*
 * Shows a sign-up step whose only interaction is a resend button, which asks the SignUpListener
 * for another email validation.
 */
package fr.tallano.cwallet.view.connection

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.SignUpListener

internal class WelcomeViewHolder(itemView: View, val listener: SignUpListener) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.findViewById<MaterialButton>(R.id.resendButton).setOnClickListener { listener.onRequestEmailValidation() }
    }

    /**
     * There is nothing to bind here: the view holds no per-item data, and the click handler is set
     * once in init.
     */
    @Suppress("EmptyMethod")
    fun bind() {}

}
