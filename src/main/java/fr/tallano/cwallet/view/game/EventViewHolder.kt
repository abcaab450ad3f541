/*
 * Renders one event card in the games list and reports a tap on the card with the last bound item.
 * bind stores the item, then fills the expiration text, picture, title and description. Each text
 * view is hidden when its value is missing or empty. Because holders are reused, every branch sets
 * visibility explicitly, so nothing from a previous event stays on screen.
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
import fr.tallano.cwallet.databinding.ItemEventBinding
import fr.tallano.cwallet.extension.daysUntilNow
import fr.tallano.cwallet.extension.isAfterNow

internal class EventViewHolder(
    private val binding: ItemEventBinding,
    private val listener: GamesAdapter.GamesAdapterListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * This is null until the first bind. A tap before then does nothing because of the safe call
     * in the click listener.
     */
    private var eventItem: GamesSectionItem.EventItem? = null

    init {
        binding.eventCardView.setOnClickListener {
            this.eventItem?.let(listener::onEventSelected)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(eventItem: GamesSectionItem.EventItem) {
        this.eventItem = eventItem
        Log.d(TAG, "Binding event: ${eventItem.event}")

        val event = eventItem.event

        // Binding expiration date
        event.expirationDate?.let { expirationDate ->
            if (expirationDate.isAfterNow()) {
                // Only a future date shows the label. A past date or a null date hides it.
                binding.expiration.visibility = View.VISIBLE
                val remainingDays = expirationDate.daysUntilNow()
                // With more than one day left, the count is formatted into the text: for example,
                // 5 gives the days-before-expiration string with "5". A result of 1 or less shows
                // the expires-today text instead.
                if (remainingDays > 1) {
                    binding.expiration.text = itemView.context.getString(R.string.games_days_before_expiration, remainingDays.toString())
                } else {
                    binding.expiration.text = itemView.context.getString(R.string.games_expires_today)
                }
            } else {
                binding.expiration.visibility = View.GONE
            }
        } ?: run {
            // No expiration date available
            binding.expiration.visibility = View.GONE
        }

        // Binding event picture
        Glide.with(itemView.context).load(event.smallPictureUrl).centerCrop().into(binding.image)

        // Binding title text
        event.title?.let { title ->
            if (title.isNotEmpty()) {
                // The title and the short description follow the same rule: each is shown only
                // when non-null and not empty, and is otherwise GONE.
                binding.title.text = event.title
                binding.title.visibility = View.VISIBLE
            } else {
                binding.title.visibility = View.GONE
            }
        } ?: run {
            binding.title.visibility = View.GONE
        }

        event.shortDescription?.let { description ->
            if (description.isNotEmpty()) {
                binding.description.text = event.shortDescription
                binding.description.visibility = View.VISIBLE
            } else {
                binding.description.visibility = View.GONE
            }
        } ?: run {
            binding.description.visibility = View.GONE
        }
    }

    private companion object {
        const val TAG: String = "EventViewHolder"
    }
}
