package fr.tallano.cwallet.activity.home

import fr.tallano.cwallet.view.misc.TabBarView

/**
 * An activity that shows the home tab bar, which its fragments can hide, show and switch.
 */
interface TabBarActivity {
    fun hideTabBar()
    fun showTabBar()
    fun selectTab(tab: TabBarView.TabItem)
}
