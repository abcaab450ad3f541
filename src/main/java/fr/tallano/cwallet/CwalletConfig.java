package fr.tallano.cwallet;

/**
 * Limits on the number of digits before the decimal separator. Minimum and maximum are both 2, so
 * exactly two digits are expected.
 */
public class CwalletConfig {

    //nombre de chifre minimum avant la virgule
    public static final int CWALLET_CONFIG_MIN_DIGITS = 2;

    //nombre de chiffre maximum avant la virgule
    public static final int CWALLET_CONFIG_MAX_DIGITS = 2;

}
