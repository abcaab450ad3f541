/*
 * Shows each category filter of a filters header item as a MaterialButton and keeps the chosen one
 * highlighted. The chosen index lives in selectedCategory. bind styles a button as selected or not
 * by comparing its position with selectedCategory. A click changes selectedCategory, rebinds the
 * old and new rows so only one stays highlighted, then passes the position to onItemSelected.
 */
package fr.tallano.cwallet.adapter.offers

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import fr.tallano.cwallet.R
import fr.tallano.cwallet.viewmodel.OffersViewModel

class OfferFiltersAdapter(
    private val items : OffersSectionItem.OffersFiltersHeader,
    private val onItemSelected : (Int) -> Unit
) :
    RecyclerView.Adapter<OfferFiltersAdapter.MenuViewHolder>() {

    /**
     * Adapter position of the highlighted button; -1 matches no position, so every button starts
     * unselected.
     */
    var selectedCategory = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_filter_button, parent, false).let { MenuViewHolder(it as MaterialButton) }
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.bind(items.categoriesViewModels[position],position)
    }

    override fun getItemCount(): Int {
        return items.categoriesViewModels.size
    }

    inner class MenuViewHolder(val button : MaterialButton) : RecyclerView.ViewHolder(button) {
        /**
         * The highlighted style changes both the text appearance and the stroke, which turns from
         * transparent to the corporate colour.
         */
        fun bind(viewModel: OffersViewModel.OfferCategoryFilter, position: Int) {
            button.text = viewModel.name
            button.isSelected = position == selectedCategory
            if(position == selectedCategory) {
                button.isSelected = true
                button.setTextAppearance(R.style.TextAppearance_OfferFilterItem_Selected)
                button.strokeColor = ColorStateList.valueOf(ContextCompat.getColor(itemView.context,R.color.corporate))
            }
            else {
                button.isSelected = false
                button.setTextAppearance(R.style.TextAppearance_OfferFilterItem)
                button.strokeColor = ColorStateList.valueOf(ContextCompat.getColor(itemView.context,R.color.transparent))
            }

            // The listener captures the position from bind time, so it reports the index this row
            // had when it was last bound.
            button.setOnClickListener {
                val oldPosition = selectedCategory
                selectedCategory = position
                // Both rows are refreshed: the old one rebinds without the highlight and the new
                // one with it.
                notifyItemChanged(oldPosition)
                notifyItemChanged(position)
                onItemSelected(position)
            }
        }
    }
}
