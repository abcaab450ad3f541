/*
 * Shows a list of quiz answers as rows and highlights the row whose index equals selectedAnswer.
 * Rows report clicks as positions to the listener, but the adapter never changes selectedAnswer
 * itself, so the caller must set it and refresh rows.
 */
package fr.tallano.cwallet.adapter.bonus

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.tallano.cwallet.cwalletsdk.model.Answer
import fr.tallano.cwallet.databinding.ItemQuizAnswerBinding

class QuizAdapter(
	private val answers: List<Answer>,
	val listener: (position: Int) -> Unit
) : RecyclerView.Adapter<QuizAnswerViewHolder>() {

	/**
	 * The default -1 matches no position, so no row is highlighted at first.
	 */
	var selectedAnswer = -1

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuizAnswerViewHolder {
		val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		val itemQuizAnswerBinding = ItemQuizAnswerBinding.inflate(inflater, parent, false)
		return QuizAnswerViewHolder(itemQuizAnswerBinding, listener)
	}

	override fun getItemCount() = answers.size

	override fun onBindViewHolder(holder: QuizAnswerViewHolder, position: Int) {
		// For example, with selectedAnswer 2, only the third row is bound with isSelected true.
		holder.bind(answers[position], position == selectedAnswer)
	}

}
