/*
 * Dialog fragment that invites the user to earn a video or quiz bonus on an offer.
 * showBonusInvitationFragment posts to the main thread and adds the fragment over the activity's
 * content, with a back stack entry. onViewCreated reads the Offer and category from the arguments,
 * logs a Firebase screen event and fills the image and message through setOffer; it dismisses the
 * dialog when there is no offer. onClick logs the refuse or accept choice. On accept it opens
 * offer details, the video or the quiz, depending on which bonuses are available.
 */
package fr.tallano.cwallet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.NumberTools;

public class BonusInvitationFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Keys of the arguments bundle that newInstance writes and onViewCreated reads.
     */
    private static final String BONUS_INVITATION_OFFER_KEY = "offer";
    private static final String BONUS_INVITATION_OFFER_CATEGORY_KEY = "offerCategory";
    /**
     * Tag used when the fragment is added, so callers can find it in the fragment manager.
     */
    public static final String BONUS_INVITATION_FRAGMENT_TAG = "bonusInvitationDialog";

    // Data
    private Offer offer;
    private String offerCategory;

    // UI
    private ImageView bonusImageView;
    private TextView messageTextView;

    /**
     * BonusInvitationFragment Static Methods
     */
    public static BonusInvitationFragment newInstance(Offer offer, String offerCategory) {
        // Values go through the arguments bundle so the fragment can be rebuilt from them when it
        // is recreated.
        BonusInvitationFragment bonusInvitationFragment = new BonusInvitationFragment();

        Bundle args = new Bundle();
        args.putSerializable(BONUS_INVITATION_OFFER_KEY, offer);
        args.putString(BONUS_INVITATION_OFFER_CATEGORY_KEY, offerCategory);
        bonusInvitationFragment.setArguments(args);

        return bonusInvitationFragment;
    }

    public static void showBonusInvitationFragment(final FragmentActivity activity, final Offer offer, final String offerCategory) {
        // Posting to the main looper lets callers use this from any thread; the transaction always
        // runs on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = activity.getSupportFragmentManager();
                BonusInvitationFragment bonusInvitationDialogFragment = BonusInvitationFragment.newInstance(offer, offerCategory);
                FragmentTransaction ft = fm.beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Adding with a container id places the fragment's view in the activity's content
                // area instead of a separate dialog window; the back stack entry lets Back remove
                // it.
                ft.add(android.R.id.content, bonusInvitationDialogFragment, BONUS_INVITATION_FRAGMENT_TAG);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
    }


    /**
     * BonusInvitationFragment Overrides
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bonus_invitation, container, false);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // UI
        getView().setOnClickListener(this);
        bonusImageView = getView().findViewById(R.id.bonusInvitationImageView);
        messageTextView = getView().findViewById(R.id.bonusInvitationTextView);
        getView().findViewById(R.id.bonusInvitationRefuseButton).setOnClickListener(this);
        getView().findViewById(R.id.bonusInvitationAcceptButton).setOnClickListener(this);

        // Data
        offerCategory = getArguments().getString(BONUS_INVITATION_OFFER_CATEGORY_KEY, "");
        Offer tmpOffer = (Offer) getArguments().getSerializable(BONUS_INVITATION_OFFER_KEY);

        // Without an offer, the dialog dismisses itself and no event is logged.
        if (tmpOffer != null) {
            CwalletApplication cwalletApplication = CwalletApplication.getInstance();
            Bundle params = new Bundle();
            params.putString(cwalletApplication.getString(R.string.firebase_params_offer), tmpOffer.getTitle());
            // The screen event is logged each time the view is created, with the offer title as
            // its parameter.
            cwalletApplication.gaTracker.trackFirebaseEvent(cwalletApplication.getString(R.string.firebase_event_sceen_reward), params);
            setOffer(tmpOffer);
        }
        else {
            dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(final View view) {
        CwalletApplication cwalletApplication = CwalletApplication.getInstance();
        Bundle params = new Bundle();
        if (view.getId() == R.id.bonusInvitationRefuseButton) {
            params.putString(cwalletApplication.getString(R.string.firebase_params_offer), offer.getTitle());
            params.putString(cwalletApplication.getString(R.string.firebase_params_status), cwalletApplication.getString(R.string.firebase_status_no));
            cwalletApplication.gaTracker.trackFirebaseEvent(cwalletApplication.getString(R.string.firebase_event_reward), params);
            dismiss();
        }
        else if  (view.getId() == R.id.bonusInvitationAcceptButton) {
            params.putString(cwalletApplication.getString(R.string.firebase_params_offer), offer.getTitle());
            params.putString(cwalletApplication.getString(R.string.firebase_params_status), cwalletApplication.getString(R.string.firebase_status_yes));
            cwalletApplication.gaTracker.trackFirebaseEvent(cwalletApplication.getString(R.string.firebase_event_reward), params);
            // A bonus counts as available when its section exists, its bonus value is 0 and its
            // amount is positive; a video with bonus 0 and amount 0.5 qualifies, while a video
            // with bonus 0.5 does not.
            boolean videoBonus = offer.getVideo() != null && offer.getVideo().getBonusFloat() == 0 && offer.getVideo().getAmountFloat() > 0;
            boolean quizBonus = offer.getQuiz() != null && offer.getQuiz().getBonusFloat() == 0 && offer.getQuiz().getAmountFloat() > 0;
            // When both bonuses are available, the offer details screen is shown; when only one
            // is, its activity opens directly; when neither is, the dialog only closes.
            if (videoBonus && quizBonus) {
                ActivityTools.showOfferDetailsActivity((CwalletActivity) getActivity(), offer.getOfferId(), offer.getTitle(), offerCategory, null);
            }
            else if (videoBonus) {
                ActivityTools.showVideoActivity((CwalletActivity) getActivity(), offer, offer.getVideo(), false);
            }
            else if (quizBonus) {
                ActivityTools.showQuizActivity((CwalletActivity) getActivity(), offer, offer.getQuiz());
            }
            // The dialog closes after any navigation on accept, so it is not left above the new
            // screen.
            dismiss();
        }
    }

    /**
     * Internal
     */
    private void setOffer(Offer offer) {
        // The offer is kept for onClick, which repeats the same availability test; both tests must
        // stay the same for the message to match the action.
        this.offer = offer;
        boolean hasVideoBonus = offer.getVideo() != null && offer.getVideo().getBonusFloat() == 0 && offer.getVideo().getAmountFloat() > 0;
        boolean hasQuizBonus = offer.getQuiz() != null && offer.getQuiz().getBonusFloat() == 0 && offer.getQuiz().getAmountFloat() > 0;

        // When neither bonus is available, the image and text keep their layout defaults.
        if (hasQuizBonus && hasVideoBonus) {
            bonusImageView.setImageResource(R.mipmap.bonus_available_alert);
            messageTextView.setText(getString(R.string.bonus_available_alert_message));
        }
        else if (hasQuizBonus) {
            bonusImageView.setImageResource(R.mipmap.quiz_bonus_alert);
            // The amount is formatted with a euro sign and inserted through the message's format
            // argument, so indexOf can find it in the localized text.
            String value = NumberTools.numberToString(offer.getQuiz().getAmountFloat()) + " \u20ac";
            String text = getString(R.string.quiz_bonus_available_alert_message, value);
            SpannableString spannableString = new SpannableString(text);
            // Only the first occurrence of the amount is colored; the span covers from
            // indexOf(value) to indexOf(value) plus its length.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.charcoalGrey)), text.indexOf(value), text.indexOf(value) + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageTextView.setText(spannableString);
        }
        else if (hasVideoBonus) {
            bonusImageView.setImageResource(R.mipmap.video_bonus_alert);
            String value = NumberTools.numberToString(offer.getVideo().getAmountFloat()) + " \u20ac";
            String text = getString(R.string.video_bonus_available_alert_message, value);
            SpannableString spannableString = new SpannableString(text);
            // Same highlighting as for the quiz message, applied to the video amount.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.charcoalGrey)), text.indexOf(value), text.indexOf(value) + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageTextView.setText(spannableString);
        }
    }

}
