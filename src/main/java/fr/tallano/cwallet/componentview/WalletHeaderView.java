/*
 * Wallet icon header that shows either a count of ongoing rewards while playing an animation, or a
 * refused-rewards badge with an alert bubble. Callers pass both counts to setRewardsCount, which
 * redraws only when one of them changes. refreshView then chooses the display, and refused rewards
 * take priority over ongoing ones.
 */
package fr.tallano.cwallet.componentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.TextTools;

public class WalletHeaderView extends FrameLayout {

    // region ATTRIBUTES

    private LottieAnimationView animationView;
    private TextView badgeTextView;
    private TextView refusedRewardBadge;
    private FrameLayout alertBubleView;
    private TextView alertBubleTextView;

    /**
     * Both counts start at 0, which matches the hidden badges left by initComponent, so a first
     * call with (0, 0) changes nothing.
     */
    private int onGoingRewardsCount;
    private int refusedRewardsCount;

    // endregion


    // region CONSTRUCTOR

    public WalletHeaderView(Context context) {
        super(context);
        initComponent();
    }

    public WalletHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public WalletHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    // endregion


    // region UI

    private void initComponent() {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Turning off child clipping lets the badges and the bubble draw outside this frame's
        // bounds.
        this.setClipChildren(false);
        View view = vi.inflate(R.layout.wallet_header_view, this, true);

        animationView = view.findViewById(R.id.headerWalletAnimationView);
        // The animation is loaded once here. refreshView plays it for ongoing rewards and resets
        // it to its first frame in the other cases.
        animationView.setAnimation("ic_wallet.json");
        badgeTextView = view.findViewById(R.id.headerWalletBadgeTextView);
        badgeTextView.setVisibility(GONE);
        refusedRewardBadge = view.findViewById(R.id.headerWalletRefusedRewardsBadgeTextView);
        refusedRewardBadge.setVisibility(GONE);
        alertBubleView = view.findViewById(R.id.headerWalletAlertBubleView);
        alertBubleView.setVisibility(GONE);
        alertBubleTextView = view.findViewById(R.id.headerWalletAlertBubleTextView);

    }

    public void setRewardsCount(int onGoingRewardsCount, int refusedRewardsCount) {
        if (this.onGoingRewardsCount != onGoingRewardsCount || this.refusedRewardsCount != refusedRewardsCount) {
            this.onGoingRewardsCount = onGoingRewardsCount;
            this.refusedRewardsCount = refusedRewardsCount;

            refreshView();
        }
    }

    private void refreshView() {
        if (onGoingRewardsCount == 0 && refusedRewardsCount == 0) {
            badgeTextView.setVisibility(GONE);

            refusedRewardBadge.setVisibility(GONE);

            alertBubleView.setVisibility(GONE);

            animationView.setProgress(0.f);
        } else {

            // Example: with 3 ongoing and 2 refused rewards, this branch runs. It hides the
            // ongoing badge, shows the refused badge, fills the bubble with the plural text for 2,
            // and resets the animation. If both counts are negative, neither branch runs and the
            // views keep their last state.
            if (refusedRewardsCount > 0) {
                badgeTextView.setVisibility(GONE);

                refusedRewardBadge.setVisibility(VISIBLE);

                alertBubleView.setVisibility(VISIBLE);
                alertBubleTextView.setText(TextTools.getQuantityString(getContext(), R.plurals.wallet_header_action, refusedRewardsCount, refusedRewardsCount));

                animationView.setProgress(0.f);
            } else if (onGoingRewardsCount > 0) {
                badgeTextView.setVisibility(VISIBLE);
                badgeTextView.setText(String.valueOf(onGoingRewardsCount));

                refusedRewardBadge.setVisibility(GONE);

                alertBubleView.setVisibility(GONE);

                animationView.playAnimation();
            }
        }
    }

    // endregion
}
