/*
 * Holds the single required email argument and converts it to and from a Bundle or
 * SavedStateHandle under the key "email". The to* functions write that key, so a round trip
 * through either container gives back equal args. The from* factories throw
 * IllegalArgumentException when the key is absent and also when it is present with a null value,
 * with a different message for each case.
 */
package fr.tallano.cwallet.activity.connection.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Navigation arguments for the forgotten password screen; email is required and non-null, under
 * the "email" key that SignInFragmentDirections writes.
 */
data class ForgottenPasswordFragmentArgs(
    val email: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("email", this.email)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForgottenPasswordFragmentArgs {
            // Sets this class's loader on the bundle before any read, so its values are
            // unparcelled with it.
            bundle.classLoader = ForgottenPasswordFragmentArgs::class.java.classLoader
            val __email : String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
                // A present key holding null is rejected separately from a missing key.
                // Bundle.getString returns null in both cases, so containsKey is what tells them
                // apart.
                if (__email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return ForgottenPasswordFragmentArgs(__email)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ForgottenPasswordFragmentArgs {
            val __email : String?
            if (savedStateHandle.contains("email")) {
                // SavedStateHandle's get is unchecked, so a non-String value stored under "email"
                // is not caught by these checks.
                __email = savedStateHandle["email"]
                if (__email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return ForgottenPasswordFragmentArgs(__email)
        }
    }
}
