/*
 * Hosts a barcode scanner fragment and hands the scanned code back to the caller under
 * BARCODE_RESULT with RESULT_OK; closing without a scan leaves RESULT_CANCELED. The torch button
 * appears only on devices with a camera flash and toggles isTorchLightEnable, which is pushed to
 * the fragment. A help dialog fragment can be opened over the scanner, and each exit goes through
 * finish for the slide-out transition.
 */
package fr.tallano.cwallet.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentTransaction;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.fragments.BarcodeScannerFragment;
import fr.tallano.cwallet.fragments.BarcodeScannerHelpFragment;

public class ScanLoyaltyCardActivity extends CwalletActivity implements
		BarcodeScannerFragment.BarcodeScannerListener, View.OnClickListener {

	/**
	 * Key of the scanned barcode string in the result intent.
	 */
	public static final String BARCODE_RESULT = "barcode";

	private BarcodeScannerFragment barcodeScannerFragment;

	private ImageButton torchLightButton;
	/**
	 * Torch state kept by the activity, starting off; each tap flips it and sends the new value to
	 * the fragment.
	 */
	private boolean isTorchLightEnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_scan_loyalty_card);

		bindViews();
		initViews();

		// Set after setup, so any exit other than a scan reports cancellation.
		setResult(RESULT_CANCELED);
	}

	private void bindViews() {
		this.torchLightButton = (ImageButton) findViewById(R.id.scanLoyaltyCardTorchLightButton);
	}

	private void initViews() {
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH)) {
			this.torchLightButton.setVisibility(View.GONE);
		} else {
			this.torchLightButton.setOnClickListener(this);
		}

		findViewById(R.id.scanLoyaltyCardHelpButton).setOnClickListener(this);
		findViewById(R.id.scanLoyaltyCardCloseButton).setOnClickListener(this);

		// Reuses a scanner fragment the manager already holds, such as after recreation, and adds
		// a new one only when none is found; that transaction is also put on the back stack.
		this.barcodeScannerFragment = (BarcodeScannerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.scanLoyaltyCardFragmentContainer);
		if (this.barcodeScannerFragment == null) {
			this.barcodeScannerFragment = BarcodeScannerFragment.newInstance();
			final FragmentTransaction action = getSupportFragmentManager()
					.beginTransaction();
			action.addToBackStack(null);
			action.add(R.id.scanLoyaltyCardFragmentContainer,
					this.barcodeScannerFragment);
			action.commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void goBack() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		startSlideOut();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scanLoyaltyCardTorchLightButton:
			this.isTorchLightEnable = !this.isTorchLightEnable;
			this.barcodeScannerFragment
					.enableTorchLight(this.isTorchLightEnable);

			break;
		case R.id.scanLoyaltyCardHelpButton:
			final BarcodeScannerHelpFragment barcodeScannerHelpFragment = BarcodeScannerHelpFragment
					.newInstance();
			barcodeScannerHelpFragment.show(getSupportFragmentManager(),
					"barcodeScannerHelp");

			break;
		case R.id.scanLoyaltyCardCloseButton:
			finish();

			break;
		default:
			break;
		}
	}

	@Override
	public void didScanBarCode(String barcode) {
		Intent intent = new Intent();
		intent.putExtra(BARCODE_RESULT, barcode);
		setResult(RESULT_OK, intent);
		finish();
	}
}
