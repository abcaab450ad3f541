/*
 * Runs the refund flow from a signed-in launch. The home screen gets retailer 1 picked and offer
 * 101 clipped, and its refund button starts RefundActivity. The flow goes through product
 * declaration by scan or typed barcode, receipt capture and the confirmation; the wallet's
 * resubmission is another way in. Helpers locate screens and dialogs by walking the fragment
 * managers' trees, and find list rows through each ListAdapter's current list rather than by
 * position on screen. Backend state is set directly beforehand, with a loyalty card or a refused
 * receipt, and read afterwards for receipts and rewards. Tests that scan straight away grant
 * camera permission up front; otherwise the media authorization dialog and the permission request
 * come first.
 */
package fr.tallano.cwallet;

import static fr.tallano.cwallet.TestSupport.MEMBER_EMAIL;
import static fr.tallano.cwallet.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.State;
import fr.tallano.cwallet.activity.CWalletActivity;
import fr.tallano.cwallet.activity.account.ui.payment.PaymentMethodsFragment;
import fr.tallano.cwallet.activity.home.MainActivity;
import fr.tallano.cwallet.activity.home.ui.offers.InterstitialFragment;
import fr.tallano.cwallet.activity.home.ui.offers.OffersFragment;
import fr.tallano.cwallet.activity.refund.RefundActivity;
import fr.tallano.cwallet.activity.refund.ui.CaptureReceiptFragment;
import fr.tallano.cwallet.activity.refund.ui.CaptureReceiptMethodFragment;
import fr.tallano.cwallet.activity.refund.ui.FillBarcodeFragment;
import fr.tallano.cwallet.activity.refund.ui.ReceiptsSentFragment;
import fr.tallano.cwallet.activity.refund.ui.ScanBarcodeFragment;
import fr.tallano.cwallet.activity.wallet.WalletActivity;
import fr.tallano.cwallet.activity.wallet.ui.WalletFragment;
import fr.tallano.cwallet.activity.wallet.ui.WalletRewardFragment;
import fr.tallano.cwallet.activity.wallet.ui.WalletRewardsFragment;
import fr.tallano.cwallet.adapter.offers.OffersSectionItem;
import fr.tallano.cwallet.adapter.wallet.WalletRewardsSectionItem;
import fr.tallano.cwallet.adapter.wallet.WalletSectionItem;
import fr.tallano.cwallet.cwalletsdk.model.Retailer;
import fr.tallano.cwallet.dialog.MediaAuthorizationDialog;
import fr.tallano.cwallet.dialog.RefundL2CWarningDialog;
import fr.tallano.cwallet.dialog.RefundTutorialDialog;
import fr.tallano.cwallet.dialog.SelectRetailerDialog;
import fr.tallano.cwallet.view.misc.BarcodeScannerView;

/**
 * The refund flow from the program's start: the home screen's refund button (or the wallet's
 * resubmission), the products declared, the receipt captured and sent to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    /** Offer 101's barcode; offer 101 is sold at retailers 1 and 2 (stubs/backend/seed.json). */
    private static final String BARCODE = "3000000001017";
    /**
     * A barcode that matches no basket product; scanning or typing it is refused.
     */
    private static final String UNKNOWN_BARCODE = "3000000009999";
    /**
     * The name offer 101's row shows in the basket list.
     */
    private static final String OFFER_TITLE = "Yaourts nature x8";

    /**
     * Set per test in setUp from TestSupport.backend(); helpers below change its state before the
     * launch.
     */
    private BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    @Test
    public void startingARefundListsTheBasketToScanShowsTheWarningAndTutorialOnceAndAsksForTheCamera() {
        // With a loyalty card for retailer 1, the refund opens on RefundL2CWarningDialog; without
        // one, as in startRefund, the tutorial comes first.
        giveLoyaltyCard();
        MainActivity home = homeAtRetailer1();
        clip(home, "101");
        RefundActivity refund = openRefund(home);

        click(shown(refund, RefundL2CWarningDialog.class), R.id.didNotUseLoyaltyCardButton);
        RefundTutorialDialog tutorial = shown(refund, RefundTutorialDialog.class);
        // Ticking this switch before starting is what keeps the tutorial from showing on the
        // second refund below.
        click(tutorial, R.id.doNotDisplayAgainSwitch);
        click(tutorial, R.id.startButton);
        click(shown(refund, MediaAuthorizationDialog.class), R.id.authorizeButton);
        // Answers the system's camera request that follows the in-app authorization; only then
        // does the scan screen show.
        allowCamera(refund);

        shown(refund, ScanBarcodeFragment.class);
        // Before any scan, the basket lists offer 101 under the products still to scan.
        assertBasketRows(refund, "Products to scan | " + OFFER_TITLE);

        // Once more: the warning again, the tutorial no more, the camera already allowed.
        leave(refund);
        refund = openRefund(home);
        click(shown(refund, RefundL2CWarningDialog.class), R.id.didNotUseLoyaltyCardButton);
        shown(refund, ScanBarcodeFragment.class);
        // find searches every fragment, so null means neither dialog was added at all, not merely
        // hidden.
        assertNull(find(refund.getSupportFragmentManager(), RefundTutorialDialog.class));
        assertNull(find(refund.getSupportFragmentManager(), MediaAuthorizationDialog.class));
    }

    @Test
    public void aScannedBarcodeOfTheBasketIsVerifiedAndAnotherRefused() {
        // Granted up front, the camera needs no authorization dialog, and the scan screen follows
        // the tutorial directly.
        shadowOf(AppLaunch.app()).grantPermissions(Manifest.permission.CAMERA);
        RefundActivity refund = startRefund(homeAtRetailer1());
        shown(refund, ScanBarcodeFragment.class);
        assertBasketRows(refund, "Products to scan | " + OFFER_TITLE);

        // The unknown barcode is handed to the scanner view as if read by the camera; the status
        // icon turns to the refusal image and sending stays disabled.
        assertTrue(BarcodeScannerView.deliverScannedValue(UNKNOWN_BARCODE));
        await(() -> refund.findViewById(R.id.automaticModeStatus).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.pwd_constraint_ko, shownImage(refund, R.id.automaticModeStatus));
        assertFalse(refund.findViewById(R.id.automaticModeSendReceipt).isEnabled());

        idle(1500); // the refused scan pauses the scanner for a second
        assertTrue(BarcodeScannerView.deliverScannedValue(BARCODE));
        // The basket's barcode enables sending once verified; its row moves under "Scanned
        // products", marked verified.
        await(() -> refund.findViewById(R.id.automaticModeSendReceipt).isEnabled());
        assertEquals(R.drawable.pwd_constraint_ok, shownImage(refund, R.id.automaticModeStatus));
        assertBasketRows(refund, "Scanned products | " + OFFER_TITLE + " (verified)");
        // The sticky header repeats the title of the first section on screen.
        assertEquals("Scanned products", ((TextView) refund.findViewById(R.id.stickyHeaderContainer).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aTypedBarcodeDeclaresTheProduct() {
        RefundActivity refund = startRefund(homeAtRetailer1());
        // Refusing the camera leads to typing barcodes on FillBarcodeFragment instead.
        click(shown(refund, MediaAuthorizationDialog.class), R.id.cancelButton);
        shown(refund, FillBarcodeFragment.class);

        typeBarcode(refund, UNKNOWN_BARCODE);
        // A typed unknown barcode shows the error message and leaves sending disabled.
        await(() -> refund.findViewById(R.id.errorMessage).getVisibility() == View.VISIBLE);
        assertFalse(refund.findViewById(R.id.manualModeSendReceipt).isEnabled());

        typeBarcode(refund, BARCODE);
        await(() -> refund.findViewById(R.id.manualModeSendReceipt).isEnabled());
        assertEquals(R.drawable.pwd_constraint_ok, shownImage(refund, R.id.manualModeStatus));
        assertBasketRows(refund, "Scanned products | " + OFFER_TITLE + " (verified)");
    }

    @Test
    public void theReceiptIsTakenWithTheCameraOrFromThePhotoLibrary() {
        RefundActivity refund = startRefund(homeAtRetailer1());
        click(shown(refund, MediaAuthorizationDialog.class), R.id.cancelButton);
        typeBarcode(refund, BARCODE);
        await(() -> refund.findViewById(R.id.manualModeSendReceipt).isEnabled());
        // With a product verified, sending leads to the choice between the camera and the photo
        // library.
        click(refund, R.id.manualModeSendReceipt);

        // The library: the system picker opens; cancelled, back to the choice.
        click(shown(refund, CaptureReceiptMethodFragment.class), R.id.useLibraryButton);
        // The picker is started for a result, which Robolectric records on the activity's shadow;
        // a cancelled result brings the choice back.
        ShadowActivity.IntentForResult picker = shadowOf(refund).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.intent.getAction());
        shadowOf(refund).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);

        // The camera: asked for (it was refused for the barcodes), then its preview.
        click(shown(refund, CaptureReceiptMethodFragment.class), R.id.useCameraButton);
        // The camera was refused for the barcodes, so choosing it asks again before the preview
        // shows.
        click(shown(refund, MediaAuthorizationDialog.class), R.id.authorizeButton);
        allowCamera(refund);
        shown(refund, CaptureReceiptFragment.class);
        assertEquals(View.VISIBLE, refund.findViewById(R.id.cameraPreviewLayout).getVisibility());
        assertEquals(View.VISIBLE, refund.findViewById(R.id.takePhotoButton).getVisibility());
    }

    @Test
    public void theReceiptPicturesAreSentAndTheItemsBecomePendingRewardsInTheWallet() {
        shadowOf(AppLaunch.app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity home = homeAtRetailer1();
        RefundActivity refund = startRefund(home);
        shown(refund, ScanBarcodeFragment.class);
        assertBasketRows(refund, "Products to scan | " + OFFER_TITLE);
        BarcodeScannerView.deliverScannedValue(BARCODE);
        await(() -> refund.findViewById(R.id.automaticModeSendReceipt).isEnabled());
        click(refund, R.id.automaticModeSendReceipt);
        click(shown(refund, CaptureReceiptMethodFragment.class), R.id.useCameraButton);

        // Two photos, the second removed.
        shown(refund, CaptureReceiptFragment.class);
        // deliverCapturedPhoto hands JPEG bytes to the capture screen as a taken photo; idle(0)
        // runs what it posts.
        assertTrue(CaptureReceiptFragment.deliverCapturedPhoto(photo(40, 60)));
        idle(0);
        click(refund, R.id.addPhotoButton);
        assertTrue(CaptureReceiptFragment.deliverCapturedPhoto(photo(60, 40)));
        idle(0);
        RecyclerView pictures = shown(refund, CaptureReceiptFragment.class).requireView().findViewById(R.id.recyclerView);
        // Both photos are listed; one delete leaves one, and the backend receipt below holds that
        // single snapshot.
        assertEquals(2, pictures.getAdapter().getItemCount());
        click(refund, R.id.deleteButton);
        assertEquals(1, pictures.getAdapter().getItemCount());
        click(refund, R.id.sendButton);

        shown(refund, ReceiptsSentFragment.class);
        // The first receipt of the state's map, which is the only one this test makes; its first
        // reward is offer 101's.
        State.Receipt receipt = backend.state().receipts.values().iterator().next();
        assertEquals(1, receipt.snapshots);
        State.Reward reward = reward(receipt.rewardIds.get(0));
        assertEquals(101, reward.offerId);
        assertEquals(BARCODE, reward.scannedUpc);
        // The reward records the scanned barcode and waits as PENDING.
        assertEquals(State.PENDING, reward.status);

        click(refund, R.id.walletButton);
        // The wallet button finishes the refund; once close has brought home back to the front,
        // next waits for the WalletActivity the app starts.
        AppLaunch.close(refund);
        WalletActivity wallet = AppLaunch.next(WalletActivity.class);
        // The wallet's action row for ongoing offers opens the rewards list, where offer 101's
        // reward shows as pending.
        clickRow(wallet, WalletFragment.class, item -> item instanceof WalletSectionItem.ActionItem
                && ((WalletSectionItem.ActionItem) item).getActionType() == WalletSectionItem.ActionType.ShowOngoingOffers);
        WalletRewardsSectionItem.RewardItem pending = (WalletRewardsSectionItem.RewardItem) row(wallet, WalletRewardsFragment.class,
                item -> item instanceof WalletRewardsSectionItem.RewardItem
                        && "101".equals(((WalletRewardsSectionItem.RewardItem) item).getReward().getOffer().getOfferId()));
        assertEquals(WalletRewardsSectionItem.RewardStatus.Pending, pending.getStatus());
    }

    @Test
    public void aRefusedReceiptShowsItsTimelineAndIsSentAgainWithNewPictures() throws IOException {
        // Seeds a refused but resubmittable receipt before the launch, so the wallet lists its
        // reward.
        long receiptId = refusedReceipt();
        MainActivity home = homeAtRetailer1();
        click(home, R.id.walletAction);
        WalletActivity wallet = AppLaunch.next(WalletActivity.class);
        clickRow(wallet, WalletFragment.class, item -> item instanceof WalletSectionItem.ActionItem
                && ((WalletSectionItem.ActionItem) item).getActionType() == WalletSectionItem.ActionType.ShowOngoingOffers);
        clickRow(wallet, WalletRewardsFragment.class, item -> item instanceof WalletRewardsSectionItem.RewardItem
                && "101".equals(((WalletRewardsSectionItem.RewardItem) item).getReward().getOffer().getOfferId()));
        WalletRewardFragment timeline = shown(wallet, WalletRewardFragment.class);
        // The timeline shows the refusal with the back office's comment, and the validated step is
        // hidden.
        assertTrue(text(timeline, R.id.resubmitableText).startsWith("Receipt refused"));
        assertEquals("The receipt cannot be read", text(timeline, R.id.resubmitableDescription));
        assertFalse(timeline.requireView().findViewById(R.id.validatedLayout).isShown());
        click(timeline, R.id.refundAction);
        // The refund button of a resubmittable reward opens the refund straight on the capture
        // method choice.
        RefundActivity refund = AppLaunch.next(RefundActivity.class);

        click(shown(refund, CaptureReceiptMethodFragment.class), R.id.useLibraryButton);
        ShadowActivity.IntentForResult picker = shadowOf(refund).getNextStartedActivityForResult();
        // A successful pick returns a file Uri holding a small JPEG, as the photo picker would.
        shadowOf(refund).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(pictureFile()));
        shown(refund, CaptureReceiptFragment.class);
        await(() -> refund.findViewById(R.id.sendButton).isEnabled());
        click(refund, R.id.sendButton);

        shown(refund, ReceiptsSentFragment.class);
        // The resend updates the seeded receipt rather than adding one: still a single receipt,
        // now pending with one snapshot instead of three.
        assertEquals(1, backend.state().receipts.size());
        State.Receipt receipt = backend.state().receipts.get(receiptId);
        assertEquals("pending", receipt.status);
        assertEquals(1, receipt.snapshots);
        assertEquals(State.PENDING, reward(receipt.rewardIds.get(0)).status);
    }

    @Test
    public void aLoyaltyCardRefundNeedsNoReceipt() {
        giveLoyaltyCard();
        MainActivity home = homeAtRetailer1();
        clip(home, "101");
        RefundActivity refund = openRefund(home);
        // Saying the loyalty card was used skips barcodes and receipt: the confirmation shows the
        // card's title, hides the receipt step, and nothing reaches the backend's receipts.
        click(shown(refund, RefundL2CWarningDialog.class), R.id.didUseLoyaltyCardButton);

        ReceiptsSentFragment sent = shown(refund, ReceiptsSentFragment.class);
        assertEquals(refund.getString(R.string.receipt_confirmation_l2c_title), text(sent, R.id.title));
        assertEquals(View.GONE, sent.requireView().findViewById(R.id.step2Layout).getVisibility());
        assertTrue(backend.state().receipts.isEmpty());
    }

    @Test
    public void theConfirmationLeadsToThePaymentMethodsThenHome() {
        giveLoyaltyCard();
        MainActivity home = homeAtRetailer1();
        clip(home, "101");
        RefundActivity refund = openRefund(home);
        click(shown(refund, RefundL2CWarningDialog.class), R.id.didUseLoyaltyCardButton);

        // Retailer 1's card balance counts as a way to be paid.
        ReceiptsSentFragment sent = shown(refund, ReceiptsSentFragment.class);
        // The card was given with use_retailer_balance true in giveLoyaltyCard, so the
        // confirmation reports that a payment method is set.
        assertEquals(refund.getString(R.string.receipt_confirmation_payment_method), text(sent, R.id.paymentDetails));
        click(sent, R.id.manage_payment_method);
        shown(refund, PaymentMethodsFragment.class);
        // Back pops the payment methods and returns to the confirmation.
        refund.getOnBackPressedDispatcher().onBackPressed();

        click(shown(refund, ReceiptsSentFragment.class), R.id.homeButton);
        assertTrue(refund.isFinishing());
        // The home button finishes with RESULT_REFUND_TO_OFFERS; home comes back and starts
        // nothing else.
        assertEquals(CWalletActivity.RESULT_REFUND_TO_OFFERS, shadowOf(refund).getResultCode());
        assertEquals(home, AppLaunch.close(refund));
        assertNull(AppLaunch.nextStarted());
    }

    // ---------------------------------------------------------------- the program's paths

    /** The signed-in member on the home screen, retailer 1 picked in the dialog it opens, its interstitial closed. */
    private static MainActivity homeAtRetailer1() {
        MainActivity home = AppLaunch.signedInHome();
        // The retailers as the view model holds them. The dialog's list is taken to follow the
        // same order, and if retailer 1 is missing the loop ends with an
        // IndexOutOfBoundsException.
        List<Retailer> retailers = home.getRetailersViewModel().getAvailableRetailers().getValue();
        int position = 0;
        while (!"1".equals(retailers.get(position).getRetailerId())) {
            position++;
        }
        RecyclerView list = shown(home, SelectRetailerDialog.class).requireView().findViewById(R.id.recyclerView);
        // Scrolled and laid out first, since a view holder exists only for a row on screen.
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Picking a retailer opens its interstitial, closed here so the offers list shows.
        click(shown(home, InterstitialFragment.class), R.id.closeButton);
        shown(home, OffersFragment.class);
        return home;
    }

    /** Clips an offer on the home screen's list. */
    private static void clip(MainActivity home, String offerId) {
        RecyclerView list = listWith(home, OffersFragment.class, offerItem(offerId));
        // The row's stateView toggles the clip; the refund button appears once an offer is
        // clipped.
        list.findViewHolderForAdapterPosition(position(list, offerItem(offerId))).itemView.findViewById(R.id.stateView).performClick();
        await(() -> home.findViewById(R.id.refundAction).getVisibility() == View.VISIBLE);
    }

    private static Predicate<Object> offerItem(String offerId) {
        // Matches offer rows by id; section headers and other item types fail it.
        return item -> item instanceof OffersSectionItem.OfferItem
                && offerId.equals(((OffersSectionItem.OfferItem) item).getOffer().getOfferId());
    }

    /** The home screen's refund button. */
    private static RefundActivity openRefund(MainActivity home) {
        click(home, R.id.refundAction);
        // next waits for the RefundActivity the tap makes the app start, and builds it with home
        // stopped below.
        return AppLaunch.next(RefundActivity.class);
    }

    /** Offer 101 clipped, the refund opened and its tutorial passed. */
    private static RefundActivity startRefund(MainActivity home) {
        clip(home, "101");
        RefundActivity refund = openRefund(home);
        // Expects the tutorial first, so no loyalty card must have been given.
        click(shown(refund, RefundTutorialDialog.class), R.id.startButton);
        return refund;
    }

    /** Closes the refund from its first screen, confirming. */
    private static void leave(RefundActivity refund) {
        // Back on the first refund screen asks for confirmation; the latest dialog's positive
        // button closes the refund, and close then resumes home.
        refund.getOnBackPressedDispatcher().onBackPressed();
        idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLaunch.close(refund);
    }

    /** The system's camera permission request, allowed. */
    private static void allowCamera(FragmentActivity activity) {
        // Reads the last permission request the activity made, which must be for the camera, then
        // answers it as granted: 0 is PackageManager.PERMISSION_GRANTED.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The grant is recorded on the application too, so later permission checks see it.
        shadowOf(AppLaunch.app()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        idle(0);
    }

    private static void typeBarcode(RefundActivity refund, String barcode) {
        // The check needs the basket loaded; the status icon shows once the barcode has been
        // judged.
        await(() -> !basketRows(refund).isEmpty()); // the basket has loaded
        EditText field = refund.findViewById(R.id.barcodeTextFieldInput);
        field.requestFocus();
        field.setText(barcode);
        click(refund, R.id.checkBarcodeButton);
        await(() -> refund.findViewById(R.id.manualModeStatus).getVisibility() == View.VISIBLE);
    }

    /** Waits for the basket list to show these rows: its items are diffed off the main thread. */
    private static void assertBasketRows(RefundActivity refund, String expected) {
        // Retried until it matches, each try running 300 ms of the looper in basketRows.
        await(() -> expected.equals(basketRows(refund)));
    }

    /** The rows of the refund's basket: header titles, and item names marked when verified. */
    private static String basketRows(RefundActivity refund) {
        // 300 ms of looper time applies a finished diff and lays the rows out before they are
        // read.
        idle(300);
        RecyclerView list = refund.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        // Only rows laid out as child views are read, so rows scrolled off screen are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.name);
            // Header rows have no name view and give their title; item rows give the name, with "
            // (verified)" when the check mark shows, giving for example "Scanned products |
            // Yaourts nature x8 (verified)".
            if (name == null) {
                rows.add(((TextView) row.findViewById(R.id.title)).getText().toString());
            } else {
                rows.add(name.getText() + (row.findViewById(R.id.isVerified).getVisibility() == View.VISIBLE ? " (verified)" : ""));
            }
        }
        return String.join(" | ", rows);
    }

    // ---------------------------------------------------------------- the stand-in's state

    /** The member holds retailer 1's loyalty card. */
    private void giveLoyaltyCard() {
        // Keys as the backend's loyalty card records use them; use_retailer_balance true is what
        // the payment-method confirmation relies on.
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", 7001L);
        card.put("retailer_id", 1L);
        card.put("ref", "4000123456789");
        card.put("use_retailer_balance", true);
        card.put("consent_data_collection", false);
        backend.member(MEMBER_EMAIL).holders.add(card);
    }

    /** A receipt sent for offer 101 at retailer 1, refused by the back office, which may be sent again. */
    private long refusedReceipt() {
        State state = backend.state();
        // Two days back, truncated to whole seconds; Instant.toString gives ISO-8601 UTC text.
        String sent = Instant.now().minus(2, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString();
        State.Receipt receipt = new State.Receipt();
        receipt.id = 9100;
        receipt.memberId = backend.member(MEMBER_EMAIL).id;
        // Three snapshots, so the resend's single picture shows the count replaced.
        receipt.snapshots = 3;
        // A refused receipt the member may send again; its reward is REFUSED, with the comment
        // shown on the timeline.
        receipt.status = "rejected_submittable";
        receipt.comment = "The receipt cannot be read";
        receipt.createdAt = receipt.updatedAt = sent;
        State.Reward reward = new State.Reward();
        reward.id = 9101;
        reward.memberId = receipt.memberId;
        reward.offerId = 101;
        reward.retailerId = 1;
        reward.status = State.REFUSED;
        reward.amount = 0.8;
        reward.receiptId = receipt.id;
        reward.scannedUpc = BARCODE;
        reward.createdAt = reward.updatedAt = sent;
        reward.expiredAt = Instant.now().plus(30, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString();
        // Links reward and receipt both ways: reward.receiptId and the receipt's rewardIds.
        receipt.rewardIds.add(reward.id);
        state.receipts.put(receipt.id, receipt);
        state.rewards.add(reward);
        return receipt.id;
    }

    private State.Reward reward(long id) {
        // Linear search of the state's rewards by id; an absent id fails the test.
        for (State.Reward reward : backend.state().rewards) {
            if (reward.id == id) {
                return reward;
            }
        }
        throw new AssertionError("no reward " + id);
    }

    // ---------------------------------------------------------------- device and screen helpers

    private static byte[] photo(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank bitmap of the given size compressed to JPEG at quality 80; these bytes are what
        // the capture screen and the picker's file receive.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** A picture in the device's storage, as the photo picker hands it over. */
    private static Uri pictureFile() throws IOException {
        // Written to the cache directory under a fixed name and overwritten on each call; the file
        // Uri is what the picker result carries.
        File file = new File(AppLaunch.app().getCacheDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(photo(30, 50));
        }
        return Uri.fromFile(file);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock; idle(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(Activity activity, int id) {
        // performClick runs the listener whether or not the view is enabled, then idle(0) runs
        // what the click posted.
        activity.findViewById(id).performClick();
        idle(0);
    }

    private static void click(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        idle(0);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    private static int shownImage(Activity activity, int id) {
        // Robolectric's shadow gives the resource id a drawable was created from, such as
        // R.drawable.pwd_constraint_ok.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Waits for a fragment (screen or dialog) of the type to be showing. */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        await(() -> {
            T fragment = find(activity.getSupportFragmentManager(), type);
            // Shown means resumed with a view, checked anew on each poll since fragments are added
            // and replaced asynchronously.
            return fragment != null && fragment.isResumed() && fragment.getView() != null;
        });
        idle(0);
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth-first: each fragment is tested before its children, and the first match in a
        // manager's order wins; null when none matches.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The list of a screen, once it holds a matching row. */
    private static RecyclerView listWith(FragmentActivity activity, Class<? extends Fragment> screen, Predicate<Object> row) {
        // A one-element array so the awaited lambda can hand the found list out.
        RecyclerView[] list = new RecyclerView[1];
        await(() -> {
            Fragment fragment = find(activity.getSupportFragmentManager(), screen);
            // The list is taken from the screen's view by the shared id recyclerView; null until
            // the fragment has a view.
            list[0] = fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.recyclerView);
            return list[0] != null && position(list[0], row) >= 0;
        });
        // Scrolled to the row and laid out, so a view holder exists for clicks.
        list[0].scrollToPosition(position(list[0], row));
        idle(100);
        return list[0];
    }

    private static int position(RecyclerView list, Predicate<Object> row) {
        // The adapter must be a ListAdapter; the index is in its current list, or -1 when no item
        // matches.
        List<?> items = ((ListAdapter<?, ?>) list.getAdapter()).getCurrentList();
        for (int i = 0; i < items.size(); i++) {
            if (row.test(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The matching row of a screen's list. */
    private static Object row(FragmentActivity activity, Class<? extends Fragment> screen, Predicate<Object> row) {
        RecyclerView list = listWith(activity, screen, row);
        // The item object itself, for checks on its fields rather than its view.
        return ((ListAdapter<?, ?>) list.getAdapter()).getCurrentList().get(position(list, row));
    }

    /** Taps the matching row of a screen's list. */
    private static void clickRow(FragmentActivity activity, Class<? extends Fragment> screen, Predicate<Object> row) {
        RecyclerView list = listWith(activity, screen, row);
        // The row's whole item view is clicked, as a user taps the row.
        list.findViewHolderForAdapterPosition(position(list, row)).itemView.performClick();
        idle(0);
    }
}
