/*
 * Maps each customer to whether one is present: null emits false, any customer emits true.
 */
package fr.tallano.cwallet.viewmodel

import fr.tallano.cwallet.cwalletsdk.model.Customer
import kotlinx.coroutines.flow.FlowCollector

class UserChangesMapCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Customer?> {
    override suspend fun emit(value: Customer?) = downstream.emit(value != null)
}
