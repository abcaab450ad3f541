/*
 * Runs the receipt submission flow as three ordered steps: scanning products, capturing receipt
 * images and sending. A new submission, with no ticket id, starts at the product scan, possibly
 * after a tutorial dialog. A resubmission of an existing ticket starts at receipt capture.
 * Fragment callbacks advance the step through nextStep, and reaching SendReceipt calls sendTicket,
 * which submits or updates through CwalletFrSDK. On success, and after a fixed animation delay,
 * the gain rewards for the retailer are fetched and matched against the scanned reward ids or the
 * ticket id. The activity then finishes with result extras or offers a retry. finish() is gated by
 * mFinish, so any close the user has not confirmed asks first.
 */
package fr.tallano.cwallet.scan_ticket;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.SubmitReceiptsRewardsListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.UpdateReceiptsRewardsListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.gain.listeners.GetGainRewardsListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Receipt;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Reward;
import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;
import fr.tallano.couponnetwork.cwallet.sdk.service.retailers.StorageRetailersService;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.componentview.ReceiptProgressDialog;
import fr.tallano.cwallet.scan_ticket.product.ScanProductFragment;
import fr.tallano.cwallet.scan_ticket.product.ScanProductListener;
import fr.tallano.cwallet.scan_ticket.receipt.TakeReceiptFragment;
import fr.tallano.cwallet.scan_ticket.receipt.TakeReceiptListener;
import fr.tallano.cwallet.scan_ticket.tuto.ScanTutoDialog;
import fr.tallano.cwallet.scan_ticket.tuto.ScanTutoListener;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.DateTools;
import fr.tallano.cwallet.tools.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendReceiptActivity extends CwalletActivity implements SubmitReceiptsRewardsListener, ScanProductListener, TakeReceiptListener, ScanTutoListener, UpdateReceiptsRewardsListener, View.OnClickListener, GetGainRewardsListener {

    public static final int RECEIPT_SIZE_SEND = 1000;

    /**
     * Intent keys. EXTRA_TICKET_ID is read in onCreate; the other two are written to the result
     * intent in handleReceiptStatus.
     */
    public static final String EXTRA_IS_RESUBMISSION = "is_resubmission";
    public static final String EXTRA_IS_VALIDATED = "is_validated";
    public static final String EXTRA_TICKET_ID = "ticket_id";

    /**
     * Milliseconds that ReceiptProgressDialog stays up after a successful send before the status
     * query runs.
     */
    private static final long RECEIPT_ANIMATION_DURATION = 4000;

    /**
     * SharedPreferences key that decides whether the scan tutorial is shown before the first step.
     */
    public static final String FILE_NAME_SHOULD_SHOW_TUTO = "should_show_tuto";
    /**
     * SharedPreferences key that is true until the camera permission has been requested once
     * through this activity.
     */
    public static final String FILE_NAME_FIRST_LAUNCH_SCAN = "first_launch_scan";
    public static final String FILE_NAME_SHOULD_SHOW_TUTO_RECEIPT = "should_show_tuto_receipt";


    /**
     * Declaration order matters: nextStep and previousStep move by ordinal, so ScanProduct is
     * index 0 and SendReceipt is the last index.
     */
    private enum ScanStep {
        ScanProduct,
        TakeReceipt,
        SendReceipt
    }

    /**
     * null means the flow has not started (or retry reset it); nextStep from null goes to
     * ScanProduct.
     */
    private ScanStep currentStep;
    /**
     * Created on the first showScanProduct and reused when the flow returns to the scan step.
     */
    private ScanProductFragment mScanFragment;
    /**
     * Receipt images from OnTakeReceiptFinish, Base64-encoded in sendTicket and cleared on retry.
     */
    private List<byte[]> mListImages;
    /**
     * Reward id to scanned UPC, set by onScanProductFinish. Its keys are matched against reward
     * ids when checking the receipt status.
     */
    private Map<String, String> mlistBasketIdUpc;
    /**
     * Empty for a new submission and non-empty for a resubmission. handleReceiptStatus overwrites
     * it with the receipt id returned by the server.
     */
    private String ticketId;
    private Retailer retailer;
    /**
     * Starts from the "import" extra and is then replaced by the scan fragment's value. It is
     * passed to TakeReceiptFragment and reported in analytics.
     */
    private boolean mImportPicture = false;
    /**
     * Tutorial dialog kept open until the scan fragment has been committed, then dismissed in
     * showScanProduct.
     */
    private ScanTutoDialog mDialog;
    /**
     * When false, finish() asks for confirmation instead of closing. Every internal path that
     * should close sets it to true first.
     */
    private boolean mFinish = false;
    /**
     * Non-null only while the animation dialog is shown, which prevents a second dialog from being
     * created.
     */
    private ReceiptProgressDialog mReceiptDialog = null;

    /**
     * Picks the retailer and reads the extras, then starts at the tutorial, at ScanProduct or at
     * TakeReceipt, depending on whether a ticket id was passed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_send_receipt);

        retailer = cwalletApp.getCurrentRetailer();
        // A retailer id in the intent selects that retailer from the stored list. If no stored
        // list loads, the app's current retailer set above is kept.
        String retailerId = getIntent().getStringExtra("retailer_id");
        if (retailerId != null && !retailerId.isEmpty()) {
            Retailers retailers = StorageRetailersService.loadRetailers(SendReceiptActivity.this);
            if (retailers != null) {
                retailer = retailers.getRetailersById(retailerId);
            }
        } else {
            this.retailer = cwalletApp.getCurrentRetailer();
        }

        // The catch turns an intent with no extras bundle into an empty ticket id, which means a
        // new submission.
        try {
            ticketId = getIntent().getExtras().getString(EXTRA_TICKET_ID, "");
        } catch (Exception ex) {
            ticketId = "";
        }

        try {
            mImportPicture = getIntent().getExtras().getBoolean("import", false);
        } catch (Exception ex) {
            mImportPicture = false;
        }

        if (ticketId.isEmpty()) {
            // With the tutorial shown, the flow waits; onClickStart advances to the first step
            // when the user starts.
            if (SharedPreferencesHelper.getBoolean(this, FILE_NAME_SHOULD_SHOW_TUTO, true)) {
                ActivityTools.showScanTuto(this, true, this);
            } else {
                // Asks for the camera permission only on the first launch, then clears the flag so
                // this path does not ask again.
                if (SharedPreferencesHelper.getBoolean(this, FILE_NAME_FIRST_LAUNCH_SCAN, true)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA
                    }, REQUEST_PERMISSION_CAMERA);
                    SharedPreferencesHelper.put(this, FILE_NAME_FIRST_LAUNCH_SCAN, false);
                }
                nextStep();
            }
        } else {
            // A resubmission skips the product scan and goes straight to receipt capture.
            currentStep = ScanStep.TakeReceipt;
            showCurrentStep();

            if (SharedPreferencesHelper.getBoolean(this, FILE_NAME_FIRST_LAUNCH_SCAN, true)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA
                }, REQUEST_PERMISSION_CAMERA);
                SharedPreferencesHelper.put(this, FILE_NAME_FIRST_LAUNCH_SCAN, false);
            }
        }
        startSlideFromBottomIn();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Until mFinish is set, closing shows a give-up confirmation. The left-button callback sets
     * mFinish and calls finish again, which then passes through. The right-button callback does
     * nothing, so the activity stays open.
     */
    @Override
    public void finish() {
        if (mFinish) {
            super.finish();
        } else {
            CustomAlertDialog.DialogTallanoListener listener = new CustomAlertDialog.DialogTallanoListener() {
                @Override
                public void leftButtonClick(DialogInterface pDialog) {
                    mFinish = true;
                    finish();
                }

                @Override
                public void rightButtonClick(DialogInterface pDialog) {
                }
            };

            ActivityTools.alertDisplay(this, "", getString(R.string.scan_receipt_give_up_confirmation), getString(R.string.no), getString(R.string.yes), listener);
        }
    }

    @Override
    public void onClickClose() {
        mFinish = true;
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Plays the slide-out transition only when the activity is really closing, not on an
        // ordinary pause.
        if (isFinishing()) {
            startSlideFromBottomOut();
        }
    }

    /**
     * Tutorial start button. The dialog is kept so showScanProduct can dismiss it, and nextStep
     * moves from null to ScanProduct.
     */
    @Override
    public void onClickStart(ScanTutoDialog dialog) {
        mDialog = dialog;
        nextStep();
        if (SharedPreferencesHelper.getBoolean(this, FILE_NAME_FIRST_LAUNCH_SCAN, true)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
            SharedPreferencesHelper.put(this, FILE_NAME_FIRST_LAUNCH_SCAN, false);
        }
    }

    /**
     * Advances one step and shows it; at the last step it does nothing. For example, TakeReceipt
     * (index 1) goes to SendReceipt (index 2), which sends the ticket. Since index 2 equals
     * values().length - 1, a further call has no effect.
     */
    private void nextStep() {
        if (currentStep != null) {
            int currentIndex = currentStep.ordinal();
            if (currentIndex < ScanStep.values().length - 1) {
                currentStep = ScanStep.values()[currentIndex + 1];
                showCurrentStep();
            }
        } else {
            currentStep = ScanStep.values()[0];
            showCurrentStep();
        }
    }

    /**
     * Goes back one step; at ScanProduct (index 0) it does nothing. A null step goes to the first
     * step, as in nextStep.
     */
    private void previousStep() {
        if (currentStep != null) {
            int currentIndex = currentStep.ordinal();
            if (currentIndex > 0) {
                currentStep = ScanStep.values()[currentIndex - 1];
                showCurrentStep();
            }
        } else {
            currentStep = ScanStep.values()[0];
            showCurrentStep();
        }
    }

    /**
     * The SendReceipt step shows no fragment; it starts the upload, and the receipt fragment stays
     * on screen.
     */
    private void showCurrentStep() {
        switch (currentStep) {
            case ScanProduct:
                showScanProduct();
                break;
            case TakeReceipt:
                showTakeReceipt();
                break;
            case SendReceipt:
                sendTicket();
                break;
            default:
                break;
        }
    }

    private void showScanProduct() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mScanFragment == null)
            mScanFragment = ScanProductFragment.getNewInstance(this);
        transaction.replace(R.id.fragment, mScanFragment);
        // The tutorial dialog is dismissed 100 ms after the scan fragment commits, so the dialog
        // covers the screen until the fragment is in place.
        transaction.runOnCommit(new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }
                }, 100);
            }
        });
        transaction.commit();
        //FIREBASE
        Bundle toTrack = new Bundle();
        // Analytics use the application's current retailer and basket count, not the retailer
        // field chosen in onCreate.
        toTrack.putString(getString(R.string.firebase_params_retailer), CwalletApplication.getInstance().getCurrentRetailer().getName());
        toTrack.putInt(getString(R.string.firebase_params_offer), CwalletApplication.getInstance().getLstBaskets().size());
        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(SendReceiptActivity.this.getString(R.string.firebase_event_screen_step2_scan), toTrack);


    }

    /**
     * Stores the scan results and the import choice, then advances to receipt capture.
     */
    @Override
    public void onScanProductFinish(Map<String, String> mlistBasketIdUpc, boolean importPic) {
        this.mlistBasketIdUpc = mlistBasketIdUpc;
        this.mImportPicture = importPic;
        nextStep();
    }

    /**
     * A new TakeReceiptFragment is built each time, with the current import flag.
     */
    private void showTakeReceipt() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, TakeReceiptFragment.getNewInstance(this, mImportPicture));
        transaction.commit();
    }


    /**
     * Stores the captured images and advances to SendReceipt, which triggers sendTicket.
     */
    @Override
    public void OnTakeReceiptFinish(List<byte[]> listImages) {
        this.mListImages = listImages;
        nextStep();
    }

    /**
     * A resubmission has no scan step to go back to, so closing the import ends the activity. A
     * new submission returns to the product scan.
     */
    @Override
    public void OnCloseImport() {
        if (ticketId != null && !ticketId.isEmpty()) {
            mFinish = true;
            finish();
        } else {
            previousStep();
        }
    }

    /**
     * Same rule as OnCloseImport when the permission screen is closed.
     */
    @Override
    public void OnClosePermission() {
        if (ticketId != null && !ticketId.isEmpty()) {
            mFinish = true;
            finish();
        } else {
            previousStep();
        }
    }

    private void showReceiptAnimationDialog() {
        if (mReceiptDialog == null) {
            mReceiptDialog = new ReceiptProgressDialog(SendReceiptActivity.this);
            mReceiptDialog.show();
        }
    }

    private void hideReceiptAnimationDialog() {
        if (mReceiptDialog != null) {
            mReceiptDialog.dismiss();
            mReceiptDialog = null;
        }
    }

    /**
     * A new submission sends the images together with the scanned rewards. A resubmission sends
     * only the images, under the existing ticket id.
     */
    private void sendTicket() {
        showProgress(240000);

        if (ticketId.isEmpty()) {
            JSONArray imagesArray = new JSONArray();
            for (int i = 0; i < mListImages.size(); i++) {
                // Base64.DEFAULT output includes line breaks; each image becomes one string in the
                // array.
                String base64 = Base64.encodeToString(mListImages.get(i), Base64.DEFAULT);
                imagesArray.put(base64);
            }
            // One object per scanned reward. For example, a map {A=123} gives
            // [{"reward_id":"A","scanned_upc":"123"}].
            JSONArray rewardArrays = new JSONArray();
            Iterator it = mlistBasketIdUpc.keySet().iterator();
            while (it.hasNext()) {
                Map<String, String> reward = new HashMap<>();
                String rewardId = (String) it.next();
                reward.put("reward_id", rewardId);
                reward.put("scanned_upc", mlistBasketIdUpc.get(rewardId));
                rewardArrays.put(new JSONObject(reward));
            }

            CwalletFrSDK.with(this).submitReceiptsRewards(rewardArrays, imagesArray, this);

        } else {
            JSONArray imagesArray = new JSONArray();
            for (int i = 0; i < mListImages.size(); i++) {
                String base64 = Base64.encodeToString(mListImages.get(i), Base64.DEFAULT);
                imagesArray.put(base64);
            }
            CwalletFrSDK.with(this).updateReceiptsRewards(ticketId, imagesArray, this);
        }
    }

    /**
     * Asks for gain rewards of the retailer chosen in onCreate, over the window from
     * DateTools.twoWeeksAgo() to DateTools.endOfTheDay(). The result arrives in
     * onGetGainRewardsSucceed or onGetGainRewardsFailed.
     */
    private void checkReceiptStatus() {
        Retailer retailer = this.retailer;
        CwalletFrSDK.with(this).getGainRewards(retailer.getRetailerId(), DateTools.twoWeeksAgo(), DateTools.endOfTheDay(), this);
    }

    /**
     * The receipt animation plays for RECEIPT_ANIMATION_DURATION (4000 ms) before the status
     * query.
     */
    @Override
    public void onSubmitReceiptsRewardsSucceed() {
        hideProgress();
        showReceiptAnimationDialog();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                checkReceiptStatus();
            }
        }, RECEIPT_ANIMATION_DURATION);
    }

    /**
     * Resetting to TakeReceipt means the next OnTakeReceiptFinish moves to SendReceipt again and
     * resends, while the receipt fragment stays on screen.
     */
    @Override
    public void onSubmitReceiptsRewardsFailed(CWalletException pException) {
        hideProgress();
        currentStep = ScanStep.TakeReceipt;
        alertDisplay("", pException.getLocalizedMessage());
    }

    /**
     * Same flow as after a new submission: animation, then a delayed status query.
     */
    @Override
    public void onUpdateReceiptsRewardsSucceed() {
        hideProgress();
        showReceiptAnimationDialog();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                checkReceiptStatus();
            }
        }, RECEIPT_ANIMATION_DURATION);
    }

    /**
     * Same recovery as a failed submission: back to TakeReceipt so a new capture resends.
     */
    @Override
    public void onUpdateReceiptsRewardsFailed(CWalletException pException) {
        hideProgress();
        currentStep = ScanStep.TakeReceipt;
        alertDisplay("", pException.getLocalizedMessage());
    }

    /**
     * Refused rewards are checked before validated ones, so a resubmittable rejection takes
     * precedence. Matching uses the scanned reward ids (case-insensitive) for a new submission and
     * the receipt id for a resubmission. A refused reward with any other status is ignored. With
     * nothing matched, the receipt is treated as pending. For example, with scanned keys {A, B}, a
     * resubmittable refused A leads to the retry alert. Otherwise a validated B finishes as
     * validated.
     */
    @Override
    public void onGetGainRewardsSucceed(RewardsRetailer pRetailerRewards) {
        hideReceiptAnimationDialog();

        for (Reward reward : pRetailerRewards.getRewardsRefused()) {
            if (ticketId.isEmpty()) {
                Iterator it = mlistBasketIdUpc.keySet().iterator();
                while (it.hasNext()) {
                    String rewardId = (String) it.next();
                    if (reward.getId().equalsIgnoreCase(rewardId)) {
                        if (reward.getReceipt() != null && reward.getReceipt().getStatus() == Receipt.ReceiptStatus.RejectedResubmitable) {
                            handleReceiptStatus(Receipt.ReceiptStatus.RejectedResubmitable, reward.getReceipt().getId(), reward.getReceipt().getComment());
                            return;
                        }
                    }
                }
            } else {
                if (reward.getReceipt() != null && reward.getReceipt().getId().equalsIgnoreCase(ticketId)) {
                    if (reward.getReceipt().getStatus() == Receipt.ReceiptStatus.RejectedResubmitable) {
                        handleReceiptStatus(Receipt.ReceiptStatus.RejectedResubmitable, reward.getReceipt().getId(), reward.getReceipt().getComment());
                        return;
                    }
                }
            }
        }

        for (Reward reward : pRetailerRewards.getRewardsValidated()) {
            if (ticketId.isEmpty()) {
                Iterator it = mlistBasketIdUpc.keySet().iterator();
                while (it.hasNext()) {
                    String rewardId = (String) it.next();
                    if (reward.getId().equalsIgnoreCase(rewardId)) {
                        handleReceiptStatus(Receipt.ReceiptStatus.Validated, reward.getReceipt().getId(), null);
                        return;
                    }
                }
            } else {
                if (reward.getReceipt() != null && reward.getReceipt().getId().equalsIgnoreCase(ticketId)) {
                    handleReceiptStatus(Receipt.ReceiptStatus.Validated, reward.getReceipt().getId(), null);
                    return;
                }
            }
        }

        handleReceiptStatus(Receipt.ReceiptStatus.Pending, "", null);
    }

    /**
     * Only the error is shown; the activity stays open at the SendReceipt step.
     */
    @Override
    public void onGetGainRewardsFailed(CWalletException pException) {
        hideReceiptAnimationDialog();
        alertDisplay("", pException.getLocalizedMessage());
    }

    @Override
    public void onClick(View pView) {

    }

    public Retailer getRetailer() {
        return retailer;
    }

    /**
     * Records the analytics event, then either finishes with a result or offers a retry.
     */
    private void handleReceiptStatus(Receipt.ReceiptStatus status, String ticketId, String message) {
        //FIREBASE
        Bundle toTrack = new Bundle();
        if (mImportPicture) {
            toTrack.putString(getString(R.string.firebase_params_source_image), getString(R.string.firebase_source_image_import));
        } else {
            toTrack.putString(getString(R.string.firebase_params_source_image), getString(R.string.firebase_source_image_photo));
        }
        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(SendReceiptActivity.this.getString(R.string.firebase_event_screen_step4_done), toTrack);

        // isResubmission must be read before the field is overwritten on the next line.
        Boolean isResubmission = false;
        if (!this.ticketId.isEmpty()) isResubmission = true;
        // Replaces the field with the server receipt id, so a retry resubmits images for that
        // receipt. The pending path passes "", but it finishes straight away.
        this.ticketId = ticketId;
        switch (status) {
            case Validated:
                // Validated: returns RESULT_OK with EXTRA_IS_VALIDATED set to true and closes
                // without confirmation.
                Intent returnIntent = new Intent();
                returnIntent.putExtra(EXTRA_IS_RESUBMISSION, isResubmission);
                returnIntent.putExtra(EXTRA_IS_VALIDATED, true);
                setResult(RESULT_OK, returnIntent);
                mFinish = true;
                finish();
                break;
            case RejectedResubmitable:
                showRetryAlert(message);
                break;
            default:
                // Pending: returns RESULT_OK with EXTRA_IS_VALIDATED set to false.
                Intent returnIntentPending = new Intent();
                returnIntentPending.putExtra(EXTRA_IS_RESUBMISSION, isResubmission);
                returnIntentPending.putExtra(EXTRA_IS_VALIDATED, false);
                setResult(RESULT_OK, returnIntentPending);
                mFinish = true;
                finish();
                break;
        }
    }

    /**
     * An empty or null rejection comment closes the activity with no alert. Otherwise the left
     * button retries and the right button closes.
     */
    private void showRetryAlert(String message) {
        if (TextUtils.isEmpty(message)) {
            mFinish = true;
            finish();
        } else {
            CustomAlertDialog.DialogTallanoListener listener = new CustomAlertDialog.DialogTallanoListener() {
                @Override
                public void leftButtonClick(DialogInterface pDialog) {
                    //retry
                    retry();
                }

                @Override
                public void rightButtonClick(DialogInterface pDialog) {
                    mFinish = true;
                    finish();
                }
            };

            ActivityTools.alertDisplay(this, "", message, getString(R.string.cancel), getString(R.string.restart), listener);
        }
    }

    /**
     * Clears the images and the step, then restarts as onCreate does. After a resubmittable
     * rejection, ticketId holds the rejected receipt id, so the flow resumes at TakeReceipt. The
     * scanned reward map is kept.
     */
    private void retry() {
        mListImages = null;
        currentStep = null;
        if (ticketId.isEmpty()) {
            if (SharedPreferencesHelper.getBoolean(this, FILE_NAME_SHOULD_SHOW_TUTO, true)) {
                ActivityTools.showScanTuto(this, true, this);
            } else {
                if (SharedPreferencesHelper.getBoolean(this, FILE_NAME_FIRST_LAUNCH_SCAN, true)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA
                    }, REQUEST_PERMISSION_CAMERA);
                    SharedPreferencesHelper.put(this, FILE_NAME_FIRST_LAUNCH_SCAN, false);
                }
                nextStep();
            }
        } else {
            currentStep = ScanStep.TakeReceipt;
            showCurrentStep();

            if (SharedPreferencesHelper.getBoolean(this, FILE_NAME_FIRST_LAUNCH_SCAN, true)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA
                }, REQUEST_PERMISSION_CAMERA);
                SharedPreferencesHelper.put(this, FILE_NAME_FIRST_LAUNCH_SCAN, false);
            }
        }
    }

}
