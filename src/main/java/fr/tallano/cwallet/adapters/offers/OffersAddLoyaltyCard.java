/*
 * Declares an empty class with no fields or methods.
 */
package fr.tallano.cwallet.adapters.offers;

public class OffersAddLoyaltyCard {
}
