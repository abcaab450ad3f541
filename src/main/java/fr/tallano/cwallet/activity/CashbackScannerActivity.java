/*
 * Lets the user submit a barcode to join a cashback game, either by camera scan or by typing it.
 * displayActivityWithCode puts the game in a static field and starts the screen for a result.
 * onCreate reads that field, binds the views and shows the scanner fragment, and the mode button
 * swaps between the scanner and the manual editor. Both fragment callbacks upper-case the code and
 * send it to joinGame, which calls the SDK subscription. A successful join sets didjoinGame, so
 * finish returns RESULT_OK, and the status panel takes the illustration's place.
 */
package fr.tallano.cwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appsflyer.AppsFlyerLib;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.GameSubscriptionListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.GDPRHelper;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.fragments.BarcodeScannerFragment;
import fr.tallano.cwallet.fragments.BarcodeScannerHelpFragment;
import fr.tallano.cwallet.fragments.EditBarcodeFragment;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.Tools;
import fr.tallano.ugarit.Ugarit;

import java.util.HashMap;
import java.util.Map;

public class CashbackScannerActivity extends CwalletActivity implements BarcodeScannerFragment.BarcodeScannerListener, EditBarcodeFragment.BarcodeEditorListener, View.OnClickListener {

    /**
     * These tags name the fragments in the container; the scanner tag is also used in initViews to
     * find a scanner fragment the fragment manager already restored.
     */
    private static final String BARCODE_SCANNER_FRAGMENT_TAG = "barcodeScannerFragment";
    private static final String EDIT_BARCODE_FRAGMENT_TAG = "editBarcodeFragment";

    /**
     * Automatic shows the camera scanner fragment and light icons; Manual shows the barcode editor
     * fragment and dark icons with the torch button hidden.
     */
    private enum DisplayMode {
        Automatic,
        Manual
    }

    /**
     * The static field is shared by every instance, so onCreate picks up whichever game
     * displayActivityWithCode stored last.
     */
    private static Game sGame;

    private BarcodeScannerFragment barcodeScannerFragment;
    private EditBarcodeFragment editBarcodeFragment;
    private Game game;
    private DisplayMode displayMode;
    private ImageButton closeButton;
    private ImageButton displayModeButton;
    private ImageButton helpButton;
    private ImageButton torchLightButton;

    /**
     * Available is set once from the flash feature check; enabled flips with the torch button and
     * goes back to false when returning to Automatic.
     */
    private boolean isTorchLightAvailable;
    private boolean isTorchLightEnabled;

    private LinearLayout illustrationLayout;
    private LinearLayout scanStatusLayout;
    private LinearLayout scanStatusMessageLayout;
    private ImageView scanStatusMessageImageView;
    private TextView scanStatusMessageTextView;
    private ImageView scanStatusGameImageView;
    private TextView scanStatusGametextView;

    /**
     * isjoiningGame drops extra barcodes while a subscription request is in flight; didjoinGame
     * decides the result code in finish.
     */
    private boolean isjoiningGame;
    private boolean didjoinGame;

    /**
     * The caller gets RESULT_OK for requestCode only if a join succeeded before the screen closed.
     */
    public static void displayActivityWithCode(Activity activity, Game game, int requestCode) {

        Intent intent = new Intent(activity, CashbackScannerActivity.class);

        CashbackScannerActivity.sGame = game;
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The game comes only from sGame, set by displayActivityWithCode; without it the screen
        // closes at once.
        game = (Game)sGame;
        if (game == null) {
            finish();
            return;
        }
        setContentView(R.layout.a_cashback_scanner);
        bindViews();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {

        // With no successful join no result is set, so the caller receives Android's default
        // RESULT_CANCELED.
        if (this.didjoinGame)
        {
            this.setResult(RESULT_OK);
        }

        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes straight through finish so the join result is applied the same way as the
        // close and done buttons.
        this.finish();
    }


    //region Binding helpers

    private void bindViews() {

        closeButton = (ImageButton)findViewById(R.id.cashbackScannerCloseButton);
        closeButton.setOnClickListener(this);

        displayModeButton = (ImageButton)findViewById(R.id.cashbackScannerdisplayModeButton);
        displayModeButton.setOnClickListener(this);

        torchLightButton = (ImageButton) findViewById(R.id.cashbackScannerTorchLightButton);
        torchLightButton.setOnClickListener(this);

        helpButton = (ImageButton)findViewById(R.id.cashbackScannerHelpButton);
        helpButton.setOnClickListener(this);

        illustrationLayout = (LinearLayout)findViewById(R.id.cashbackScannerIllustrationLayout);
        scanStatusLayout = (LinearLayout)findViewById(R.id.scanStatusLayout);
        scanStatusMessageLayout = (LinearLayout)findViewById(R.id.scanStatusMessageLayout);
        scanStatusMessageImageView = (ImageView)findViewById(R.id.scanStatusPicto);
        scanStatusMessageTextView = (TextView)findViewById(R.id.scanStatusTextView);
        scanStatusGameImageView = (ImageView)findViewById(R.id.scanStatusGameImageView);
        scanStatusGametextView = (TextView)findViewById(R.id.scanStatusGameTextView);

        (findViewById(R.id.scanStatusDoneButton)).setOnClickListener(this);
    }

    private void initViews() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        barcodeScannerFragment = (BarcodeScannerFragment) fragmentManager.findFragmentByTag(BARCODE_SCANNER_FRAGMENT_TAG);
        // After recreation the fragment manager restores the scanner fragment by itself, so a new
        // one is added only when the tag lookup finds none, avoiding a duplicate in the container.
        if (barcodeScannerFragment == null) {
            barcodeScannerFragment = BarcodeScannerFragment.newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.cashbackScannerContainer, barcodeScannerFragment, BARCODE_SCANNER_FRAGMENT_TAG);
            // commitAllowingStateLoss lets the commit run even after state was saved, at the cost
            // that the change may not survive a restore.
            transaction.commitAllowingStateLoss();
        }

        // The editor is built fresh on each creation and sized by the game's digit length; it is
        // only attached when switching to Manual.
        editBarcodeFragment = EditBarcodeFragment.newInstance(game.getDigitLength());

        // Starts in Automatic to match the scanner fragment just added.
        displayMode = DisplayMode.Automatic;

        Ugarit
                .instance(this)
                .from(game.getBigPictureUrl())
                .target(scanStatusGameImageView);

        scanStatusGametextView.setText(game.getDescription());

        illustrationLayout.setVisibility(View.VISIBLE);
        scanStatusLayout.setVisibility(View.GONE);

        PackageManager pm = getPackageManager();
        // This checks for a camera flash, not just a camera; without one the torch button is
        // hidden and stays hidden when returning to Automatic.
        boolean hasCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!hasCamera) {
            torchLightButton.setVisibility(View.GONE);
            isTorchLightAvailable = false;
        } else {
            isTorchLightAvailable = true;
        }

    }

    private void setDisplayMode(final DisplayMode mode) {

        // Tapping for the current mode does nothing. displayMode is only updated inside the
        // runOnCommit runnables, so it changes once the fragment replacement has run.
        if (this.displayMode != mode) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (mode == DisplayMode.Automatic) {
                // The torch flag and icon are reset here because the scanner is shown again; no
                // torch command is sent to the fragment.
                isTorchLightEnabled = false;
                torchLightButton.setImageResource(R.mipmap.scan_torch_light_enable_button);
                transaction.replace(R.id.cashbackScannerContainer, barcodeScannerFragment, BARCODE_SCANNER_FRAGMENT_TAG);
                transaction.runOnCommit(new Runnable() {
                    @Override
                    public void run() {
                        displayMode = mode;
                        closeButton.setImageResource(R.mipmap.navigation_close_light);
                        displayModeButton.setImageResource(R.mipmap.manual_scan_button);
                        if (isTorchLightAvailable) {
                            torchLightButton.setVisibility(View.VISIBLE);
                        }
                        helpButton.setImageResource(R.mipmap.scan_help_light_button);

                        // Only INVISIBLE is restored, so if showScanStatus made the illustration
                        // GONE the status panel stays in place across mode switches.
                        if (illustrationLayout.getVisibility() == View.INVISIBLE) {
                            illustrationLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });

                transaction.commitAllowingStateLoss();

            } else {
                // Manual mode swaps in the editor, hides the torch and uses dark icons.
                transaction.replace(R.id.cashbackScannerContainer, editBarcodeFragment, EDIT_BARCODE_FRAGMENT_TAG);
                transaction.runOnCommit(new Runnable() {
                    @Override
                    public void run() {
                        displayMode = mode;
                        closeButton.setImageResource(R.mipmap.navigation_close_dark);
                        displayModeButton.setImageResource(R.mipmap.automatic_scan_button);
                        torchLightButton.setVisibility(View.GONE);
                        helpButton.setImageResource(R.mipmap.scan_help_dark_button);

                        // INVISIBLE keeps the illustration's space in the layout, and a GONE
                        // illustration set by a status is left alone.
                        if (illustrationLayout.getVisibility() == View.VISIBLE) {
                            illustrationLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Replaces the illustration with the status panel, colours it green or red by success, and
     * logs a scan ok or ko event carrying the game description.
     */
    private void showScanStatus(String message, boolean success) {

        illustrationLayout.setVisibility(View.GONE);
        scanStatusLayout.setVisibility(View.VISIBLE);
        scanStatusMessageTextView.setText(message);

        CwalletApplication app = CwalletApplication.getInstance();
        Bundle params = new Bundle();
        params.putString(app.getString(R.string.firebase_params_game), this.game.getDescription());

        if (success) {
            scanStatusMessageLayout.setBackgroundResource(R.drawable.scan_success_bkg);
            scanStatusMessageImageView.setImageResource(R.mipmap.ic_green_check);
            scanStatusMessageTextView.setTextColor(ContextCompat.getColor(this, R.color.greenishTeal));

            // Firebase Scan
            app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_game_scan_ok), params);

        } else {
            scanStatusMessageLayout.setBackgroundResource(R.drawable.scan_fail_bkg);
            scanStatusMessageImageView.setImageResource(R.mipmap.ic_error_small);
            scanStatusMessageTextView.setTextColor(ContextCompat.getColor(this, R.color.fadedRed));

            // Firebase Scan
            app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_game_scan_ko), params);
        }
    }

    //endregion


    //region View.OnClickListener

    @Override
    public void onClick(View v) {

        // Every button in the layout routes here by view id, including the done button inside the
        // status panel.
        switch (v.getId()) {
            case R.id.cashbackScannerCloseButton:
                finish();
                break;
            case R.id.cashbackScannerdisplayModeButton:
                if (displayMode == DisplayMode.Automatic) {
                    setDisplayMode(DisplayMode.Manual);
                } else {
                    setDisplayMode(DisplayMode.Automatic);
                }
                break;

            case R.id.cashbackScannerHelpButton:
                BarcodeScannerHelpFragment.newInstance().show(getSupportFragmentManager(), "barcodeScannerHelp");
                break;

            case R.id.cashbackScannerTorchLightButton:
                isTorchLightEnabled = !isTorchLightEnabled;
                if (isTorchLightEnabled) {
                    torchLightButton.setImageResource(R.mipmap.scan_torch_light_disable_button);
                } else {
                    torchLightButton.setImageResource(R.mipmap.scan_torch_light_enable_button);
                }
                // The torch command reaches the scanner only in Automatic; in Manual the button is
                // hidden and only the flag and icon would change.
                if ((barcodeScannerFragment != null) && (displayMode == DisplayMode.Automatic)) {
                    barcodeScannerFragment.enableTorchLight(isTorchLightEnabled);
                }
                break;

            // Logs the buyer-game event, then closes; the result still depends only on
            // didjoinGame.
            case R.id.scanStatusDoneButton:
                // Firebase event
                CwalletApplication app = CwalletApplication.getInstance();
                Bundle params = new Bundle();
                params.putString(app.getString(R.string.firebase_params_page), app.getString(R.string.firebase_page_name_games));
                params.putString(app.getString(R.string.firebase_params_game), this.game.getDescription());
                app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_buyer_game), params);

                this.finish();
                break;
        }
    }

    //endregion


    //region JoinGame

    private void joinGame(final String barcode) {

        // With no coverage an alert is shown before isjoiningGame is set, so a later scan can try
        // again.
        if (!Tools.checkCoverage(this)) {
            ActivityTools.alertDisplay(this, "", getString(R.string.game_cashback_offline_alert));
            return;
        }

        // The flag is cleared in each of the three listener callbacks, so further barcodes are
        // accepted only after the SDK answers.
        if (!this.isjoiningGame) {
            this.isjoiningGame = true;
            CwalletFrSDK.with(this).gameSubscriptionWithCashback(game, barcode, new GameSubscriptionListener() {
                @Override
                public void onGameSubscriptionSucceed() {

                    isjoiningGame = false;
                    // Setting didjoinGame here is what makes finish return RESULT_OK.
                    didjoinGame = true;

                    // Firebase event
                    CwalletApplication app = CwalletApplication.getInstance();
                    Bundle params = new Bundle();
                    params.putString(app.getString(R.string.firebase_params_page), app.getString(R.string.firebase_page_name_games));
                    params.putString(app.getString(R.string.firebase_params_game), CashbackScannerActivity.this.game.getDescription());
                    app.gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_join_game), params);

                    //AppsFlyer Event
                    GDPRHelper.performBlockIfSdkActivated(CashbackScannerActivity.this, GDPRHelper.ConfigurableSDK.AppsFlyer, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Map<String, Object> eventParameters = new HashMap<>();
                                eventParameters.put("name", game.getDescription());
                                eventParameters.put("id", game.getId());
                                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), getString(R.string.appsflyer_event_game_subscribtion), eventParameters);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    showScanStatus(getString(R.string.cashback_scanner_scan_success), true);

                    // The scanner fragment is only on screen in Automatic, so the barcode status
                    // is sent to it only then.
                    if (displayMode == DisplayMode.Automatic) {
                        barcodeScannerFragment.setBarcodeStatus(true);
                    }
                }

                @Override
                public void onGameSubscriptionFailed(CWalletException reason) {
                    isjoiningGame = false;

                    // The panel shows the failure exception's localized message as is.
                    showScanStatus(reason.getLocalizedMessage(), false);

                    if (displayMode == DisplayMode.Automatic) {
                        barcodeScannerFragment.setBarcodeStatus(false);
                    }

                }

                @Override
                public void onGameSubscriptionOffLineSucceed(Games game) {
                    isjoiningGame = false;
                }
            });
        }
    }

    //endregion


    //region BarcodeScannerListener & BarcodeEditorListener

    @Override
    public void didScanBarCode(String barCode) {
        // Both input paths upper-case before joining, so a scanned or typed "ab12" is submitted as
        // "AB12".
        joinGame(barCode.toUpperCase());
    }

    @Override
    public void didEditBarCode(String barCode) {
        joinGame(barCode.toUpperCase());
    }

    //endregion

}
