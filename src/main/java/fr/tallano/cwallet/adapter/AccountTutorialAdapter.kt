/*
 * Feeds four account-tutorial pages to a RecyclerView. Page n takes the nth title, description and
 * raw animation from three parallel lists. Each bind records the holder under its position, so
 * getHolder can reach the view showing a page.
 */
package fr.tallano.cwallet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.R

class AccountTutorialAdapter: RecyclerView.Adapter<TutorialViewHolder>() {

    val titles = listOf(
        R.string.profile_tutorial_title_0,
        R.string.profile_tutorial_title_1,
        R.string.profile_tutorial_title_2,
        R.string.profile_tutorial_title_3)
    val descriptions = listOf(
        R.string.profile_tutorial_description_0,
        R.string.profile_tutorial_description_1,
        R.string.profile_tutorial_description_2,
        R.string.profile_tutorial_description_3)
    val animations = listOf(
        R.raw.money,
        R.raw.gift,
        R.raw.phone,
        R.raw.cards)

    /**
     * Filled only by onBindViewHolder. A holder recycled to another position also stays keyed
     * under its old position until that position is bound again.
     */
    var holders: HashMap<Int, TutorialViewHolder> = hashMapOf()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.item_onboarding, parent, false)
        return TutorialViewHolder(itemView)
    }

    /**
     * The count comes from titles alone, so descriptions and animations must each hold at least as
     * many entries or binding throws IndexOutOfBoundsException.
     */
    override fun getItemCount(): Int = titles.size

    override fun onBindViewHolder(holder: TutorialViewHolder, position: Int) {
        holders[position] = holder
        holder.bind(
            title = titles[position],
            description = descriptions[position],
            animation = animations[position]
        )
    }

    fun getHolder(position: Int): TutorialViewHolder? {
        return holders[position]
    }
}
