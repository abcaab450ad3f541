/*
 * A serializable list of Spotlight entries with no behaviour of its own.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Spotlights extends ArrayList<Spotlight> implements Serializable {
    private static final long serialVersionUID = 1L;
}
