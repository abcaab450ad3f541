/*
 * Wraps the injected application context so callers can resolve string resources by id without
 * holding a context.
 */
package fr.tallano.cwallet.utils

import android.content.Context

import androidx.annotation.StringRes

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class StringProvider @Inject constructor(@ApplicationContext private val context: Context) {
    fun getString(@StringRes resId: Int): String = context.getString(resId)
}
