/*
 * Wraps a collector and forwards only null retailers to it; every non-null retailer is dropped.
 */
package fr.tallano.cwallet.viewmodel

import fr.tallano.cwallet.cwalletsdk.model.Retailer
import kotlinx.coroutines.flow.FlowCollector

class RetailerChangesFilterCollector(
    private val downstream: FlowCollector<Retailer?>,
) : FlowCollector<Retailer?> {
    override suspend fun emit(value: Retailer?) {
        if (value == null) downstream.emit(value)
    }
}
