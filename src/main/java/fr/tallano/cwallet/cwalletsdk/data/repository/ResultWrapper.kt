/*
 * Models an outcome as Success holding its data, or Failure holding a CWalletException and a
 * nullable value.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository

import fr.tallano.cwallet.cwalletsdk.CWalletException

sealed class ResultWrapper<out T> {
    data class Success<out T>(val data: T) : ResultWrapper<T>()
    data class Failure<out T>(val data: T?, val exception: CWalletException) : ResultWrapper<T>()
}
