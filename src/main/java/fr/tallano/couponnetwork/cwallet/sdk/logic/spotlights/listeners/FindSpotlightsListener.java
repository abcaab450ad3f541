/*
 * Callback pair for a spotlights lookup; the failure method also receives a Spotlights value,
 * which FindSpotlightsLogic fills with stored or empty data.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.spotlights.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Spotlights;

/**
 * FindSpotlightsListener
 */
public interface FindSpotlightsListener {

    public void onFindSpotlightsSucceed(Spotlights spotlights);

    public void onFindSpotlightsFailed(Spotlights spotlights, CWalletException e);
}
