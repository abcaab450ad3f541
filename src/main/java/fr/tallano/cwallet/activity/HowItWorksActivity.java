/*
 * Builds a four-page tutorial screen. Each page is a Tutorial holding a picture URL resolved
 * through ActivityTools.getUrl. The list goes to a TutorialAdapter shown in a ViewPager, and a
 * page-change listener keeps the PageControlView indicator on the selected page. The on-screen
 * back button and the system back key both close the activity with a slide-out transition.
 */
package fr.tallano.cwallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import fr.tallano.cwallet.Constants;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.adapters.TutorialAdapter;
import fr.tallano.cwallet.componentview.PageControlView;
import fr.tallano.cwallet.model.Tutorial;
import fr.tallano.cwallet.tools.ActivityTools;

import java.util.ArrayList;

/**
 * 
 * Show how Cwallet works
 * 
 *
 */
public class HowItWorksActivity extends CwalletActivity implements View.OnClickListener {

	private ViewPager mPager;
	private TutorialAdapter mPagerAdapter;
	private PageControlView pageControlView;
	private ArrayList<Tutorial> mListTutorial;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_it_works);
		
		findViewById(R.id.howItWorksBackButton).setOnClickListener(this);
		((TextView)findViewById(R.id.howItWorksTitleTextView)).setText(R.string.how_it_works_title);
		
		mPager = (ViewPager) findViewById(R.id.howItWorksViewPager);
		pageControlView = (PageControlView) findViewById(R.id.howItWorksPageControl);
		
		mListTutorial = new ArrayList<Tutorial>();
		
		// Pages TUTO_URL_1 to TUTO_URL_4 are fetched by code; pages show in the order they are added here.
		Tutorial tut1 = new Tutorial();
		tut1.setPictureUrl( ActivityTools.getUrl(Constants.TUTO_URL_1));
		mListTutorial.add(tut1);

		Tutorial tut2 = new Tutorial();
		tut2.setPictureUrl( ActivityTools.getUrl(Constants.TUTO_URL_2));
		mListTutorial.add(tut2);

		Tutorial tut3 = new Tutorial();
		tut3.setPictureUrl( ActivityTools.getUrl(Constants.TUTO_URL_3));
		mListTutorial.add(tut3);

		Tutorial tut4 = new Tutorial();
		tut4.setPictureUrl( ActivityTools.getUrl(Constants.TUTO_URL_4));
		mListTutorial.add(tut4);
		
		
		// The adapter is built only after all four pages are in the list, and the same list size
		// sets the indicator count, so the pager and the dots both have four entries.
		mPagerAdapter = new TutorialAdapter(getSupportFragmentManager(), mListTutorial);
		
		// Page Controller
		pageControlView.setPagecount(mListTutorial.size());
		// The indicator starts at index 0 to match the first page the pager shows before any
		// swipe.
		pageControlView.setCurrentPage(0);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Only onPageSelected does any work. It passes the zero-based pager position
				// straight to the indicator, so swiping to the third page calls setCurrentPage(2).
				pageControlView.setCurrentPage(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) { }
			
			@Override
			public void onPageScrollStateChanged(int arg0) { }
		});
		
		mPager.setAdapter(mPagerAdapter);
		
		
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, finish and startSlideOut run so the screen leaves with
		// the slide-out animation. onClick repeats the same two steps for the header back button.
		finish();
		startSlideOut();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.howItWorksBackButton) {
			finish();
			startSlideOut();
		}
	}
}
