/*
 * Holds the arguments for the game details screen: a required gameId and an optional
 * interstitialUrl. It converts both ways between this data class and either a Bundle or a
 * SavedStateHandle, using the same two keys each time. Both readers apply the same rules: a
 * missing or null gameId throws IllegalArgumentException, and an absent interstitialUrl becomes
 * null. Output from toBundle or toSavedStateHandle can be read back by the matching reader.
 */
package fr.tallano.cwallet.activity.home.ui.games

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class GameDetailsFragmentArgs(
    val gameId: String,
    val interstitialUrl: String? = null,
) : NavArgs {
    /**
     * Both keys are always written, even when interstitialUrl is null. So fromBundle on the result
     * finds the key and reads null.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("gameId", this.gameId)
        result.putString("interstitialUrl", this.interstitialUrl)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("gameId", this.gameId)
        result.set("interstitialUrl", this.interstitialUrl)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GameDetailsFragmentArgs {
            // The loader is set before any value is read from the bundle.
            bundle.classLoader = GameDetailsFragmentArgs::class.java.classLoader
            val __gameId : String?
            if (bundle.containsKey("gameId")) {
                __gameId = bundle.getString("gameId")
                // This check catches a key that is present but holds null, such as
                // putString("gameId", null). It throws with a different message from the
                // missing-key case below.
                if (__gameId == null) {
                    throw IllegalArgumentException("Argument \"gameId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"gameId\" is missing and does not have an android:defaultValue")
            }
            // An absent key and a stored null both end up as a null interstitialUrl.
            val __interstitialUrl : String?
            if (bundle.containsKey("interstitialUrl")) {
                __interstitialUrl = bundle.getString("interstitialUrl")
            } else {
                __interstitialUrl = null
            }
            return GameDetailsFragmentArgs(__gameId, __interstitialUrl)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GameDetailsFragmentArgs {
            val __gameId : String?
            if (savedStateHandle.contains("gameId")) {
                __gameId = savedStateHandle["gameId"]
                if (__gameId == null) {
                    throw IllegalArgumentException("Argument \"gameId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"gameId\" is missing and does not have an android:defaultValue")
            }
            val __interstitialUrl : String?
            if (savedStateHandle.contains("interstitialUrl")) {
                __interstitialUrl = savedStateHandle["interstitialUrl"]
            } else {
                __interstitialUrl = null
            }
            return GameDetailsFragmentArgs(__gameId, __interstitialUrl)
        }
    }
}
