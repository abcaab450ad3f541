/*
 * Binds one vendor's title, description and consent switch. User toggles go to the callback, while
 * the initial switch state is set without triggering it.
 */
package fr.tallano.cwallet.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.materialswitch.MaterialSwitch
import fr.tallano.cwallet.R
import fr.tallano.cwallet.service.preferences.UserConsent
import fr.tallano.cwallet.service.preferences.UserConsent.UserConsentStatus.AUTHORIZED

class GDPRViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  /**
   * These lookups are nullable, so a layout missing any of these ids simply skips that part of the
   * bind.
   */
  val titleView: TextView? = view.findViewById(R.id.title)
  val descriptionView: TextView? = view.findViewById(R.id.description)
  val switchView: MaterialSwitch? = view.findViewById(R.id.switchButton)

  internal fun bind(
    vendor: UserConsent.EmbeddedVendor,
    onConsentChanged: (UserConsent.EmbeddedVendor, Boolean) -> Unit
  ) {
    titleView?.setText(ContextCompat.getString(itemView.context, vendor.titleRes()))
    descriptionView?.setText(ContextCompat.getString(itemView.context, vendor.description()))
    // Removing the old listener first keeps setChecked below from firing the callback for the
    // vendor this recycled holder showed before.
    switchView?.setOnCheckedChangeListener(null)
    // The switch shows consent read live from UserConsent.getInstance(); any status other than
    // AUTHORIZED leaves it off.
    switchView?.setChecked(
        UserConsent.getInstance().consent(vendor) == AUTHORIZED
    )
    switchView?.setOnCheckedChangeListener { _, isChecked ->
      onConsentChanged(vendor, isChecked)
    }
  }
}
