/*
 * Carries one required eventId string and converts it to and from a Bundle or SavedStateHandle
 * under the key "eventId". The from* factories throw IllegalArgumentException on a missing key and
 * on a null value. Because it is a data class, two instances with the same id are equal.
 */
package fr.tallano.cwallet.activity.home.ui.games

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EventDetailsFragmentArgs(
    val eventId: String,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("eventId", this.eventId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("eventId", this.eventId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EventDetailsFragmentArgs {
            bundle.classLoader = EventDetailsFragmentArgs::class.java.classLoader
            // containsKey is checked first because getString returns null both for an absent key
            // and for a stored null. This keeps the two error messages apart.
            val __eventId : String?
            if (bundle.containsKey("eventId")) {
                __eventId = bundle.getString("eventId")
                if (__eventId == null) {
                    throw IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue")
            }
            return EventDetailsFragmentArgs(__eventId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EventDetailsFragmentArgs {
            val __eventId : String?
            if (savedStateHandle.contains("eventId")) {
                // The value is read unchecked, so a stored non-String under "eventId" is not
                // detected by the null check.
                __eventId = savedStateHandle["eventId"]
                if (__eventId == null) {
                    throw IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue")
            }
            return EventDetailsFragmentArgs(__eventId)
        }
    }
}
