/*
 * Robolectric tests that drive the account screens for loyalty cards and payment methods against
 * an in-process backend, and then check the member data that the backend holds. Each test seeds
 * the member's data, signs in through AppLaunch, and moves between screens by tapping. It waits
 * with TestSupport.await for each screen, dialog or backend write. The helpers current(), view()
 * and tap() read the `screen` field, so openAccountRow, or an explicit AppLaunch.next, must set it
 * first. Every read or write of member data holds the backend.state() monitor, so it never
 * interleaves with other code that locks the same object.
 */
package fr.tallano.cwallet;

import static fr.tallano.cwallet.TestSupport.MEMBER_EMAIL;
import static fr.tallano.cwallet.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.State;
import fr.tallano.cwallet.activity.account.AccountActivity;
import fr.tallano.cwallet.activity.account.ui.card.EditLoyaltyCardFragment;
import fr.tallano.cwallet.activity.account.ui.card.LoyaltyCardDetailsFragment;
import fr.tallano.cwallet.activity.account.ui.card.LoyaltyCardsFragment;
import fr.tallano.cwallet.activity.account.ui.card.ScanLoyaltyCardFragment;
import fr.tallano.cwallet.activity.account.ui.payment.EditBankAccountFragment;
import fr.tallano.cwallet.activity.account.ui.payment.PaymentMethodsFragment;
import fr.tallano.cwallet.activity.home.MainActivity;
import fr.tallano.cwallet.view.misc.BarcodeScannerView;

/**
 * Loyalty cards and payment methods, reached by the signed-in member from the home
 * screen's account button, and the missing-payment-method prompt at start.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /** The stand-in's partner store; it can use the retailer balance. */
    private static final long STORE = 1;
    /**
     * The list, the scanner hand-off and the barcode decoded back from the details screen must all
     * reproduce these 13 digits exactly.
     */
    private static final String CARD = "3760123456789";
    /**
     * Expected to come back from the profile exactly as typed, while the beneficiary name is
     * expected upper-cased.
     */
    private static final String IBAN = "FR7630006000011234567890189";

    private BackendServer backend;
    /**
     * Set by openAccountRow or by the start-prompt test; current(), view() and tap() throw a
     * NullPointerException before it is set.
     */
    private FragmentActivity screen;

    /**
     * Obtains the backend once before any test of the class runs; setUp calls the same method
     * again to keep a reference per test.
     */
    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // Grants the camera permission on the shadow application, so that adding a card reaches
        // the scan screen.
        shadowOf(AppLaunch.app()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void theLoyaltyCardsListShowsThePartnerStores() {
        memberHasCard();
        openAccountRow(R.id.loyaltyCards, LoyaltyCardsFragment.class);

        View row = storeRow();
        // The adapter holds exactly one store row, which the other tests reach through storeRow().
        assertEquals(1, ((RecyclerView) view(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Marché Plus", ((TextView) row.findViewById(R.id.retailerName)).getText().toString());
        // With a saved card, the row shows its edit layout and hides the add layout; without one,
        // the reverse holds.
        assertTrue(row.findViewById(R.id.editCardLayout).isShown());
        assertFalse(row.findViewById(R.id.addCardLayout).isShown());
    }

    @Test
    public void aCardIsAddedByScanningItsBarcodeThenEditedByTyping() {
        openAccountRow(R.id.loyaltyCards, LoyaltyCardsFragment.class);
        assertTrue(storeRow().findViewById(R.id.addCardLayout).isShown());

        // Adding opens the scanner; the camera reads the card.
        storeRow().performClick();
        on(ScanLoyaltyCardFragment.class);
        // Hands the number to the scanner as if the camera had read it; the assertion requires
        // that the value was taken.
        assertTrue(BarcodeScannerView.deliverScannedValue(CARD));
        on(EditLoyaltyCardFragment.class);
        assertEquals(CARD, text(R.id.cardTextFieldInput));
        tap(R.id.updateButton);

        on(LoyaltyCardsFragment.class);
        // Checks the first holder on the backend, which card() copies under the lock.
        await(() -> card() != null && CARD.equals(card().get("ref")));
        // The first card brings the question about sharing the cards' data.
        answer(true);
        await(() -> Boolean.TRUE.equals(profile("loyalty_personalised_optin")));
        await(() -> storeRow().findViewById(R.id.editCardLayout).isShown());

        // Editing: the scanner is closed and the number typed.
        storeRow().performClick();
        on(LoyaltyCardDetailsFragment.class);
        tap(R.id.editButton);
        on(ScanLoyaltyCardFragment.class);
        // Closing the scanner goes to manual entry instead of back.
        tap(R.id.closeButton);
        on(EditLoyaltyCardFragment.class);
        ((EditText) view(R.id.cardTextFieldInput)).setText("2900000012345");
        tap(R.id.updateButton);

        on(LoyaltyCardDetailsFragment.class);
        // Both the backend and the number shown must change before the wait ends.
        await(() -> "2900000012345".equals(card().get("ref")) && "2900000012345".equals(text(R.id.cardNumberTextView)));
    }

    @Test
    public void theCardDetailsDrawTheBarcodeUseTheBalanceAndRemoveTheCard() throws Exception {
        memberHasCard();
        openAccountRow(R.id.loyaltyCards, LoyaltyCardsFragment.class);
        storeRow().performClick();
        on(LoyaltyCardDetailsFragment.class);

        // The barcode drawn reads as the card number.
        assertEquals(CARD, text(R.id.cardNumberTextView));
        // Copies the drawn bitmap into ARGB ints, one per pixel, row by row, with the stride equal
        // to the width.
        Bitmap barcode = ((BitmapDrawable) ((ImageView) view(R.id.cardImage)).getDrawable()).getBitmap();
        int[] pixels = new int[barcode.getWidth() * barcode.getHeight()];
        barcode.getPixels(pixels, 0, barcode.getWidth(), 0, 0, barcode.getWidth(), barcode.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(barcode.getWidth(), barcode.getHeight(), pixels);
        // MultiFormatReader tries every barcode format it knows, and decode throws if none
        // matches; this is why the test declares throws Exception.
        assertEquals(CARD, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

        // The store's balance is used for refunds.
        assertTrue(view(R.id.cardUseBalanceLayout).isShown());
        view(R.id.cardUseBalanceSwitch).performClick();
        // The switch is flipped on the details screen, and the flag must reach the stored card.
        await(() -> Boolean.TRUE.equals(card().get("use_retailer_balance")));

        tap(R.id.removeButton);
        answer(true);
        on(LoyaltyCardsFragment.class);
        // Removal empties the holders, so card() returns null and the row returns to its add
        // layout.
        await(() -> card() == null && storeRow().findViewById(R.id.addCardLayout).isShown());
    }

    @Test
    public void thePaymentMethodsOfferTheStoresBalance() {
        memberHasCard();
        openAccountRow(R.id.paymentMethods, PaymentMethodsFragment.class);

        // The bank switch is expected to be unchecked and the PayPal view hidden while the profile
        // holds no bank account or PayPal id.
        assertFalse(((CompoundButton) view(R.id.bankAccountView).findViewById(R.id.switchAccountButton)).isChecked());
        assertFalse(view(R.id.paypalView).isShown());
        // One balance option per store card that can use it, after the bank and PayPal views.
        View balance = ((ViewGroup) view(R.id.paymentMethodsLayout)).getChildAt(2);
        assertTrue(((TextView) balance.findViewById(R.id.title)).getText().toString().contains("Marché Plus"));
        balance.findViewById(R.id.switchButton).performClick();
        await(() -> Boolean.TRUE.equals(card().get("use_retailer_balance")));
        // The switch must stay checked once the backend holds the flag.
        assertTrue(((CompoundButton) balance.findViewById(R.id.switchButton)).isChecked());
    }

    @Test
    public void aBankAccountIsSavedWithTheCodeSentByEmailNotAWrongOne() {
        openAccountRow(R.id.paymentMethods, PaymentMethodsFragment.class);
        // The switch answers only a touch, so performClick would not open the edit screen.
        touch(view(R.id.bankAccountView).findViewById(R.id.switchAccountButton));

        on(EditBankAccountFragment.class);
        ((EditText) view(R.id.beneficiaryTextFieldInput)).setText("Camille Martin");
        ((EditText) view(R.id.ibanTextFieldInput)).setText(IBAN);
        tap(R.id.validateButton);

        // Validation sends a code by email; the backend records the last one for the member.
        await(() -> backend.lastTwoFactorCode(MEMBER_EMAIL) != null);
        String right = backend.lastTwoFactorCode(MEMBER_EMAIL);
        // Picks a code sure to differ from the right one: if the right code is 000000, the test
        // types 111111, otherwise 000000.
        TextView error = enter2FACode("000000".equals(right) ? "111111" : "000000");
        await(error::isShown);
        // A wrong code leaves the IBAN empty in the profile.
        assertEquals("", profile("bank_iban"));

        enter2FACode(right);
        // The dialog shows its tick for 400 ms, then the screen closes.
        await(() -> {
            // Each pass moves the main looper's clock by 100 ms, so the 400 ms delay before
            // closing runs out after about four passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return current() instanceof PaymentMethodsFragment && current().getView() != null;
        });
        assertEquals(IBAN, profile("bank_iban"));
        // The beneficiary is stored in upper case.
        assertEquals("CAMILLE MARTIN", profile("beneficiary"));
        await(() -> IBAN.equals(((TextView) view(R.id.bankAccountView).findViewById(R.id.iban)).getText().toString()));
    }

    @Test
    public void theBankAccountIsRemovedWithTheCodeSentByEmail() {
        setProfile("bank_iban", IBAN);
        setProfile("beneficiary", "CAMILLE MARTIN");
        openAccountRow(R.id.paymentMethods, PaymentMethodsFragment.class);

        // With an account already saved, touching the switch asks for confirmation before the code
        // is sent.
        touch(view(R.id.bankAccountView).findViewById(R.id.switchAccountButton));
        answer(true);
        await(() -> backend.lastTwoFactorCode(MEMBER_EMAIL) != null);
        enter2FACode(backend.lastTwoFactorCode(MEMBER_EMAIL));
        // Removal clears both the IBAN and the beneficiary to empty strings, not null.
        await(() -> "".equals(profile("bank_iban")) && "".equals(profile("beneficiary")));
    }

    @Test
    public void thePayPalAccountIsRemovedWithTheCodeSentByEmail() {
        setProfile("paypal_id", "camille@example.com");
        openAccountRow(R.id.paymentMethods, PaymentMethodsFragment.class);
        assertEquals("camille@example.com", text(R.id.email));

        touch(view(R.id.paypalView).findViewById(R.id.switchPaypalButton));
        answer(true);
        await(() -> backend.lastTwoFactorCode(MEMBER_EMAIL) != null);
        enter2FACode(backend.lastTwoFactorCode(MEMBER_EMAIL));
        await(() -> "".equals(profile("paypal_id")));
    }

    @Test
    public void aMemberOwedARefundWithNoPaymentMethodIsAskedForOneAtStart() {
        // The reward is added under the lock because the backend may read its rewards
        // concurrently.
        synchronized (backend.state()) {
            State.Reward reward = new State.Reward();
            reward.id = 900;
            reward.memberId = backend.member(MEMBER_EMAIL).id;
            reward.offerId = 105;
            reward.retailerId = STORE;
            // TO_BE_PAID, a positive amount and an expiry 30 days ahead make the member owed a
            // refund; the profile has no payment method.
            reward.status = State.TO_BE_PAID;
            reward.amount = 1.5;
            // The timestamps are ISO-8601 strings from OffsetDateTime.toString(); creation is set
            // three days back.
            reward.createdAt = reward.updatedAt = OffsetDateTime.now().minusDays(3).toString();
            reward.expiredAt = OffsetDateTime.now().plusDays(30).toString();
            backend.state().rewards.add(reward);
        }

        // Home is launched only after seeding, so its start check sees the reward.
        MainActivity home = AppLaunch.signedInHome();

        // answer returns the dialog's message, which is compared with the string resource before
        // accepting.
        assertEquals(home.getString(R.string.payment_method_missing_alert_msg), answer(true));
        // Accepting opens the account activity; it is stored in `screen` so that on() can find the
        // fragment.
        screen = AppLaunch.next(AccountActivity.class);
        on(PaymentMethodsFragment.class);
    }

    // ---------------------------------------------------------------- helpers

    private Object profile(String field) {
        synchronized (backend.state()) {
            // Returns the raw profile value, or null when the field was never set.
            return backend.member(MEMBER_EMAIL).profile.get(field);
        }
    }

    private void setProfile(String field, String value) {
        synchronized (backend.state()) {
            backend.member(MEMBER_EMAIL).profile.put(field, value);
        }
    }

    /** A card saved at the partner store, as if added earlier. */
    private void memberHasCard() {
        synchronized (backend.state()) {
            // LinkedHashMap keeps the fields in insertion order; the fixed id 500 is what the
            // backend will hold.
            Map<String, Object> holder = new LinkedHashMap<>();
            holder.put("id", 500L);
            holder.put("retailer_id", STORE);
            holder.put("ref", CARD);
            holder.put("use_retailer_balance", false);
            holder.put("consent_data_collection", false);
            backend.member(MEMBER_EMAIL).holders.add(holder);
        }
    }

    private Map<String, Object> card() {
        synchronized (backend.state()) {
            List<Map<String, Object>> holders = backend.member(MEMBER_EMAIL).holders;
            // Returns a copy made under the lock, so the caller's later reads see a fixed
            // snapshot; returns null when the member holds no card.
            return holders.isEmpty() ? null : new LinkedHashMap<>(holders.get(0));
        }
    }

    /** From the start to the account screen, then one of its rows and the screen it opens. */
    private void openAccountRow(int row, Class<? extends Fragment> opened) {
        // Every call signs in anew through AppLaunch and then leaves home for the account
        // activity.
        AppLaunch.signedInHome().findViewById(R.id.accountAction).performClick();
        screen = AppLaunch.next(AccountActivity.class);
        tap(row);
        on(opened);
    }

    private Fragment current() {
        NavHostFragment host = (NavHostFragment) screen.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment of the nav host's child manager is the destination in
        // front.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits until the given screen is in front, with its view. */
    private void on(Class<? extends Fragment> type) {
        await(() -> type.isInstance(current()) && current().getView() != null);
    }

    private <T extends View> T view(int id) {
        // requireView throws if the fragment has no view yet; callers first wait with on().
        return current().requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tap(int id) {
        // Searches the whole activity, not only the current fragment, so a row or button in any
        // visible part is found.
        View view = screen.findViewById(id);
        // The assertion keeps the test from clicking a view that a user could not press.
        assertTrue(view.isEnabled());
        view.performClick();
        // Every action helper here passes through await once before the caller's next step.
        await(() -> true);
    }

    /** A finger's tap (down, up) on a switch that only answers a touch. */
    private static void touch(View view) {
        // Both events share the same down time, so they form a single gesture; the up event comes
        // 50 ms later at the same point, (1, 1).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> true);
    }

    /** Answers the app's question (accept or deny) once it shows, over any other dialog; returns its message. */
    private static String answer(boolean accept) {
        AlertDialog[] shown = new AlertDialog[1];
        await(() -> {
            // Keeps the last showing AlertDialog in the shown list, which is the question over any
            // earlier dialog; the one-element array lets the lambda write the result.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && dialog.isShowing()) {
                    shown[0] = (AlertDialog) dialog;
                }
            }
            return shown[0] != null;
        });
        // The message is read before the button is clicked, because the click dismisses the
        // dialog.
        String message = ((TextView) shown[0].findViewById(android.R.id.message)).getText().toString();
        shown[0].getButton(accept ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> true);
        return message;
    }

    /** Types a code in the 2FA dialog that the screen opened; returns the dialog's error text. */
    private TextView enter2FACode(String code) {
        // The 2FA dialog is found by its tag in the same fragment manager as the screen that
        // opened it; without it the call throws a NullPointerException.
        DialogFragment twoFA = (DialogFragment) current().getParentFragmentManager().findFragmentByTag("TwoFAAlertDialog");
        ((EditText) twoFA.getDialog().findViewById(R.id.twoFAPinView)).setText(code);
        await(() -> true);
        // Returns the error view so that the caller can wait for it to show after a wrong code.
        return twoFA.getDialog().findViewById(R.id.twoFAErrorTextView);
    }

    private View storeRow() {
        RecyclerView list = view(R.id.recyclerView);
        // Waits until the list has laid out at least one row, then returns the first, which is the
        // only store row.
        await(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }
}
