/*
 * Shows one input field for entering a barcode or reference by hand and reports the entered text
 * to a listener chosen at attach time, either the parent fragment or the host. The display mode
 * and expected length come from the arguments written by the factories. onViewCreated then sets
 * the tip text, the allowed characters and the length cap from the mode and the SDK environment,
 * and sets up the result labels. In Cashback mode the listener fires as soon as the text reaches
 * the expected length; in every mode it also fires on the keyboard's Go action when the text is
 * non-empty. The host then calls showSuccessLabel or showFaillureLabel to report the outcome.
 */
package fr.tallano.cwallet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.RoundedFrameLayout;
import fr.tallano.cwallet.tools.Tools;

/**
 * A simple {@link Fragment} subclass.
 */
public class EditBarcodeFragment extends CwalletFragment {
    private final static String ARG_BARCODE_LENGTH = "barcodeLength";
    private final static String ARG_DISPLAY_MODE = "displayMode";

    public interface BarcodeEditorListener {
        void didEditBarCode(String reference);
    }

    public enum DisplayMode {
        Cashback, VerifyBarcode, ScanOffer
    }

    private DisplayMode displayMode = DisplayMode.Cashback;

    private TextView tipTextView;
    private TextInputLayout barcodeInputLayout;
    private TextInputEditText barcodeEditText;
    private RoundedFrameLayout successLabel;
    private RoundedFrameLayout faillureLabel;
    /**
     * Expected digit count in Cashback mode; it stays 0 when the fragment comes from the
     * display-mode factory, which stores no length.
     */
    private int barcodeLength;
    private BarcodeEditorListener listener;

    public EditBarcodeFragment() {
        // Required empty public constructor
    }

    public static EditBarcodeFragment newInstance(int barcodeLength) {
        EditBarcodeFragment fragment = new EditBarcodeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_BARCODE_LENGTH, barcodeLength);
        // The mode is stored as its ordinal and read back with values()[...], so reordering the
        // enum constants changes which mode a saved argument restores to (ScanOffer is 2 today).
        args.putInt(ARG_DISPLAY_MODE, EditBarcodeFragment.DisplayMode.Cashback.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    public static EditBarcodeFragment newInstance(EditBarcodeFragment.DisplayMode displayMode) {
        EditBarcodeFragment fragment = new EditBarcodeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DISPLAY_MODE, displayMode.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_BARCODE_LENGTH)) {
                barcodeLength = getArguments().getInt(ARG_BARCODE_LENGTH);
            }
            if (getArguments().containsKey(ARG_DISPLAY_MODE)) {
                displayMode = EditBarcodeFragment.DisplayMode.values()[getArguments().getInt(ARG_DISPLAY_MODE)];
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_edit_barcode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tipTextView = view.findViewById(R.id.editBarcodeTipTextView);
        if (displayMode == EditBarcodeFragment.DisplayMode.Cashback) {
            tipTextView.setText(getString(R.string.edit_bar_code_tip, barcodeLength));
        } else {
            tipTextView.setText(getString(R.string.verify_barcode_tip));
        }
        barcodeInputLayout = view.findViewById(R.id.editBarcodeLayout);
        barcodeEditText = view.findViewById(R.id.editBarcodeEditText);

        final CWalletEnvironment env = CwalletFrSDK.with(getContext()).getEnvironment();
        // In the UAT_IT and PROD_IT environments, Cashback stays digits-only with a length cap
        // while the other modes accept letters and digits; in other environments every mode is
        // digits-only and only Cashback gets the cap.
        if (env != null &&
                (env == CWalletEnvironment.UAT_IT ||
                        env == CWalletEnvironment.PROD_IT)) {
            if (displayMode == EditBarcodeFragment.DisplayMode.Cashback) {
                barcodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                barcodeEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                barcodeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(barcodeLength)});
            } else {
                barcodeEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Rejects a whole insertion if any character in it is not a letter or digit:
                // returning an empty string drops the insertion, and returning null keeps it as
                // typed. Pasting "AB-12" therefore inserts nothing, while "AB12" goes in
                // unchanged.
                final InputFilter lettersOnlyFilter = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            if (!Character.isLetterOrDigit(source.charAt(i))) {
                                return "";
                            }
                        }
                        return null;
                    }
                };
                // setFilters replaces the whole filter array, so no length cap applies in this
                // branch.
                barcodeEditText.setFilters(new InputFilter[]{lettersOnlyFilter});
            }
        } else {
            barcodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            barcodeEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            if (displayMode == EditBarcodeFragment.DisplayMode.Cashback) {
                barcodeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(barcodeLength)});
            }
        }

        barcodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Notify listener
                if (displayMode == EditBarcodeFragment.DisplayMode.Cashback && s.toString().length() >= barcodeLength) {
                    if (listener != null) {
                        listener.didEditBarCode(s.toString());
                    }
                    Tools.hideKeyboard(getContext(), barcodeEditText);
                }
            }
        });
        barcodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Go action with non-empty text is consumed; returning false for anything
                // else lets the default editor handling run.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (barcodeEditText.getText().toString().length() > 0) {
                        if (listener != null) {
                            listener.didEditBarCode(barcodeEditText.getText().toString());
                        }
                        Tools.hideKeyboard(getContext(), barcodeEditText);
                        handled = true;
                    }
                }

                return handled;
            }
        });
        successLabel = view.findViewById(R.id.editBarcodeSuccessLayout);
        faillureLabel = view.findViewById(R.id.editBarcodeFaillureLayout);
        // ScanOffer starts with the success label showing; the other modes hide both labels until
        // the host reports a result.
        if (displayMode == DisplayMode.ScanOffer) {
            successLabel.setVisibility(View.VISIBLE);
            faillureLabel.setVisibility(View.GONE);
        } else {
            successLabel.setVisibility(View.GONE);
            faillureLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Prefers a parent fragment that implements the listener, otherwise casts the host
        // context. A failed cast is rethrown with a message naming the context, so attaching to a
        // host that implements neither fails at once.
        try {
            Fragment fragment = getParentFragment();
            if (fragment instanceof BarcodeEditorListener) {
                listener = (BarcodeEditorListener) fragment;
            } else {
                listener = (BarcodeEditorListener) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement BarcodeEditorListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach and again in onDestroy; both callbacks check for null before
        // notifying.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and keyboard are requested each time the fragment resumes and hidden again on
        // pause.
        barcodeEditText.requestFocus();
        Tools.showKeyboard(getContext(), barcodeEditText);
    }

    @Override
    public void onPause() {
        super.onPause();
        Tools.hideKeyboard(getContext(), barcodeEditText);
    }

    @Override
    public void onDestroy() {
        listener = null;

        super.onDestroy();
    }

    /**
     * Uses views bound in onViewCreated, so call it only after that has run; before then the label
     * fields are null.
     */
    public void showSuccessLabel() {
        successLabel.setVisibility(View.VISIBLE);
        faillureLabel.setVisibility(View.GONE);
    }

    public void showFaillureLabel() {
        successLabel.setVisibility(View.GONE);
        faillureLabel.setVisibility(View.VISIBLE);
    }
}
