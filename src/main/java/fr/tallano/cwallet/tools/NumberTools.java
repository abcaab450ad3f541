/*
 * Formats numbers with a DecimalFormat for the default locale. numberToString always shows exactly
 * two decimals. numberToPercentString multiplies by 100 and truncates toward zero, e.g. 0.157 →
 * "15". numberToStringWithout0 drops the decimals for whole numbers.
 */
package fr.tallano.cwallet.tools;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberTools {

    public static String numberToString(float number) {
        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        return df.format(number);
    }

    public static String numberToString(double number) {
        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        return df.format(number);
    }

    public static String numberToPercentString(double number) {
        return Integer.toString(BigDecimal.valueOf(number).movePointRight(2).intValue());
    }

    public static String numberToPercentString(float number) {
        // Going through Float.toString keeps the short decimal form, so 0.29f gives "29" instead
        // of 28 from the float's binary value.
        return Integer.toString(new BigDecimal(Float.toString(number)).movePointRight(2).intValue());
    }


    public static String numberToStringWithout0(double number) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);

        // A positive fractional part forces two decimals (3.5 → "3.50"), otherwise none are forced
        // (3.0 → "3"). A negative value gives a negative difference, so -3.5 prints "-3.5".
        if ((number - (int) number) > 0) {
            df.setMinimumFractionDigits(2);
        } else {
            df.setMinimumFractionDigits(0);
        }

        return df.format(number);
    }


}
