package fr.tallano.cwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import fr.tallano.cwallet.activity.connection.ConnectionActivity;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    private BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.await(() -> true);
    }

    static Fragment top(ConnectionActivity a) {
        NavHostFragment host = (NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        settle();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        TextView m = d.findViewById(android.R.id.message);
        return m == null ? "?" : m.getText().toString();
    }

    @Test
    public void scratchTheme() {
        int[] themes = {R.style.DialogTheme_transparent, com.google.android.material.R.style.Theme_Material3_Light_Dialog, R.style.Theme_CouponNetwork, com.google.android.material.R.style.Theme_Material3_Light, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog};
        for (int t : themes) {
            android.view.ContextThemeWrapper c = new android.view.ContextThemeWrapper(AppLaunch.app(), t);
            android.util.TypedValue v = new android.util.TypedValue();
            c.getTheme().resolveAttribute(android.R.attr.editTextStyle, v, true);
            String name = v.resourceId != 0 ? c.getResources().getResourceName(v.resourceId) : "none";
            android.content.res.TypedArray ta = c.obtainStyledAttributes(null, new int[]{android.R.attr.ellipsize}, android.R.attr.editTextStyle, 0);
            System.out.println("SCRATCH theme " + c.getResources().getResourceName(t) + " editTextStyle=" + name + " ellipsize=" + ta.getInt(0, -1));
            try { new com.google.android.material.textfield.TextInputEditText(c); System.out.println("SCRATCH ok"); } catch (Exception e) { System.out.println("SCRATCH fail " + e); }
        }
    }

    @Test
    public void scratch() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        Intent intent = new Intent(AppLaunch.app(), ConnectionActivity.class);
        ConnectionActivity a = Robolectric.buildActivity(ConnectionActivity.class, intent).setup().get();
        a.findViewById(R.id.signInButton).performClick();
        settle();
        System.out.println("SCRATCH top " + top(a));
        View root = top(a).requireView();
        type(root, R.id.emailTextFieldInput, "not-an-email");
        type(root, R.id.passwordTextFieldInput, "Password1");
        System.out.println("SCRATCH invalid enabled " + root.findViewById(R.id.signInButton).isEnabled());
        type(root, R.id.emailTextFieldInput, TestSupport.MEMBER_EMAIL);
        type(root, R.id.passwordTextFieldInput, "WrongPass1");
        System.out.println("SCRATCH valid enabled " + root.findViewById(R.id.signInButton).isEnabled());
        root.findViewById(R.id.signInButton).performClick();
        TestSupport.await(() -> dialogText() != null);
        System.out.println("SCRATCH error " + dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        // forgotten password
        root.findViewById(R.id.forgottenPasswordButton).performClick();
        settle();
        System.out.println("SCRATCH top " + top(a));
        View fp = top(a).requireView();
        System.out.println("SCRATCH prefilled " + ((EditText) fp.findViewById(R.id.emailTextFieldInput)).getText() + " enabled " + fp.findViewById(R.id.validateButton).isEnabled());
        fp.findViewById(R.id.validateButton).performClick();
        TestSupport.await(() -> dialogText() != null);
        System.out.println("SCRATCH reset " + dialogText() + " resets " + backend.member(TestSupport.MEMBER_EMAIL).passwordResets);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
        System.out.println("SCRATCH top " + top(a));
        root = top(a).requireView();
        type(root, R.id.passwordTextFieldInput, TestSupport.MEMBER_PASSWORD);
        root.findViewById(R.id.signInButton).performClick();
        TestSupport.await(a::isFinishing);
        System.out.println("SCRATCH result " + shadowOf(a).getResultCode());
    }

    @Test
    public void scratchSignUp() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        Intent intent = new Intent(AppLaunch.app(), ConnectionActivity.class);
        ConnectionActivity a = Robolectric.buildActivity(ConnectionActivity.class, intent).setup().get();
        a.findViewById(R.id.signUpButton).performClick();
        settle();
        System.out.println("SCRATCH top " + top(a));
        View root = top(a).requireView();
        type(root, R.id.emailTextFieldInput, "new@cwallet.local");
        System.out.println("SCRATCH next enabled " + root.findViewById(R.id.nextButton).isEnabled());
        root.findViewById(R.id.sponsorshipButton).performClick();
        settle();
        Fragment dialog = top(a).getParentFragmentManager().findFragmentByTag("SponsorshipDialog");
        System.out.println("SCRATCH dialog " + dialog);
        View d = dialog.requireView();
        type(d, R.id.codeTextFieldInput, "CW1001");
        d.findViewById(R.id.actionButton).performClick();
        TestSupport.await(() -> true);
        settle();
        System.out.println("SCRATCH title " + ((TextView) d.findViewById(R.id.title)).getText());
        d.findViewById(R.id.actionButton).performClick();
        settle();
        root.findViewById(R.id.nextButton).performClick();
        TestSupport.await(() -> root.findViewById(R.id.passwordTextFieldInput) != null);
        settle();
        System.out.println("SCRATCH progress " + ((TextView) root.findViewById(R.id.progressTextView)).getText());
        type(root, R.id.passwordTextFieldInput, "Secret123");
        root.findViewById(R.id.nextButton).performClick();
        settle();
        System.out.println("SCRATCH progress " + ((TextView) root.findViewById(R.id.progressTextView)).getText());
        root.findViewById(R.id.newsletter).performClick();
        root.findViewById(R.id.nextButton).performClick();
        TestSupport.await(() -> ((TextView) root.findViewById(R.id.progressTextView)).getText().toString().startsWith("4"));
        settle();
        System.out.println("SCRATCH member " + backend.member("new@cwallet.local") + " dialog " + dialogText());
        root.findViewById(R.id.nextButton).performClick();
        settle();
        System.out.println("SCRATCH top " + top(a) + " result " + shadowOf(a).getResultCode());
        top(a).requireView().findViewById(R.id.homeButton).performClick();
        System.out.println("SCRATCH finishing " + a.isFinishing());
    }
}
