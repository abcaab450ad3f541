/*
 * Carries the web view screen's three navigation arguments to and from a Bundle or a
 * SavedStateHandle, under the keys "webContentType", "isModal" and "url". The to* methods write
 * every key, and the companion's from* methods read them back, so a round trip gives an equal
 * object: WebViewFragmentArgs(3) becomes {webContentType=3, isModal=false, url=null} and reads
 * back the same. Only webContentType is required; a missing isModal falls back to false, and a
 * missing url falls back to null.
 */
package fr.tallano.cwallet.activity.account.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WebViewFragmentArgs(
    val webContentType: Int,
    val isModal: Boolean = false,
    val url: String? = null
) : NavArgs {
    /**
     * Writes url even when it is null, so the key is present on read and getString returns null,
     * the same result as an absent key.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("webContentType", this.webContentType)
        result.putBoolean("isModal", this.isModal)
        result.putString("url", this.url)
        return result
    }

    /**
     * Stores the same three keys as toBundle, with a null url kept as an explicit null entry.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("webContentType", this.webContentType)
        result.set("isModal", this.isModal)
        result.set("url", this.url)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // Sets the class loader before any value is read, so unparcelling resolves this app's
            // classes.
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
            val __webContentType : Int
            // Only the key's presence is checked; Bundle.getInt returns 0 when the key holds a
            // value that is not an Int.
            if (bundle.containsKey("webContentType")) {
                __webContentType = bundle.getInt("webContentType")
            } else {
                throw IllegalArgumentException("Required argument \"webContentType\" is missing and does not have an android:defaultValue")
            }
            val __isModal : Boolean
            if (bundle.containsKey("isModal")) {
                __isModal = bundle.getBoolean("isModal")
            } else {
                __isModal = false
            }
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
            } else {
                __url = null
            }
            return WebViewFragmentArgs(__webContentType, __isModal,
                    __url)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebViewFragmentArgs {
            val __webContentType : Int?
            if (savedStateHandle.contains("webContentType")) {
                __webContentType = savedStateHandle["webContentType"]
                // A SavedStateHandle can hold an explicit null under a key, so presence alone does
                // not give a usable Int, and a null entry is rejected rather than defaulted.
                if (__webContentType == null) {
                    throw IllegalArgumentException("Argument \"webContentType\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"webContentType\" is missing and does not have an android:defaultValue")
            }
            val __isModal : Boolean?
            if (savedStateHandle.contains("isModal")) {
                __isModal = savedStateHandle["isModal"]
                if (__isModal == null) {
                    throw IllegalArgumentException("Argument \"isModal\" of type boolean does not support null values")
                }
            } else {
                // Only an absent isModal defaults to false; an isModal key holding null throws
                // above instead.
                __isModal = false
            }
            val __url : String?
            if (savedStateHandle.contains("url")) {
                __url = savedStateHandle["url"]
            } else {
                __url = null
            }
            return WebViewFragmentArgs(__webContentType, __isModal,
                    __url)
        }
    }
}
