/*
 * Lists one consent row per vendor, in list order. Each bound GDPRViewHolder gets the same
 * onConsentChanged callback, which receives the vendor and the switch's new state when the user
 * toggles it.
 */
package fr.tallano.cwallet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.R
import fr.tallano.cwallet.service.preferences.UserConsent

class GDPRAdapter(
    private val dataSet: List<UserConsent.EmbeddedVendor>,
    private val onConsentChanged: (UserConsent.EmbeddedVendor, Boolean) -> Unit
) : RecyclerView.Adapter<GDPRViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GDPRViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.item_gdpr, parent, false)
        return GDPRViewHolder(itemView)
    }

    override fun getItemCount(): Int = dataSet.size

    override fun onBindViewHolder(holder: GDPRViewHolder, position: Int) {
        holder.bind(dataSet[position], onConsentChanged)
    }
}
