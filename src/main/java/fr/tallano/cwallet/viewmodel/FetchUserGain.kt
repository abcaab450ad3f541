/*
 * Reads the current gain from gainRepository and publishes its amount in _userGains.
 */
package fr.tallano.cwallet.viewmodel

internal suspend fun OffersViewModel.fetchUserGain() {
	val gain = gainRepository.getGain()
	_userGains.value = gain.amount
}
