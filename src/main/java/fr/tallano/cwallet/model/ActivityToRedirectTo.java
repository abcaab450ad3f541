/*
 * Ties each tab constant to a fully qualified activity class name string, returned by getName.
 */
package fr.tallano.cwallet.model;

public enum ActivityToRedirectTo {

    TabAll("fr.tallano.cwallet.activity.ModifyProfileActivity"),
    TabOffers("");

    private final String type;

    ActivityToRedirectTo(String s) {
        type = s;
    }

    public String getName() {
        return type;
    }
}
