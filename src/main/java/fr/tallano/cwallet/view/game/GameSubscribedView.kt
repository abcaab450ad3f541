/*
 * Displays the progression of one Game in a FrameLayout that inflates its own layout. Assigning
 * game redraws the view through refreshView, and assigning null hides it. Only the GAMING type
 * fills the progress bar and text. For other types the view becomes visible, and the bar and text
 * keep whatever was last set on them.
 */
package fr.tallano.cwallet.view.game

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.model.Game
import fr.tallano.cwallet.cwalletsdk.model.GameType
import fr.tallano.cwallet.databinding.ViewGameSubscribedBinding
import fr.tallano.cwallet.extension.getQuantityString

internal class GameSubscribedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewGameSubscribedBinding = ViewGameSubscribedBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * No other code in this class calls refreshView, so the view only updates when this property
     * is assigned.
     */
    var game: Game? = null
        set(value) {
            field = value
            refreshView()
        }

    private fun refreshView() {
        game?.let { game ->
            visibility = VISIBLE

            when (game.type) {
                GameType.GAMING -> {
                    // A positive maximum draws a bounded bar: progression 3 of 10 sets max 10,
                    // progress 3, and the plural text with both numbers. A maximum of zero or less
                    // hides the bar and uses the unlimited text with the progression only.
                    if (game.progressionMax > 0) {
                        binding.progressBar.visibility = VISIBLE
                        binding.progressBar.max = game.progressionMax
                        binding.progressBar.progress = game.progression
                        binding.progressText.text = context.getQuantityString(
                            R.plurals.game_gaming_progression, game.progression, game.progression, game.progressionMax
                        )
                    } else {
                        binding.progressBar.visibility = GONE
                        binding.progressText.text = context.getQuantityString(
                            R.plurals.game_gaming_unlimited, game.progression, game.progression
                        )
                    }
                }

                // Nothing to display for the other game types
                else -> {}
            }
        } ?: run {
            visibility = GONE
        }
    }
}
