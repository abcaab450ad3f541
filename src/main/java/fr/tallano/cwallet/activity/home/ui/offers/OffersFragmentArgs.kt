/*
 * Holds the optional categoryId argument for the offers screen and converts it to and from a
 * Bundle or a SavedStateHandle.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class OffersFragmentArgs(
    val categoryId: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The key is written even when categoryId is null, so a round trip through fromBundle
        // still yields null.
        result.putString("categoryId", this.categoryId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("categoryId", this.categoryId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OffersFragmentArgs {
            // The class loader is set on the Bundle before any value is read from it.
            bundle.classLoader = OffersFragmentArgs::class.java.classLoader
            return OffersFragmentArgs(
                if (bundle.containsKey("categoryId"))
                    bundle.getString("categoryId") else null
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OffersFragmentArgs =
            OffersFragmentArgs(
                if (savedStateHandle.contains("categoryId")) savedStateHandle.get<String>("categoryId") else null
            )
    }
}
