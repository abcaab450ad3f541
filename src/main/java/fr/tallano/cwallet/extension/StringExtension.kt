package fr.tallano.cwallet.extension

import fr.tallano.cwallet.cwalletsdk.internal.Tools

/**
 * Same e-mail rule as the SDK, so an address accepted here is one the SDK accepts.
 */
fun String.isEmailValid(): Boolean = Tools.isEmailValid(this)

// Password rules: each checks that at least one such character is present.
fun String.containsLowercaseCharacter(): Boolean = any { it in 'a'..'z' }

fun String.containsUppercaseCharacter(): Boolean = any { it in 'A'..'Z' }

/**
 * Only ASCII letters and digits match these checks. Accented letters and other digits count as
 * symbols instead.
 */
fun String.containsNumberCharacter(): Boolean = any { it in '0'..'9' }

/**
 * Anything outside ASCII letters and digits counts as a symbol, including spaces and accented
 * letters.
 */
fun String.containsSymbolCharacter(): Boolean =
    any { it !in 'a'..'z' && it !in 'A'..'Z' && it !in '0'..'9' }
