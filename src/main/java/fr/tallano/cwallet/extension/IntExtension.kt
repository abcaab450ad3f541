/*
 * Bit-mask test: true when the receiver shares any set bit with flag, so 6 with 2 gives true.
 */
package fr.tallano.cwallet.extension

fun Int.hasFlag(flag: Int): Boolean {
    // Precedence parses this as (this and flag) != 0.
    return this and flag != 0
}
