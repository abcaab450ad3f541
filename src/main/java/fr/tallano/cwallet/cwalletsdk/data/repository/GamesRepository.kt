/*
 * Turns the SDK's callback-based lookups for games and events, and its game subscription, into
 * suspend functions by pausing each call in suspendCoroutine until the SDK's listener fires. Every
 * method gets a fresh SDK handle from CwalletFrSDK.with using the application context. The list
 * lookups rethrow the SDK's CWalletException to the caller. The single-item lookups and joinGame
 * do not throw from a callback; they resume with a ResultWrapper Success or Failure instead.
 * joinGame chains two SDK calls: the subscription, then a fresh lookup of the same game.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository

import android.content.Context
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.events.listeners.FindEventByIdListener
import fr.tallano.cwallet.cwalletsdk.logic.events.listeners.FindEventsListener
import fr.tallano.cwallet.cwalletsdk.logic.game.listeners.FindGameListener
import fr.tallano.cwallet.cwalletsdk.logic.game.listeners.FindGamesListener
import fr.tallano.cwallet.cwalletsdk.logic.game.listeners.GameSubscriptionListener
import fr.tallano.cwallet.cwalletsdk.model.Event
import fr.tallano.cwallet.cwalletsdk.model.Events
import fr.tallano.cwallet.cwalletsdk.model.Game
import fr.tallano.cwallet.cwalletsdk.model.Games
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@Singleton
class GamesRepository @Inject constructor(@ApplicationContext private val context: Context){
    /**
     * Suspends until findGames reports back. On failure the partial Games passed to the listener
     * is dropped and the CWalletException is thrown at the caller's resume point, so callers need
     * a try/catch.
     */
    suspend fun getGames() : Games{
        return suspendCoroutine {
            CwalletFrSDK.with(context).findGames(object : FindGamesListener{
                override fun onFindGamesSucceed(games: Games) {
                    Log.d(LOG_TAG, "onFindGamesSucceed")
                    it.resume(games)
                }

                override fun onFindGamesFailed(games: Games, exception: CWalletException) {
                    Log.e(LOG_TAG, "onFindGamesFailed: $exception")
                    it.resumeWithException(exception)
                }

            })
        }
    }

    /**
     * Same pattern as getGames for the event list: success returns the Events, and failure throws
     * the CWalletException.
     */
    suspend fun getEvents() : Events{
        return suspendCoroutine {
            CwalletFrSDK.with(context).findEvents(object : FindEventsListener{
                override fun onFindEventsSucceed(events: Events) {
                    Log.d(LOG_TAG, "onFindEventsSucceed")
                    it.resume(events)
                }

                override fun onFindEventsFailed(events: Events, exception: CWalletException) {
                    Log.e(LOG_TAG, "onFindEventsFailed: $exception")
                    it.resumeWithException(exception)
                }

            })
        }
    }

    /**
     * Unlike the list lookups, failure is returned, not thrown. The Failure keeps whatever Game
     * the SDK handed back, which may be null, alongside the exception.
     */
    suspend fun getGame(gameId: String) : ResultWrapper<Game> {
        return suspendCoroutine {
            CwalletFrSDK.with(context).findGame(gameId, object : FindGameListener{
                override fun onFindGameSucceed(game: Game) {
                    Log.d(LOG_TAG, "onFindGameSucceed")
                    it.resume(ResultWrapper.Success(game))
                }

                override fun onFindGameFailed(game: Game?, exception: CWalletException) {
                    Log.e(LOG_TAG, "onFindGameFailed: $exception")
                    it.resume(ResultWrapper.Failure(game, exception))
                }
            })
        }
    }

    /**
     * Mirrors getGame for a single event looked up by id.
     */
    suspend fun getEvent(eventId: String) : ResultWrapper<Event> {
        return suspendCoroutine {
            CwalletFrSDK.with(context).findEventById(eventId, object : FindEventByIdListener {
                override fun onFindEventByIdSucceed(event: Event) {
                    Log.d(LOG_TAG, "onFindEventByIdSucceed")
                    it.resume(ResultWrapper.Success(event))
                }

                override fun onFindEventByIdFailed(event: Event?, exception: CWalletException) {
                    Log.e(LOG_TAG, "onFindEventByIdFailed: $exception")
                    it.resume(ResultWrapper.Failure(event, exception))
                }
            })
        }
    }

    /**
     * Returns the game as re-read by findGame after subscribing, not the object passed in, so the
     * caller sees the state that lookup reports.
     */
    suspend fun joinGame(game: Game) : ResultWrapper<Game> {
        return suspendCoroutine {
            CwalletFrSDK.with(context).gameSubscription(game, null, object : GameSubscriptionListener{
                override fun onGameSubscriptionSucceed() {
                    Log.d(LOG_TAG, "onGameSubscriptionSucceed")
                    CwalletFrSDK.with(context).findGame(game.id, object: FindGameListener {
                        // This parameter shadows the outer game, so the Success below carries the
                        // freshly fetched copy.
                        override fun onFindGameSucceed(game: Game) {
                            Log.d(
                                LOG_TAG, "onFindGameSucceed"
                            )
                            it.resume(ResultWrapper.Success(game))
                        }

                        // Reached when the subscription itself succeeded but the re-read failed,
                        // so a Failure here does not mean the join was rejected.
                        override fun onFindGameFailed(game: Game?, exception: CWalletException) {
                            Log.e(LOG_TAG, "onFindGameFailed: $exception")
                            it.resume(ResultWrapper.Failure(game, exception))
                        }

                    })
                }

                // An offline subscription is reported as a Failure with a no_connection exception
                // and a null game. The games list passed in is ignored.
                override fun onGameSubscriptionOffLineSucceed(games: Games?) {
                    Log.d(LOG_TAG, "onGameSubscriptionOffLineSucceed")
                    val exception = CWalletException.getCWalletException(context, "no_connection")
                    it.resume(ResultWrapper.Failure(null, exception))
                }

                override fun onGameSubscriptionFailed(exception: CWalletException) {
                    Log.e(LOG_TAG, "onGameSubscriptionFailed: $exception")
                    // No game object is available on this path, hence the null.
                    it.resume(ResultWrapper.Failure(null, exception))
                }

            })
        }
    }

    companion object {
        private val LOG_TAG = "GamesRepository"
    }
}
