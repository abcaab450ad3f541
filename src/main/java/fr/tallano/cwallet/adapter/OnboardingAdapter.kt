/*
 * Feeds four onboarding pages to a RecyclerView from three parallel lists of title, description
 * and raw animation, indexed by position. The item layout and animations match the account
 * tutorial; only the strings differ. Each bind records its holder by position, so getHolder can
 * reach the view showing a page, or returns null before that page is bound.
 */
package fr.tallano.cwallet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.R

class OnboardingAdapter: RecyclerView.Adapter<OnboardingViewHolder>() {

    val titles = listOf(
        R.string.onboarding_title_0,
        R.string.onboarding_title_1,
        R.string.onboarding_title_2,
        R.string.onboarding_title_3)
    val descriptions = listOf(
        R.string.onboarding_description_0,
        R.string.onboarding_description_1,
        R.string.onboarding_description_2,
        R.string.onboarding_description_3)
    val animations = listOf(
        R.raw.money,
        R.raw.gift,
        R.raw.phone,
        R.raw.cards)

    var holders: HashMap<Int, OnboardingViewHolder> = hashMapOf()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.item_onboarding, parent, false)
        return OnboardingViewHolder(itemView)
    }

    /**
     * Pages are counted from titles, so the other two lists need at least four entries each.
     */
    override fun getItemCount(): Int = titles.size

    override fun onBindViewHolder(holder: OnboardingViewHolder, position: Int) {
        holders[position] = holder
        holder.bind(
            title = titles[position],
            description = descriptions[position],
            animation = animations[position]
        )
    }

    fun getHolder(position: Int): OnboardingViewHolder? {
        return holders[position]
    }
}
