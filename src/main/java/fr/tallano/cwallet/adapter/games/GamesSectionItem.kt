/*
 * Row models for the games list: a game, an event, or one shared empty placeholder.
 */
package fr.tallano.cwallet.adapter.games

import fr.tallano.cwallet.cwalletsdk.model.Event
import fr.tallano.cwallet.cwalletsdk.model.Game

sealed class GamesSectionItem {
	data class GameItem(var game: Game) : GamesSectionItem()
	data class EventItem(var event: Event) : GamesSectionItem()
	data object EmptyItem : GamesSectionItem()
}
