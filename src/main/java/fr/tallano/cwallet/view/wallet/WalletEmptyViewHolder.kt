package fr.tallano.cwallet.view.wallet

import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.databinding.ItemWalletEmptyBinding

/**
 * Shows the static "no activated offer" placeholder of the wallet; there is nothing to bind.
 */
internal class WalletEmptyViewHolder(binding: ItemWalletEmptyBinding) : RecyclerView.ViewHolder(binding.root)
