package fr.tallano.cwallet.view.wallet

import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.databinding.ItemWalletLoyaltyCardBinding

/**
 * Shows the static reminder to present the loyalty card at checkout; there is nothing to bind.
 */
internal class WalletLoyaltyCardViewHolder(binding: ItemWalletLoyaltyCardBinding) : RecyclerView.ViewHolder(binding.root)
