package fr.tallano.cwallet.activity.home.ui.offers

import androidx.lifecycle.Observer

/**
 * Observer forwarding each change to the wrapped function;
 * two observers are equal when they wrap the same function
 */
internal class OfferDetailsObserver<T>(private val function: (T?) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Equality follows the wrapped function, so removing an observer built from the same function
     * instance removes this one.
     */
    override fun equals(other: Any?): Boolean =
        other is OfferDetailsObserver<*> && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
