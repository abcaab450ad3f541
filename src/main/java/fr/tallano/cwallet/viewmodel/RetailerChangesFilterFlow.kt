/*
 * Retailer flow that, when collected, collects the upstream through
 * RetailerChangesFilterCollector, so only its null values reach the collector.
 */
package fr.tallano.cwallet.viewmodel

import fr.tallano.cwallet.cwalletsdk.model.Retailer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RetailerChangesFilterFlow(private val upstream: Flow<Retailer?>) : Flow<Retailer?> {
    override suspend fun collect(collector: FlowCollector<Retailer?>) =
        upstream.collect(RetailerChangesFilterCollector(collector))
}
