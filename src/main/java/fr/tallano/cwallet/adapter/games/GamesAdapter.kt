/*
 * Shows game-section items as three row kinds: event, game and empty. getItemViewType maps each
 * sealed subtype to a ViewType ordinal. onCreateViewHolder inflates the binding and holder for
 * that ordinal, and onBindViewHolder fills event and game rows from their item. Every holder gets
 * the same listener, and submitted lists are diffed through DIFF_CALLBACK.
 */
package fr.tallano.cwallet.adapter.games

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import fr.tallano.cwallet.databinding.ItemEventBinding
import fr.tallano.cwallet.databinding.ItemGameBinding
import fr.tallano.cwallet.databinding.ItemGameEmptyBinding
import fr.tallano.cwallet.view.game.EventViewHolder
import fr.tallano.cwallet.view.game.GameEmptyViewHolder
import fr.tallano.cwallet.view.game.GameViewHolder

class GamesAdapter(
	val listener: GamesAdapterListener
) : ListAdapter<GamesSectionItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

	interface GamesAdapterListener {
		fun onViewOffersRequested()
		fun onGameSelected(gameItem: GamesSectionItem.GameItem)
		fun onEventSelected(eventItem: GamesSectionItem.EventItem)
	}

	companion object {
		const val LOG_TAG = "GamesAdapter"

		/**
		 * Two items count as the same item when they share a subtype. Whether the row is rebound
		 * then depends on data-class equality in areContentsTheSame.
		 */
		val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GamesSectionItem>() {
			override fun areContentsTheSame(oldItem: GamesSectionItem, newItem: GamesSectionItem): Boolean {
				return oldItem == newItem
			}

			override fun areItemsTheSame(oldItem: GamesSectionItem, newItem: GamesSectionItem): Boolean {
				// This compares only the runtime class, so a GameItem for one game matches a
				// GameItem for any other game.
				return oldItem::class.java == newItem::class.java
			}
		}
	}

	/**
	 * The ordinals serve as view-type integers. Both the create and bind paths read them from this
	 * enum, so they stay consistent.
	 */
	internal enum class ViewType {
		Event, Game, Empty
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		// Any view type other than Game or Event lands in the else branch, which in practice means
		// Empty.
		return if (viewType == ViewType.Game.ordinal) {
			val itemGameBinding = ItemGameBinding.inflate(inflater, parent, false)
			GameViewHolder(itemGameBinding, listener)
		} else if (viewType == ViewType.Event.ordinal) {
			val itemEventBinding = ItemEventBinding.inflate(inflater, parent, false)
			EventViewHolder(itemEventBinding, listener)
		} else {
			val gameEmptyBinding = ItemGameEmptyBinding.inflate(inflater, parent, false)
			GameEmptyViewHolder(gameEmptyBinding, listener)
		}
	}

	override fun getItemViewType(position: Int): Int {
		// This when has no else branch because it covers every subtype of the sealed class.
		return when (getItem(position)) {
			is GamesSectionItem.EventItem -> ViewType.Event.ordinal
			is GamesSectionItem.GameItem -> ViewType.Game.ordinal
			is GamesSectionItem.EmptyItem -> ViewType.Empty.ordinal
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Empty rows have no branch and are never bound. The casts rely on onCreateViewHolder
		// having built the holder matching the same view type.
		when (getItemViewType(position)) {
			ViewType.Event.ordinal -> {
				(holder as EventViewHolder).bind(getItem(position) as GamesSectionItem.EventItem)
			}
			ViewType.Game.ordinal -> {
				(holder as GameViewHolder).bind(getItem(position) as GamesSectionItem.GameItem)
			}
		}
	}

}
