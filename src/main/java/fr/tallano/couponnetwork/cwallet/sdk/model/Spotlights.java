/*
 * A serializable list of Spotlight items adding nothing beyond ArrayList itself.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Liste de spotlights.
 *
 */
public class Spotlights extends ArrayList<Spotlight> implements Serializable {
    private static final long serialVersionUID = 1L;
}
