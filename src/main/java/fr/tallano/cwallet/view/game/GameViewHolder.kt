/*
 * Renders one game card in the games list and reports a tap with the last bound item. Unlike the
 * event card, a past end date stays visible with the expired text. The card's title view shows the
 * game's description, and its description view shows the duration. Each text view is shown or
 * hidden on every bind, so reused holders keep no state from a previous game.
 */
package fr.tallano.cwallet.view.game

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.games.GamesAdapter
import fr.tallano.cwallet.adapter.games.GamesSectionItem
import fr.tallano.cwallet.databinding.ItemGameBinding
import fr.tallano.cwallet.extension.daysUntilNow
import fr.tallano.cwallet.extension.isAfterNow

internal class GameViewHolder(
    private val binding: ItemGameBinding,
    private val listener: GamesAdapter.GamesAdapterListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * This is null until bind runs. The click listener's safe call ignores taps before then.
     */
    private var gameItem: GamesSectionItem.GameItem? = null

    init {
        binding.gameCardView.setOnClickListener {
            this.gameItem?.let(listener::onGameSelected)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(gameItem: GamesSectionItem.GameItem) {
        this.gameItem = gameItem
        Log.d(TAG, "Binding game: ${gameItem.game}")

        val game = gameItem.game

        // Binding expiration date
        game.dateEnd?.let { dateEnd ->
            binding.expiration.visibility = View.VISIBLE
            // A non-null end date has three outcomes. More than one day left shows the count: 4
            // gives the days-before-expiration text with "4". One day or less shows expires-today,
            // and a date not after now shows the expired text. A null date hides the label.
            if (dateEnd.isAfterNow()) {
                val remainingDays = dateEnd.daysUntilNow()
                if (remainingDays > 1) {
                    binding.expiration.text = itemView.context.getString(R.string.games_days_before_expiration, remainingDays.toString())
                } else {
                    binding.expiration.text = itemView.context.getString(R.string.games_expires_today)
                }
            } else {
                binding.expiration.text = itemView.context.getString(R.string.games_expired)
            }
        } ?: run {
            // No expiration date available
            binding.expiration.visibility = View.GONE
        }

        // Binding game picture
        Glide.with(itemView.context).load(game.pictureUrl).centerCrop().into(binding.image)

        // Binding description text
        game.description?.let { description ->
            if (description.isNotEmpty()) {
                // The description is shown only when it is non-null and not empty. The same rule
                // applies to the duration below.
                binding.title.text = game.description
                binding.title.visibility = View.VISIBLE
            } else {
                binding.title.visibility = View.GONE
            }
        } ?: run {
            binding.title.visibility = View.GONE
        }

        game.duration?.let { duration ->
            if (duration.isNotEmpty()) {
                binding.description.text = game.duration
                binding.description.visibility = View.VISIBLE
            } else {
                binding.description.visibility = View.GONE
            }
        } ?: run {
            binding.description.visibility = View.GONE
        }
    }

    private companion object {
        const val TAG: String = "GameViewHolder"
    }
}
