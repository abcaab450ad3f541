/*
 * The kinds of game a Game can be, with UNKNOWN for anything unrecognised.
 */
package fr.tallano.cwallet.cwalletsdk.model;

public enum GameType {
    GAMING,
    CASHBACK,
    PROMOCODE,
    ASSOCIATIVE,
    UNKNOWN;
    /**
     * Matching is case-insensitive, so "CashBack" gives CASHBACK. Null, empty or any other text
     * gives UNKNOWN, which Game treats as the signal to try its second type key.
     */
    public static GameType fromString(String type) {
        if(type == null) {
            return GameType.UNKNOWN;
        }
        switch(type.toLowerCase()) {
            case "gaming":
                return GameType.GAMING;
            case "cashback":
                return GameType.CASHBACK;
            case "promocode":
                return GameType.PROMOCODE;
            case "associative":
                return GameType.ASSOCIATIVE;
            default:
                return GameType.UNKNOWN;
        }
    }
}
