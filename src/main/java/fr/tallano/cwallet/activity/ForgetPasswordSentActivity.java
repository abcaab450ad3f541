/*
 * Confirms that a password reset email was sent, showing the address from EMAIL_EXTRA in medium
 * sans-serif inside the formatted message. Both the back and sign-in buttons close the screen with
 * the slide-out transition.
 */
package fr.tallano.cwallet.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.CustomTypefaceSpan;

public class ForgetPasswordSentActivity extends CwalletActivity implements View.OnClickListener {

    public static final String EMAIL_EXTRA = "emailExtra";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_sent);

        findViewById(R.id.passwordSentBackButton).setOnClickListener(this);
        findViewById(R.id.passwordSentSigninButton).setOnClickListener(this);

        String email = getIntent().getStringExtra(EMAIL_EXTRA);

        // Without the extra, the layout's default text stays in place.
        if(email != null){
            String rawString = getString(R.string.password_forgotten_sent, email);
            int indexOfEmail = rawString.indexOf(email);
            SpannableString messageContent = new SpannableString(rawString);

            Typeface boldMediumFont = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            messageContent.setSpan(new CustomTypefaceSpan(boldMediumFont), indexOfEmail, indexOfEmail + email.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView textView = findViewById(R.id.passwordSentTextView);
            textView.setText(messageContent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        startSlideOut();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.passwordSentBackButton:
                onBackPressed();
                break;
            // Sign-in only closes this screen, returning to whichever screen lies beneath it.
            case R.id.passwordSentSigninButton:
                finish();
                startSlideOut();
                break;
        }
    }
}
