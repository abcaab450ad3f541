/*
 * Shows an interstitial banner passed in the intent. The intent carries the Interstitial object, a
 * preloaded image as bytes, and the id of the offer the caller is on. The preloaded bitmap is
 * shown at once, then Ugarit loads the banner's media URL into the same view with caching enabled,
 * and the banner colour is set as background. Tapping the image reports the click through
 * CwalletFrSDK and closes the screen. Half a second later it opens the banner's destination from
 * the home activity, unless that destination is the offer already being viewed.
 */
package fr.tallano.cwallet.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.model.Interstitial;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.Tools;
import fr.tallano.ugarit.Ugarit;

/**
 * 
 * Show the interstitial banner
 * 
 *
 */
public class InterstitialActivity extends CwalletActivity implements View.OnClickListener {

	private ImageView imageViewInterstitial;
	private ImageView buttonClose;
	private Interstitial inter;
	/**
	 * This id is compared with the banner's destination offer, so tapping a banner for the very
	 * offer the caller shows only closes this screen.
	 */
	private String mOfferId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interstitial);
		imageViewInterstitial = (ImageView)findViewById(R.id.imageViewInterstitial);
		imageViewInterstitial.setOnClickListener(this);

		buttonClose = (ImageView)findViewById(R.id.buttonHeaderClose);
		buttonClose.setOnClickListener(this);
		try{
			mOfferId = getIntent().getStringExtra("mOfferId");
		}catch (Exception e){
			e.printStackTrace();
		}
		inter = (Interstitial) getIntent().getExtras().getSerializable("Interstitial");
		try{
			// Each try block stands alone, so a failing image decode or load does not stop the
			// background colour step.
			Bitmap imageInter = Tools.getImageBitmap(getIntent().getExtras().getByteArray("img"));
			imageViewInterstitial.setImageBitmap(imageInter);
			Ugarit.instance(this).from(inter.getBanner().getMediaUrl()).useCash(true).target(imageViewInterstitial);
		}catch (Exception e) {
			e.printStackTrace();
		}
		try{
			String bakColor = inter.getBanner().getBackgroundColor();
			// parseColor throws on a null or badly formed colour; the background then stays as it is.
			imageViewInterstitial.setBackgroundColor(Color.parseColor(bakColor));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is the single close path for the back key, the close button and an image tap. It uses
	 * the slide-from-bottom exit animation.
	 */
	public void doBack() {
		finish();
		startSlideFromBottomOut();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		doBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonHeaderClose:
				doBack();
				break;
			case R.id.imageViewInterstitial: {

				CwalletFrSDK.with(this).SendOnClickBanner(inter.getBanner());
				// The banner must lead to an offer whose id equals mOfferId, and mOfferId must be
				// neither "0" nor empty. For example, with mOfferId "42" and a banner pointing at
				// offer "42", the screen just closes. Any other case also navigates.
				if (inter.getBanner().getDestination().isOffer() &&
						inter.getBanner().getDestination().getDestinationOffer().getOfferId().equals(mOfferId) &&
						!mOfferId.equals("0") && !mOfferId.equals("")) {

					doBack();
				} else {
					doBack();
					// This activity is already finishing, so navigation is posted to the main
					// looper 500 ms later and runs from the application's homeActivity instead.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							ActivityTools.goToDestination(CwalletApplication.getInstance().homeActivity, inter.getBanner().getDestination());

						}
					}, 500);
				}


			}

		}
	}

}
