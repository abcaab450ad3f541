/*
 * Wraps a password field with checkmarks that appear as the text meets the lowercase, uppercase,
 * digit and special-character rules of PasswordValidator, plus an overall check once length and
 * criteria thresholds are met. Each edit reaches afterTextChanged, which refreshes the checkmarks
 * and notifies onPasswordChangeListener. When the field gains focus, the next edit instead
 * replaces the whole text with only the characters just typed, or empties it on a deletion.
 * Checkmarks stay hidden and isPasswordValid stays false until enablePasswordCheck(true) is
 * called.
 */
package fr.tallano.cwallet.componentview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.PasswordValidator;

public class PasswordView extends FrameLayout implements TextWatcher, View.OnFocusChangeListener, ActionMode.Callback
{
    private TextInputLayout inputLayout;
    private TextInputEditText editText;
    private ImageView validPasswordCheck;
    private ImageView lowerCaseCheck;
    private ImageView upperCaseCheck;
    private ImageView digitCheck;
    private ImageView specialCharacterCheck;
    private boolean passwordCheckEnabled;
    /**
     * Only refreshCheckMarks writes this, so it reflects the text as of the last refresh.
     */
    private boolean passwordIsValid;
    /**
     * Set when the field gains focus and cleared by the first edit after that; while set,
     * onTextChanged records the inserted text in passwordReset.
     */
    private boolean passwordShouldBeReset;
    private String passwordReset;

    public interface OnPasswordChangeListener {

        void onPasswordChanged(String password);
    }

    public OnPasswordChangeListener onPasswordChangeListener;

    public PasswordView(Context context)
    {
        super(context);

        initComponent();
    }

    public PasswordView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initComponent();
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initComponent();
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        initComponent();
    }

    private void initComponent()
    {
        LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.v_password, this, true);

        inputLayout = view.findViewById(R.id.passwordInputLayout);

        editText = view.findViewById(R.id.passwordEditText);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);

        // The callback refuses to start the selection action mode, so the cut, copy and paste
        // toolbar never appears for this field.
        editText.setCustomSelectionActionModeCallback(this);

        validPasswordCheck = view.findViewById(R.id.passwordCheck);
        lowerCaseCheck = view.findViewById(R.id.passwordLowercaseCheck);
        upperCaseCheck = view.findViewById(R.id.passwordUppercaseCheck);
        digitCheck = view.findViewById(R.id.passwordDigitCheck);
        specialCharacterCheck = view.findViewById(R.id.passwordSpecialCharacterCheck);

        refreshCheckMarks();
    }

    /**
     * Each criterion that passes shows its checkmark and adds one to the count. Example: "abcD"
     * meets the lowercase and uppercase rules, so criteriasMet is 2, and it is valid only if its
     * length of 4 is at least MIN_PWD_LENGTH and 2 is at least MIN_CRITERIA. Hidden marks use
     * INVISIBLE, so the layout keeps their space.
     */
    public void refreshCheckMarks()
    {
        if (isPasswordCheckEnabled())
        {
            String password = editText.getText().toString();
            int criteriasMet = 0;

            if (PasswordValidator.lowercaseCompliant(password))
            {
                lowerCaseCheck.setVisibility(View.VISIBLE);
                criteriasMet++;
            }
            else
            {
                lowerCaseCheck.setVisibility(View.INVISIBLE);
            }

            if (PasswordValidator.uppercaseCompliant(password))
            {
                upperCaseCheck.setVisibility(View.VISIBLE);
                criteriasMet++;
            }
            else
            {
                upperCaseCheck.setVisibility(View.INVISIBLE);
            }

            if (PasswordValidator.digitCompliant(password))
            {
                digitCheck.setVisibility(View.VISIBLE);
                criteriasMet++;
            }
            else
            {
                digitCheck.setVisibility(View.INVISIBLE);
            }

            if (PasswordValidator.specialCharacterCompliant(password))
            {
                specialCharacterCheck.setVisibility(View.VISIBLE);
                criteriasMet++;
            }
            else
            {
                specialCharacterCheck.setVisibility(View.INVISIBLE);
            }

            // Both thresholds are required; the count does not care which criteria were met, only
            // how many.
            if ((password.length() >= PasswordValidator.MIN_PWD_LENGTH) && (criteriasMet >= PasswordValidator.MIN_CRITERIA))
            {
                validPasswordCheck.setVisibility(View.VISIBLE);
                passwordIsValid = true;
            }
            else
            {
                validPasswordCheck.setVisibility(View.INVISIBLE);
                passwordIsValid = false;
            }
        }
        else
        {
            validPasswordCheck.setVisibility(View.INVISIBLE);
            lowerCaseCheck.setVisibility(View.INVISIBLE);
            upperCaseCheck.setVisibility(View.INVISIBLE);
            digitCheck.setVisibility(View.INVISIBLE);
            specialCharacterCheck.setVisibility(View.INVISIBLE);

            passwordIsValid = false;
        }
    }

    public boolean isPasswordCheckEnabled()
    {
        return passwordCheckEnabled;
    }

    public void enablePasswordCheck(boolean passwordCheckEnabled)
    {
        this.passwordCheckEnabled = passwordCheckEnabled;

        refreshCheckMarks();
    }

    public boolean isPasswordValid()
    {
        return passwordIsValid;
    }

    public String getPassword()
    {
        return editText.getText().toString();
    }

    /**
     * setText goes through the TextWatcher, so checkmarks and the listener update just as they do
     * for typing.
     */
    public void setPassword(String password)
    {
        editText.setText(password);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {
    }

    @Override
    public void onTextChanged(CharSequence textSequence, int start, int before, int count)
    {
        // Captures only the inserted range. Example: with "secret" in a freshly focused field,
        // typing "x" at the end gives start 6 and count 1, so passwordReset is "x"; a deletion has
        // count 0 and gives "".
        if (passwordShouldBeReset)
        {
            if (count > 0) {
                passwordReset = textSequence.subSequence(start, start + count).toString();
            } else {
                passwordReset = "";
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        if(passwordShouldBeReset)
        {
            // The flag is cleared before setText because setText fires the watcher again. That
            // nested pass takes the else branch, refreshing the checkmarks and notifying the
            // listener with the replaced text.
            passwordShouldBeReset = false;

            editText.setText(passwordReset);
            // Moves the cursor to the end of the replaced text so typing continues after it.
            editText.setSelection(editText.getText().length());
        }
        else
        {
            refreshCheckMarks();

            if(onPasswordChangeListener != null) onPasswordChangeListener.onPasswordChanged(editText.getText().toString());
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        // Only gaining focus arms the reset; losing focus leaves an armed reset pending until the
        // next edit.
        if (hasFocus)
        {
            passwordShouldBeReset = true;
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu)
    {
        // Returning false aborts the action mode, which is how text selection menus are blocked.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu)
    {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem)
    {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode)
    {
    }
}
