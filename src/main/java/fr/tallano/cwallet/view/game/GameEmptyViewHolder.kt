/*
 * Shows a games-list row whose only behaviour is a button that asks the GamesAdapterListener to
 * show offers.
 */
package fr.tallano.cwallet.view.game

import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.adapter.games.GamesAdapter
import fr.tallano.cwallet.databinding.ItemGameEmptyBinding

internal class GameEmptyViewHolder(
    private val binding: ItemGameEmptyBinding,
    private val listener: GamesAdapter.GamesAdapterListener
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.viewOffersAction.setOnClickListener {
            listener.onViewOffersRequested()
        }
    }
}
