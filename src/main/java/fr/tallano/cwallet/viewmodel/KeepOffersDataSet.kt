package fr.tallano.cwallet.viewmodel

/** Passes the data set on unchanged; the set of strings is ignored. */
private fun keepOffersDataSet(
    set: OffersViewModel.OffersDataSet,
    dependedOn: Set<String>,
) = set
