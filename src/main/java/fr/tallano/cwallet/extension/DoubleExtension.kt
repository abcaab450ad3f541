/*
 * Formats doubles for display with French decimal symbols, showing two fraction digits unless the
 * value is whole, plus a euro or percent suffix.
 */
package fr.tallano.cwallet.extension

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Example: 12.5 gives "12,50 €" and 12.0 gives "12 €".
 */
fun Double.currencyString(): String
{
    if (this == 0.0)
        return "0 €"
    val fractionDigit = if (this % 1 == 0.0) 0 else 2
    val symbols = DecimalFormatSymbols(Locale.FRANCE)
    symbols.groupingSeparator = 0.toChar()
    val formatter = DecimalFormat("###,###.##", symbols)
    formatter.minimumFractionDigits = fractionDigit
    formatter.maximumFractionDigits = fractionDigit
    return formatter.format(this) + " €"
}

fun Double.percentageString(): String
{
    // BigDecimal.valueOf shifts the point on the value's shortest decimal text, so 0.07 becomes
    // exactly 7 rather than the 7.000000000000001 that multiplying by 100 gives. 0.125 then prints
    // as "12,50 %".
    var percentage = BigDecimal.valueOf(this).movePointRight(2).toDouble()
    if (percentage == 0.0)
        return "0 %"
    val fractionDigit = if (percentage % 1 == 0.0) 0 else 2
    val symbols = DecimalFormatSymbols(Locale.FRANCE)
    symbols.groupingSeparator = 0.toChar()
    val formatter = DecimalFormat("###,###.##", symbols)
    formatter.minimumFractionDigits = fractionDigit
    formatter.maximumFractionDigits = fractionDigit
    return formatter.format(percentage) + " %"
}
