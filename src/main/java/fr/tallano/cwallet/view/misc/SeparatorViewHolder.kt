package fr.tallano.cwallet.view.misc

import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.databinding.ItemSeparatorBinding

/**
 * Shows a plain separator line; there is nothing to bind.
 */
class SeparatorViewHolder(binding: ItemSeparatorBinding) : RecyclerView.ViewHolder(binding.root)
