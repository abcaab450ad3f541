/*
 * Turns the three-tab bar's selection into a MotionLayout transition, an indicator icon change and
 * fades of the tab views. setSelectedItem picks the transition from the previously selected tab to
 * the new one, plays it and records the new tab in selectedItem for the next call. Tab clicks only
 * report the tapped tab through onTabItemSelected and leave the selection unchanged, so the owner
 * must call setSelectedItem; selectTabItem does both steps.
 */
package fr.tallano.cwallet.view.misc

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import fr.tallano.cwallet.R
import fr.tallano.cwallet.databinding.ViewTabbarBinding

class TabBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val LOG_TAG = "TabBarView"
    }

    enum class TabItem {
        OFFERS, CHALLENGES, GAMES
    }

    /**
     * Null only until the setSelectedItem call in init, which always sets it to OFFERS.
     */
    private var selectedItem: TabItem? = null
    private val binding = ViewTabbarBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Not invoked during construction, because init runs before any caller can assign it.
     */
    var onTabItemSelected: ((TabItem) -> (Unit))? = null

    init {
        setSelectedItem(TabItem.OFFERS)

        // An empty listener makes the layout clickable, so it takes taps that no tab handles.
        binding.motionLayout.setOnClickListener { }
        binding.offersTab.setOnClickListener { onTabItemSelected?.invoke(TabItem.OFFERS) }
        binding.challengesTab.setOnClickListener { onTabItemSelected?.invoke(TabItem.CHALLENGES) }
        binding.gamesTab.setOnClickListener { onTabItemSelected?.invoke(TabItem.GAMES) }
    }

    fun setSelectedItem(tabItem: TabItem) {
        // Returning early stops the transition and fades from replaying when the current tab is
        // selected again.
        if (selectedItem == tabItem) return

        when (tabItem) {
            TabItem.OFFERS -> {
                // This else also runs for the first call from init, where selectedItem is still
                // null, so gamesToOffersTransition is used then.
                if (selectedItem == TabItem.CHALLENGES) binding.motionLayout.setTransition(R.id.challengesToOffersTransition)
                else binding.motionLayout.setTransition(R.id.gamesToOffersTransition)

                binding.indicatorIcon.setImageResource(R.drawable.ic_tab_offers_selected)
            }
            TabItem.CHALLENGES -> {
                if (selectedItem == TabItem.OFFERS) binding.motionLayout.setTransition(R.id.offersToChallengesTransition)
                else binding.motionLayout.setTransition(R.id.gamesToChallengesTransition)

                binding.indicatorIcon.setImageResource(R.drawable.ic_tab_challenges_selected)
            }
            TabItem.GAMES -> {
                if (selectedItem == TabItem.OFFERS) binding.motionLayout.setTransition(R.id.offersToGamesTransition)
                else binding.motionLayout.setTransition(R.id.challengesToGamesTransition)

                binding.indicatorIcon.setImageResource(R.drawable.ic_tab_games_selected)
            }
        }

        binding.motionLayout.transitionToEnd()

        // The old tab fades back in and the new tab fades out. On the first call there is no old
        // tab to restore.
        selectedItem?.let { animateItemVisibility(it, true) }
        animateItemVisibility(tabItem, false)
        selectedItem = tabItem
    }

    /**
     * Unlike a tab click, this updates the bar and also notifies the listener.
     */
    fun selectTabItem(tabItem: TabItem) {
        setSelectedItem(tabItem)
        onTabItemSelected?.invoke(tabItem)
    }

    /**
     * Each animation starts from a fixed alpha, 0 or 1, not from the view's current alpha.
     */
    private fun animateItemVisibility(item: TabItem, isVisble: Boolean) {
        val view = when (item) {
            TabItem.OFFERS -> binding.offersTab
            TabItem.CHALLENGES -> binding.challengesTab
            TabItem.GAMES -> binding.gamesTab
        }

        if (isVisble) {
            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
                start()
            }
        } else {
            ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
                start()
            }
        }
    }


}
