/*
 * Shows the signed-in customer's account details in an editable form and sends changes, avatar
 * choices and account deletion through the CwalletFrSDK. onCreate binds and configures the views
 * and fills them from the app's cached customer; onResume asks the SDK for fresh account info,
 * whose callback fills the form again. Saving runs requestProfileUpdate, then either goes straight
 * to updateProfile or first opens a 2FA dialog whose code comes back through on2FACodeFilled.
 * Deletion runs confirm dialog, deleteAccount, logoutAccount and a retailers fetch, then returns
 * to HomeActivity. The fields profile, passwordDidChange, putDefaultAvatar, selectedImageUri and
 * twoFAAlertDialog carry state between these callbacks.
 */
package fr.tallano.cwallet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.DeleteAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.GetInfoAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.LogoutAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.UpdateInfoAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.FindAllRetailersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.componentview.PasswordView;
import fr.tallano.cwallet.componentview.TwoFAAlertDialog;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.ClickSpan;
import fr.tallano.cwallet.tools.ProfileHelper;
import fr.tallano.cwallet.tools.Tools;
import fr.tallano.ugarit.Ugarit;

import java.io.IOException;

public class EditProfileActivity extends CwalletActivity implements GetInfoAccountListener, DeleteAccountListener, LogoutAccountListener, TextWatcher, PasswordView.OnPasswordChangeListener, View.OnClickListener, TwoFAAlertDialog.TwoFAAlertDialogListener {

    /**
     * Masked text written into the password field by refreshViews; onPasswordChanged treats any
     * text other than this as a real edit by the user.
     */
    private static final String DEFAULT_PASSWORD = "••••••••";

    private ImageView avatarImageView;
    private ImageButton editAvatarButton;
    private ProgressBar avatarProgressView;
    private EditText emailEditText;
    private PasswordView passwordView;
    private EditText firstNameEditText;
    private EditText lastnameEditText;
    private EditText addressEditText;
    private EditText zipcodeEditText;
    private EditText cityEditText;
    private TextView infoTextView;
    private MaterialButton modifyAccountButton;
    /**
     * Customer being edited: reassigned by refreshViews and onGetInfoAccountSucceed, and
     * requestProfileUpdate writes the form values into it before sending.
     */
    private Customer profile;
    /**
     * Set by a gallery pick; while non-null, refreshViews leaves the avatar image alone, so a
     * later reload does not replace the picked preview with the server URL.
     */
    private Uri selectedImageUri;
    /**
     * Request code passed to the gallery chooser and matched again in onActivityResult.
     */
    private static final int SELECT_PICTURE = 100;
    /**
     * Set once the user picks the default avatar; it then takes priority over any gallery image
     * until the user picks a gallery image again.
     */
    private boolean putDefaultAvatar = false;
    /**
     * Reset to false on every refreshViews and set once the password text moves off the mask; it
     * decides whether the password is sent and whether its validity gates the save button.
     */
    private boolean passwordDidChange = false;
    /**
     * Non-null only during a 2FA round; updateProfile and its callbacks use it to choose between
     * dialog states and the screen's progress indicator.
     */
    private TwoFAAlertDialog twoFAAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // Views must be bound before initViews and refreshViews use them; refreshViews fills the
        // form from the cache before the server reply arrives.
        bindViews();
        initViews();
        refreshViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after the gallery chooser returns, since
        // onActivityResult is delivered before onResume; selectedImageUri keeps the picked preview
        // through that reload.
        loadProfile();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        startSlideOut();
    }

    private void bindViews() {
        avatarImageView = (ImageView) findViewById(R.id.editProfileAvatarImageView);
        editAvatarButton = (ImageButton) findViewById(R.id.editProfileEditAvatarButton);
        avatarProgressView = (ProgressBar) findViewById(R.id.editProfileAvatarProgressBar);
        emailEditText = (EditText) findViewById(R.id.editProfileEmailEditText);
        passwordView = (PasswordView) findViewById(R.id.editProfilePasswordView);
        firstNameEditText = (EditText) findViewById(R.id.editProfileFirstnameEditText);
        lastnameEditText = (EditText) findViewById(R.id.editProfileLastnameEditText);
        addressEditText = (EditText) findViewById(R.id.editProfileAddressEditText);
        zipcodeEditText = (EditText) findViewById(R.id.editProfileZipcodeEditText);
        cityEditText = (EditText) findViewById(R.id.editProfileCityEditText);
        infoTextView = (TextView)findViewById(R.id.editProfileInfoTextView);
        modifyAccountButton = (MaterialButton) findViewById(R.id.editProfileValidateButton);
    }

    private void initViews() {
        findViewById(R.id.editProfileBackButton).setOnClickListener(this);
        // Tapping empty space in the scroll content reaches onClick, which hides the keyboard.
        findViewById(R.id.editProfileScrollViewContent).setOnClickListener(this);
        avatarImageView.setOnClickListener(this);
        editAvatarButton.setOnClickListener(this);
        avatarProgressView.setVisibility(View.GONE);

        emailEditText.addTextChangedListener(this);
        // The password view reports edits through this public field; refreshViews detaches and
        // reattaches it around its own write.
        passwordView.onPasswordChangeListener = this;

        CWalletEnvironment env = CwalletFrSDK.with(this).getEnvironment();
        // Only the French environments turn the "Couponnetwork.fr" text in the info label into a
        // link that opens website_url in a browser.
        if (env == CWalletEnvironment.UAT_FR || env == CWalletEnvironment.PROD_FR) {

            ClickSpan.clickify(infoTextView, "Couponnetwork.fr", getResources().getColor(R.color.ceruleanBlue), true, new ClickSpan.OnClickListener() {
                @Override
                public void onClick() {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website_url)));
                    startActivity(browserIntent);
                }
            });
        }

        findViewById(R.id.editProfileDeleteAccountButton).setOnClickListener(this);
        modifyAccountButton.setOnClickListener(this);

        // Italian and German environments hide the name and address inputs; requestProfileUpdate
        // still copies whatever text those fields hold into the profile.
        if (env == CWalletEnvironment.UAT_IT || env == CWalletEnvironment.PROD_IT || env == CWalletEnvironment.UAT_DE || env == CWalletEnvironment.PROD_DE) {
            findViewById(R.id.editProfileFirstnameInputLayout).setVisibility(View.GONE);
            findViewById(R.id.editProfileLastnameInputLayout).setVisibility(View.GONE);
            findViewById(R.id.editProfileAddressInputLayout).setVisibility(View.GONE);
            findViewById(R.id.editProfileZipcodeInputLayout).setVisibility(View.GONE);
            findViewById(R.id.editProfileCityInputLayout).setVisibility(View.GONE);


        }

    }

    private void refreshViews() {
        // Reads the app-wide customer rather than the field, so the customer stored by
        // onGetInfoAccountSucceed is replaced here; with no cached customer the form is left as it
        // is.
        profile = cwalletApp.getCustomer();
        if (profile != null) {
            emailEditText.setText(profile.getEmail());
            // Check and listener are switched off while the mask is written, so setPassword is not
            // counted as a user edit, and the flag is then reset.
            passwordView.enablePasswordCheck(false);
            passwordView.onPasswordChangeListener = null;
            passwordView.setPassword(DEFAULT_PASSWORD);
            passwordView.onPasswordChangeListener = this;
            passwordDidChange = false;
            firstNameEditText.setText(profile.getFirstName());
            lastnameEditText.setText(profile.getLastName());
            addressEditText.setText(profile.getAddress());
            cityEditText.setText(profile.getCity());
            zipcodeEditText.setText(profile.getPostCode());

            // Avatar: an empty URL shows the bundled default image; otherwise Ugarit loads the URL
            // into the image view and uses the progress bar as its wait view.
            if (selectedImageUri == null) {
                if (profile.getUrlAvatar().isEmpty()) {
                    avatarImageView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.profile_default_avatar));
                    avatarProgressView.setVisibility(View.GONE);
                } else {
                    Ugarit
                            .instance(this)
                            .from(profile.getUrlAvatar())
                            .waitView(avatarProgressView)
                            .target(avatarImageView);
                }
            }
        }
        // Runs even without a customer, so the button always matches the current email text.
        updateModifyAccountButton();
    }

    private void updateModifyAccountButton() {
        boolean enabled;
        if (passwordDidChange) {
            // Password filled
            enabled = emailEditText.getText().toString().length() > 0
                    && passwordView.isPasswordValid();
        } else {
            enabled = emailEditText.getText().toString().length() > 0;
        }
        modifyAccountButton.setEnabled(enabled);
    }

    private void hideKeyboard() {
        // Acts only when some view holds focus; clearing the focus afterwards leaves no field
        // active.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0); //hide keyboard
            view.clearFocus();
        }
    }

    private void loadProfile() {
        // The progress shown here is hidden in both GetInfoAccount callbacks.
        showProgress();
        CwalletFrSDK.with(this).getInfoAccount(this);
    }

    private void requestProfileUpdate() {
        // Every form field is copied, hidden ones included; the password is only set after an
        // edit, so the mask text is never sent as a password.
        profile.setEmail(emailEditText.getText().toString());
        if (passwordDidChange) {
            profile.setPassword(passwordView.getPassword());
        }

        profile.setFirstName(firstNameEditText.getText().toString());
        profile.setLastName(lastnameEditText.getText().toString());
        profile.setAddress(addressEditText.getText().toString());
        profile.setPostCode(zipcodeEditText.getText().toString());
        profile.setCity(cityEditText.getText().toString());

        // The default-avatar flag takes priority; otherwise the picked image is decoded again from
        // its URI and scaled by resize. A decoding failure is only printed and the update goes
        // ahead without a new picture.
        if (putDefaultAvatar) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.profile_default_avatar);
            profile.addAvatarPicture(bm);
        } else {
            try {
                if (selectedImageUri != null) {
                    Bitmap bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                    bm = resize(bm);
                    profile.addAvatarPicture(bm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The SDK decides whether this profile needs 2FA; if so the dialog returns the code
        // through on2FACodeFilled, which calls updateProfile with it, and otherwise the update is
        // sent without a code.
        if (CwalletFrSDK.with(this).needs2FAValidation(profile)) {
            // Display 2FA validation dialog
            twoFAAlertDialog = null;
            twoFAAlertDialog = ActivityTools.launch2FAValidation(this, this);
        } else {
            updateProfile(null);
        }
    }

    private void updateProfile(String otpCode) {

        // A live dialog means a 2FA round, so its VALIDATING state stands in for the screen's
        // progress indicator.
        if (twoFAAlertDialog != null) {
            // 2FA process
            twoFAAlertDialog.setState(TwoFAAlertDialog.ValidationState.VALIDATING, null);
        } else {
            showProgress();
        }

        CwalletFrSDK.with(this).updateInfoAccount(profile, otpCode, new UpdateInfoAccountListener() {
            @Override
            public void onUpdateInfoAccountSucceed(Customer customer) {

                hideProgress();
                ProfileHelper.updateWonderPush(customer);
                if (twoFAAlertDialog != null) {
                    // 2FA process
                    twoFAAlertDialog.setState(TwoFAAlertDialog.ValidationState.VALID, null);
                    Handler handler = new Handler(getMainLooper());
                    // The dialog shows VALID for 300 ms before it is dismissed and its reference
                    // cleared.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            twoFAAlertDialog.dismiss();
                            twoFAAlertDialog = null;
                            // The screen closes only when the profile reports no avatar picture;
                            // otherwise the user stays on the form.
                            if (profile.getAvatarPicture() == null) {
                                EditProfileActivity.this.finish();
                                EditProfileActivity.this.startSlideOut();
                            }
                        }
                    }, 300);
                } else {
                    if (profile.getAvatarPicture() == null) {
                        EditProfileActivity.this.finish();
                        EditProfileActivity.this.startSlideOut();
                    }
                }
            }

            @Override
            public void onUpdateInfoAccountFailed(CWalletException e) {

                hideProgress();
                boolean has2FAFailed = false;
                if (twoFAAlertDialog != null) {
                    // Only during a 2FA round, and only for the error codes "403-2FA" or
                    // "403-2FA-email-sending-blocked" (compared ignoring case), is the failure
                    // treated as a wrong code.
                    if (e.getErrorCode().compareToIgnoreCase("403-2FA") == 0 || e.getErrorCode().compareToIgnoreCase("403-2FA-email-sending-blocked") == 0) {
                        // 2FA process => this user has to input OTP code again
                        has2FAFailed = true;
                    }
                }
                // has2FAFailed implies the dialog is non-null, so getAttemptsCount is reached only
                // then. With 2 attempts the dialog shows INVALID and waits for another code; with
                // 3 it is dismissed and the error goes to an alert, as do all other errors.
                if (has2FAFailed && twoFAAlertDialog.getAttemptsCount() < 3) {
                    // Display invalid state
                    twoFAAlertDialog.setState(TwoFAAlertDialog.ValidationState.INVALID, e.getMessage());
                } else {
                    if (twoFAAlertDialog != null) {
                        twoFAAlertDialog.dismiss();
                        twoFAAlertDialog = null;
                    }
                    alertDisplay("", e.getMessage());
                }
            }
        });
    }

    private void deleteProfile() {

        // Deletion is refused while the app reports a validated or pending payment; only the
        // pending-refund message is shown then.
        if (cwalletApp.getValidatedOrPendingPayement()) {
            alertDisplay("", getString(R.string.edit_profile_pending_refund));
        } else {
            CustomAlertDialog.DialogTallanoListener dialogTallanoListener = new CustomAlertDialog.DialogTallanoListener() {

                @Override
                public void leftButtonClick(DialogInterface dialog) {

                }

                @Override
                public void rightButtonClick(DialogInterface dialog) {

                    // This progress stays up through deletion and logout; onDeleteAccountFailed or
                    // the logout callbacks hide it.
                    showProgress();
                    CwalletFrSDK.with(EditProfileActivity.this).deleteAccount(EditProfileActivity.this);
                }
            };
            ActivityTools.alertDisplay(this, "", getString(R.string.edit_profile_delete_account_confirmation)
                    , getString(R.string.ok), getString(R.string.cancel), dialogTallanoListener);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.editProfileBackButton:
                finish();
                startSlideOut();
                break;
            case R.id.editProfileScrollViewContent:
                hideKeyboard();
                break;
            case R.id.editProfileAvatarImageView:
            case R.id.editProfileEditAvatarButton:
                // The avatar menu opens only when Tools.checkCoverage passes; otherwise the
                // no-connection popup is shown.
                if(Tools.checkCoverage(this)) {
                    // Registering just to open the menu and then unregistering keeps a long press
                    // on the avatar from opening it as well.
                    registerForContextMenu(avatarImageView);
                    openContextMenu(avatarImageView);
                    unregisterForContextMenu(avatarImageView);
                } else {
                    ActivityTools.showNoConnectionPopup(this);
                }

                break;
            case R.id.editProfileValidateButton:
                requestProfileUpdate();
                break;
            case R.id.editProfileDeleteAccountButton:
                deleteProfile();
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(getString(R.string.edit_avatar_menu_title));
        // All three items share the same id, so onContextItemSelected has to tell them apart by
        // title.
        menu.add(0, v.getId(), 0, getString(R.string.edit_avatar_menu_from_gallery));
        menu.add(0, v.getId(), 0, getString(R.string.default_txt));
        menu.add(0, v.getId(), 0, getString(R.string.cancel));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Compares the title text; any other item falls through to false.
        if (item.getTitle().toString().equals(getString(R.string.edit_avatar_menu_from_gallery))) {
            pickImage();
        } else if (item.getTitle().toString().equals(getString(R.string.default_txt))) {
            // The default choice is previewed and saved at once; a later gallery pick clears the
            // flag again.
            putDefaultAvatar = true;
            avatarImageView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.profile_default_avatar));
            requestProfileUpdate();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onGetInfoAccountSucceed(Customer customer) {

        hideProgress();
        // refreshViews reassigns profile from the app cache right after this.
        this.profile = customer;
        refreshViews();
    }

    @Override
    public void onGetInfoAccountFailed(CWalletException e) {

        hideProgress();
        alertDisplay("", e.getMessage());
    }

    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // The chooser's result comes back to onActivityResult under SELECT_PICTURE.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes leave all avatar state unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {

                selectedImageUri = data.getData();
                // A gallery pick clears the default flag so requestProfileUpdate uploads this
                // image.
                putDefaultAvatar = false;
                Bitmap bitmap;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                    // The preview is scaled to the avatar_width dimension, while the uploaded copy
                    // is decoded again in requestProfileUpdate and scaled to a 150-pixel box by
                    // resize. On IOException the URI stays stored and no save is sent.
                    bitmap = getResizedBitmap(bitmap, getResources().getDimensionPixelSize(R.dimen.avatar_width));
                    avatarImageView.setImageBitmap(bitmap);
                    requestProfileUpdate();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDeleteAccountSucceed() {

        // ProfileHelper.updateWonderPush gets null here; logoutAccount's callbacks then route to
        // HomeActivity.
        ProfileHelper.updateWonderPush(null);
        CwalletFrSDK.with(this).logoutAccount(this);
    }

    @Override
    public void onDeleteAccountFailed(CWalletException e) {

        hideProgress();
        alertDisplay("", e.getMessage());
    }

    /**
     * setRectToRect with CENTER uses the smaller of the two scale factors. Example: 600x300 gives
     * min(150/600, 150/300) = 0.25 and a 150x75 result; 100x50 is scaled up by 1.5 to the same
     * 150x75.
     */
    private Bitmap resize(Bitmap bm) {
        // scale image to fit within 150 x 150 pixels, keeping its aspect ratio
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, bm.getWidth(), bm.getHeight()), new RectF(0, 0, 150, 150), Matrix.ScaleToFit.CENTER);

        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    }

    /**
     * The longer side becomes maxSize and the other keeps the ratio, truncated by the int cast.
     * Example: 800x400 with maxSize 120 has ratio 2, giving 120x60; 300x600 has ratio 0.5, giving
     * 60x120; a square uses the height branch. Smaller images are scaled up.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    @Override
    public void onLogoutAccountSucceed() {
        hideProgress();
        // The local session is cleared before retailers are fetched; if that fetch fails, the user
        // is still sent back to HomeActivity.
        cwalletApp.logoutAccount();
        CwalletFrSDK.with(this).findAllRetailers(new FindAllRetailersListener() {

            @Override
            public void onFindAllRetailersSucceed(Retailers retailers) {
                cwalletApp.setRetailers(retailers);
                Intent intent = new Intent(EditProfileActivity.this, HomeActivity.class);
                // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it,
                // this one included, are finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("logout", true);
                startActivity(intent);
                EditProfileActivity.this.startSlideIn();
            }

            @Override
            public void onFindAllRetailersFailed(Retailers retailers, CWalletException exception) {
                Intent intent = new Intent(EditProfileActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("logout", true);
                startActivity(intent);
                EditProfileActivity.this.startSlideIn();
            }
        });
    }

    @Override
    public void onLogoutAccountFailed(CWalletException e) {
        hideProgress();
        cwalletApp.logoutAccount();
        CwalletFrSDK.with(this).findAllRetailers(new FindAllRetailersListener() {

            @Override
            public void onFindAllRetailersSucceed(Retailers retailers) {
                // Retailers are stored only when the fetch succeeds; on failure the app keeps
                // whatever it held.
                cwalletApp.setRetailers(retailers);
                Intent intent = new Intent(EditProfileActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("logout", true);
                startActivity(intent);
                EditProfileActivity.this.startSlideIn();
            }

            @Override
            public void onFindAllRetailersFailed(Retailers retailers, CWalletException exception) {
                Intent intent = new Intent(EditProfileActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("logout", true);
                startActivity(intent);
                EditProfileActivity.this.startSlideIn();
            }
        });
    }

    /**
     * Only afterTextChanged does anything; this watcher is attached to the email field alone.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Each email edit re-evaluates the save button rule.
        updateModifyAccountButton();
    }

    @Override
    public void onPasswordChanged(String password) {

        // The first text that differs from the mask, compared ignoring case, sets the flag and
        // turns on password checking. Example: deleting one dot leaves seven dots, which counts as
        // an edit. Only refreshViews resets the flag.
        if (passwordDidChange == false && password.compareToIgnoreCase(DEFAULT_PASSWORD) != 0) {
            passwordDidChange = true;
            passwordView.enablePasswordCheck(true);
        }
        updateModifyAccountButton();
    }

    // ------- 2FA ---------
    @Override
    public void on2FACodeFilled(String otpCode) {

        // A non-empty code sends the update with it; an empty or null code sends nothing and only
        // drops the dialog reference, so the next save starts a fresh round.
        if (!TextUtils.isEmpty(otpCode)) {
            updateProfile(otpCode);
        } else {
            twoFAAlertDialog = null;
        }
    }
    // ******************** (end) 2FA *********************

}
