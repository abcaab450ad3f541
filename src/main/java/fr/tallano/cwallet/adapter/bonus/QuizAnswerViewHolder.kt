/*
 * Draws one quiz answer row with its title. A selected row shows a check icon and a 2 dp border,
 * and an unselected row hides both. Clicks send the row's adapter position to the listener.
 */
package fr.tallano.cwallet.adapter.bonus

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import fr.tallano.cwallet.cwalletsdk.model.Answer
import fr.tallano.cwallet.databinding.ItemQuizAnswerBinding
import fr.tallano.cwallet.utils.MetricsHelper

class QuizAnswerViewHolder(
	private val binding: ItemQuizAnswerBinding,
	private val listener: (position: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

	private var answer: Answer? = null

	init {
		// The listener is set once per holder, and adapterPosition is read at click time, so a
		// recycled holder reports its current row.
		itemView.setOnClickListener {
			listener(adapterPosition)
		}
	}

	internal fun bind(answer: Answer, isSelected: Boolean) {
		this.answer = answer

		binding.answer.text = answer.title

		if (isSelected) {
			binding.checkIcon.visibility = View.VISIBLE
			binding.background.strokeWidth = MetricsHelper.dpToPx(2f, itemView.context)
		} else {
			// Both branches set the icon and the stroke because a recycled view keeps whatever the
			// previous row left.
			binding.checkIcon.visibility = View.GONE
			binding.background.strokeWidth = 0
		}
	}

}
