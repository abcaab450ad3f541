/*
 * Runs a paged onboarding walkthrough. A ViewPager2 shows the pages from OnboardingAdapter, and
 * each page selection updates the stored position, the page indicator, the button pair, analytics
 * and that page's animation. The next-page button moves the pager forward from the stored
 * position. The next and skip buttons both close the screen and set the onboarding preference to
 * false.
 */
package fr.tallano.cwallet.activity.onboarding

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.widget.ViewPager2
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.adapter.OnboardingAdapter
import fr.tallano.cwallet.databinding.ActivityOnboardingBinding
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.service.preferences.Preferences

class OnboardingActivity : CWalletActivity() {

    private lateinit var binding: ActivityOnboardingBinding

    private lateinit var adapter: OnboardingAdapter

    /**
     * Index of the page now shown. onPageSelected writes it, and nextPageAction and updateButtons
     * read it.
     */
    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        initView()
    }

    private fun initView() {
        adapter = OnboardingAdapter()
        // The indicator's count comes from the adapter's titles, so it has one dot per pager page.
        binding.pageControlView.pagecount = adapter.titles.size
        binding.pagerView.adapter = adapter
        binding.pagerView.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                this@OnboardingActivity.position = position
                logTutorialEvent(position)
                binding.pageControlView.currentPage = position
                updateButtons()
                // If the adapter returns no holder for this page, no animation plays.
                adapter.getHolder(position)?.playAnimation()
            }
        })
    }

    private fun updateButtons() {
        // For example, with 4 titles pages 0 to 2 show the next-page button and page 3 shows the
        // final next button. INVISIBLE keeps each button's layout space, so the other button does
        // not shift.
        if (position < adapter.titles.size - 1) {
            binding.nextPageButton.visibility = View.VISIBLE
            binding.nextButton.visibility = View.INVISIBLE
        } else {
            binding.nextPageButton.visibility = View.INVISIBLE
            binding.nextButton.visibility = View.VISIBLE
        }
    }

    /**
     * Both skip and next end here: the screen closes and Preferences.shouldShowOnboarding is set
     * to false.
     */
    private fun nextActivity() {
        finish()
        Preferences.shouldShowOnboarding = false
    }

    fun skipAction(view: View) {
        nextActivity()
    }

    fun nextPageAction(view: View) {
        // The increment is provisional, because onPageSelected then sets position to the page the
        // pager actually shows. ViewPager2 clamps an out-of-range index.
        position++
        binding.pagerView.setCurrentItem(position, true)
    }

    fun nextAction(view: View) {
        nextActivity()
    }

    private fun logTutorialEvent(position: Int) {
        // Only pages 0 to 3 map to events. Any later page logs nothing.
        when (position) {
            0 -> FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.ONBOARDING_FIRST_VIEW)
            1 -> FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.ONBOARDING_SECOND_VIEW)
            2 -> FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.ONBOARDING_THIRD_VIEW)
            3 -> FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.ONBOARDING_FOURTH_VIEW)
        }
    }

}
