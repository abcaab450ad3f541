package fr.tallano.cwallet.view.holder.wallet

import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.databinding.ItemWalletRewardEmptyBinding

/**
 * Shows the static "no reward" placeholder of the rewards list; there is nothing to bind.
 */
class WalletRewardEmptyViewHolder(binding: ItemWalletRewardEmptyBinding) : RecyclerView.ViewHolder(binding.root)
