package fr.tallano.cwallet.activity.home.ui.offers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ObserveViewModelCoroutine(private val fragment: OfferDetailsFragment) {

    /**
     * Each block is launched as its own child coroutine, so the four observations run concurrently
     * and this returns without waiting for them.
     */
    suspend fun invokeSuspend(coroutineScope: CoroutineScope) {
        coroutineScope.launch(block = ObserveViewModelBlock1(fragment))
        coroutineScope.launch(block = ObserveViewModelBlock2(fragment))
        coroutineScope.launch(block = ObserveViewModelBlock3(fragment))
        coroutineScope.launch(block = ObserveViewModelBlock4(fragment))
    }
}
