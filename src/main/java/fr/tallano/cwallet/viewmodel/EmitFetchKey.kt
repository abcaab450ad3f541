package fr.tallano.cwallet.viewmodel

import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal suspend fun OffersViewModel.emitFetchKey(
	collector: kotlinx.coroutines.flow.FlowCollector<Any?>,
	key: OffersViewModel.FetchKey,
) {
	// The inner flow is cold, so collectFetchRequests runs only when this call collects it, in
	// the caller's coroutine.
	collector.emitAll(
		flow { collectFetchRequests(key, this) },
	)
}
