/*
 * Converts the refund screen's optional receiptId to and from a Bundle or a SavedStateHandle. Both
 * writers and both readers use the same "receiptId" key, so either pair round-trips the value, and
 * a missing key reads back as null.
 */
package fr.tallano.cwallet.activity.refund.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RefundFragmentArgs(
    val receiptId: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("receiptId", this.receiptId)
        return bundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val savedStateHandle = SavedStateHandle()
        savedStateHandle.set("receiptId", this.receiptId)
        return savedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RefundFragmentArgs {
            // The Bundle's class loader is set to this class's loader before any value is read
            // from it.
            bundle.setClassLoader(RefundFragmentArgs::class.java.getClassLoader())
            // A missing key gives null rather than failing, and a key stored with a null value
            // also gives null.
            val string: String? = if (bundle.containsKey("receiptId")) {
                bundle.getString("receiptId")
            } else {
                null
            }
            return RefundFragmentArgs(string)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RefundFragmentArgs {
            val string: String? = if (savedStateHandle.contains("receiptId")) {
                savedStateHandle.get<String?>("receiptId")
            } else {
                null
            }
            return RefundFragmentArgs(string)
        }
    }
}
