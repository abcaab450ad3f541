package fr.tallano.cwallet.activity.home.ui.offers

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Get navArgs from arguments property of fragment
 *
 * @property fragment fragment where navArgs Bundle is requested
 */
class NavArgsProvider(private val fragment: Fragment) : () -> Bundle {
    /**
     * Throws instead of returning an empty bundle, so missing arguments fail at first read.
     */
    override fun invoke(): Bundle =
        fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
