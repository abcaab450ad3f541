/*
 * Boolean flow that collects the upstream customer flow through UserChangesMapCollector, emitting
 * true for each customer and false for each null.
 */
package fr.tallano.cwallet.viewmodel

import fr.tallano.cwallet.cwalletsdk.model.Customer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserChangesMapFlow(
    private val upstream: Flow<Customer?>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(UserChangesMapCollector(collector))
}
