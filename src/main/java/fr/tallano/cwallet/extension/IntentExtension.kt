/*
 * Typed Intent extra getters that match the Bundle helpers: API 33 and later use the class-checked
 * overloads, and older versions use the deprecated untyped calls.
 */
package fr.tallano.cwallet.extension

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import java.io.Serializable

/**
 * Below API 33 the as? cast returns null for an extra of another type rather than throwing.
 */
inline fun <reified T : Serializable> Intent.serializable(key: String): T? {
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getSerializableExtra(key, T::class.java)
        else -> @Suppress("DEPRECATION") getSerializableExtra(key) as? T
    }
}

inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? {
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelableExtra(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableExtra(key) as? T
    }
}

/**
 * The pre-33 branch returns the list unchecked, so its elements are not verified against T.
 */
inline fun <reified T : Parcelable> Intent.parcelableArrayList(key: String): ArrayList<T>? {
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelableArrayListExtra(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableArrayListExtra(key)
    }
}
