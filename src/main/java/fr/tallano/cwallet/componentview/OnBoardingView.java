/*
 * Shows an onboarding overlay that highlights one panel at a time, with Next buttons and taps on
 * the overlay all routed to onClick, which picks the next step or asks the listener to dismiss.
 * The count setters are the inputs. The spotlight count moves the recent offers panel vertically,
 * and the tab count places the totem and games panels horizontally. The recent offers and games
 * counts set the step labels such as "1/3" and decide which panels are skipped. The SDK
 * environment chooses the route: in UAT_FR and PROD_FR it goes offers, recent offers, totem;
 * elsewhere it goes offers, recent offers, games. Set the counts before showing steps, because
 * only the setters recompute labels and positions.
 */
package fr.tallano.cwallet.componentview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.CustomTypefaceSpan;
import fr.tallano.cwallet.tools.MetricsHelper;

public class OnBoardingView extends FrameLayout implements View.OnClickListener
{
    /**
     * onClick only moves between the first four steps; the wallet step appears only when a caller
     * sets it, and it is the only step where tapping the overlay itself dismisses.
     */
    public enum OnBoardingStep { OffersOnBoardingStep, RecentOffersOnBoardingStep, TotemOnBoardingStep, GamesOnBoardingStep, WalletOnBoardingStep }

    /**
     * Top margins in dp for the recent offers panel: 320 when there are spotlights, 60 when there
     * are none.
     */
    private static final int RECENT_OFFERS_TOP = 320;

    private static final int RECENT_OFFERS_TOP_WO_SPOTLIGHTS = 60;

    /**
     * Null until setOnBoardingStep is first called; onClick's default branch reads it to decide
     * whether an overlay tap dismisses.
     */
    private OnBoardingStep onBoardingStep;
    private ConstraintLayout offersView;
    private ConstraintLayout recentOffersView;

    private ConstraintLayout totemView;

    private ConstraintLayout walletView;
    private WalletHeaderView walletHeaderView;

    private TextView recentOffersBadge;
    private FrameLayout recentOffersBadgeBkg;
    private ConstraintLayout gamesView;
    private TextView offersStepTextView;
    private TextView recentOffersStepTextView;
    private TextView totemStepTextView;
    private TextView gamesStepTextView;

    /**
     * All start at 0; spotlightsCount only drives vertical placement, tabsCount horizontal
     * placement, and rewardsCount is forwarded to the wallet header.
     */
    private int spotlightsCount;
    private int recentOffersCount;
    private int rewardsCount;
    private int tabsCount;
    private int gamesCount;

    /**
     * Must be set before the user can press a Next button, since those paths call it without a
     * null check; only the overlay-tap path checks for null.
     */
    public OnBoardingViewListener listener;

    public interface OnBoardingViewListener {
        void didRequestDismiss();
    }

    public OnBoardingView(Context context)
    {
        super(context);

        initView();
    }

    public OnBoardingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView();
    }

    public OnBoardingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public OnBoardingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    /**
     * Inflates the layout into this frame, hides four of the panels and wires each Next button to
     * onClick. The wallet panel keeps its layout visibility until setOnBoardingStep runs. Step
     * labels start with the full three-step numbering.
     */
    private void initView()
    {
        LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.v_onboarding, this, true);

        // The overlay itself is a click target, so taps outside the buttons reach onClick's
        // default branch.
        setOnClickListener(this);

        // Offers view
        offersView = findViewById(R.id.onBoardingOfferView);
        offersView.setVisibility(View.GONE);

        offersStepTextView = findViewById(R.id.onBoardingOffersStepTextView);
        offersStepTextView.setText(getStepText("1/3"));

        MaterialButton offersTab = findViewById(R.id.onBoardingOffersTab);
        // Marking the tab button selected gives it its selected state while this panel is shown.
        offersTab.setSelected(true);

        MaterialButton nextBtn = findViewById(R.id.onBoardingOffersNextBtn);
        nextBtn.setOnClickListener(this);

        // Recent offers view
        recentOffersView = findViewById(R.id.onBoardingRecentOffersView);
        recentOffersView.setVisibility(View.GONE);

        recentOffersBadgeBkg = findViewById(R.id.recentOffersBadgeBackgroundLayout);
        recentOffersBadge = findViewById(R.id.recentOffersBadgeTextView);

        recentOffersStepTextView = findViewById(R.id.onBoardingRecentOffersStepTextView);
        recentOffersStepTextView.setText(getStepText("2/3"));

        MaterialButton nextRecentBtn = findViewById(R.id.onBoardingRecentOffersNextBtn);
        nextRecentBtn.setOnClickListener(this);

        // Totem view
        totemView = findViewById(R.id.onBoardingTotemView);
        totemView.setVisibility(View.GONE);

        totemStepTextView = findViewById(R.id.onBoardingTotemStepTextView);
        totemStepTextView.setText(getStepText("3/3"));

        MaterialButton totemViewTab = findViewById(R.id.onBoardingTotemTab);
        totemViewTab.setSelected(true);

        MaterialButton totemViewnextBtn = findViewById(R.id.onBoardingTotemNextBtn);
        totemViewnextBtn.setOnClickListener(this);

        // tabsCount is still 0 here, so this placement uses a divisor of -1 and only becomes
        // meaningful once setTabsCount recomputes it.
        updateTotemViewPosition();

        // Games view
        gamesView = findViewById(R.id.onBoardingGamesView);
        gamesView.setVisibility(View.GONE);

        gamesStepTextView = findViewById(R.id.onBoardingGamesStepTextView);
        // Games and totem both read "3/3" because each is the third step of a different
        // environment's flow.
        gamesStepTextView.setText(getStepText("3/3"));

        MaterialButton gamesViewTab = findViewById(R.id.onBoardingGamesTab);
        gamesViewTab.setSelected(true);

        MaterialButton gamesViewnextBtn = findViewById(R.id.onBoardingGamesNextBtn);
        gamesViewnextBtn.setOnClickListener(this);

        updateGamesViewPosition();

        // Wallet view
        walletView = findViewById(R.id.onBoardingWalletView);
        walletHeaderView = findViewById(R.id.onBoardingWalletHeaderView);

        setOnClickListener(this);
    }

    /**
     * Only the first character, the current step number, gets a medium sans-serif typeface and an
     * absolute 17dp size; the rest keeps the TextView's own style. For "2/3" the spans cover just
     * "2". The size is converted with the application context, not this view's.
     */
    private SpannableString getStepText(String text)
    {
        SpannableString spannableString = new SpannableString(text);

        Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        spannableString.setSpan(new CustomTypefaceSpan(typeface), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int size = (int)MetricsHelper.dpToPx(17, CwalletApplication.getInstance().getApplicationContext());
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size);
        spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public int getSpotlightsCount()
    {
        return spotlightsCount;
    }

    public void setSpotlightsCount(int spotlightsCount)
    {
        this.spotlightsCount = spotlightsCount;

        updateRecentOffersPosition();
    }

    public int getRecentOffersCount()
    {
        return recentOffersCount;
    }

    /**
     * Shows the count in the badge and colours it from the current retailer: white text on the
     * retailer's background colour when one is set, otherwise the grey palette. Then it re-derives
     * the step labels, since a zero count removes the recent offers step.
     */
    public void setRecentOffersCount(int recentOffersCount)
    {
        this.recentOffersCount = recentOffersCount;

        recentOffersBadge.setText(String.format("%d", recentOffersCount));

        if (CwalletApplication.getInstance().getCurrentRetailer().getBackgroundColor() != null)
        {
            recentOffersBadge.setTextColor(Color.WHITE);
            recentOffersBadge.setBackgroundColor(CwalletApplication.getInstance().getCurrentRetailer().getBackgroundColor());
        }
        else
        {
            recentOffersBadge.setTextColor(ContextCompat.getColor(getContext(), R.color.charcoalGrey));
            recentOffersBadge.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.paleGrey));
        }

        updateStepTextViews();
    }

    public void setGamesCount(int gamesCount)
    {
        this.gamesCount = gamesCount;

        updateStepTextViews();
    }

    public int getGamesCount()
    {
        return gamesCount;
    }

    public int getRewardsCount()
    {
        return rewardsCount;
    }

    /**
     * Forwards the count to the wallet header, always with 0 as the second argument.
     */
    public void setRewardsCount(int rewardsCount)
    {
        this.rewardsCount = rewardsCount;

        walletHeaderView.setRewardsCount(rewardsCount,0);
    }

    public int getTabsCount()
    {
        return tabsCount;
    }

    /**
     * Both horizontal positions depend on how many tabs share the screen width, so both are
     * recomputed here.
     */
    public void setTabsCount(int tabsCount)
    {
        this.tabsCount = tabsCount;

        updateTotemViewPosition();
        updateGamesViewPosition();
    }

    /**
     * A spotlightsCount of exactly 0 gives a 60dp top margin; any other value, negatives included,
     * gives 320dp. The params are reassigned so the layout is updated.
     */
    private void updateRecentOffersPosition()
    {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)recentOffersView.getLayoutParams();
        if (spotlightsCount == 0)
        {
            layoutParams.topMargin = (int)MetricsHelper.dpToPx(RECENT_OFFERS_TOP_WO_SPOTLIGHTS, getContext());
        }
        else
        {
            layoutParams.topMargin = (int)MetricsHelper.dpToPx(RECENT_OFFERS_TOP, getContext());
        }
        recentOffersView.setLayoutParams(layoutParams);
    }

    /**
     * Places the totem panel over the second tab slot, treating tabs as spread evenly across the
     * screen width minus a margin on each side. The left edge of slot two is one item size plus
     * one gap. Example: a 1080px width with a 16px margin, a 56px item and 5 tabs gives 1048px of
     * space and 768px free. The gap is 768/4 = 192, so the left margin is 56+192 = 248px. It uses
     * the default display's width, not this view's width.
     */
    private void updateTotemViewPosition()
    {
        WindowManager windowManager = (WindowManager)CwalletApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int tabbarItemMargin = getResources().getDimensionPixelSize(R.dimen.tabbar_item_margin);
        int tabbarItemSize = getResources().getDimensionPixelSize(R.dimen.tabbar_item_size);

        int totalHorizontalSpaceAvailable = displayMetrics.widthPixels - (tabbarItemMargin * 2);

        int realBarAvailableWidth = totalHorizontalSpaceAvailable - (tabsCount * tabbarItemSize);
        // Integer division truncates the gap. tabsCount must not be 1, because the divisor would
        // then be zero and Java throws ArithmeticException.
        int spaceBetweenTabItems = realBarAvailableWidth / (tabsCount - 1);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)totemView.getLayoutParams();
        layoutParams.leftMargin = tabbarItemSize + spaceBetweenTabItems;
        totemView.setLayoutParams(layoutParams);
    }

    /**
     * Uses the same even-spacing gap, aimed at the third tab slot, and then shifts left by a fixed
     * 83dp. With the numbers above, 2*(56+192) = 496px; at a density of 3, 83dp is 249px, leaving
     * a 247px left margin.
     */
    private void updateGamesViewPosition()
    {
        WindowManager windowManager = (WindowManager)CwalletApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int tabbarItemMargin = getResources().getDimensionPixelSize(R.dimen.tabbar_item_margin);
        int tabbarItemSize = getResources().getDimensionPixelSize(R.dimen.tabbar_item_size);

        int totalHorizontalSpaceAvailable = displayMetrics.widthPixels - (tabbarItemMargin * 2);

        int realBarAvailableWidth = totalHorizontalSpaceAvailable - (tabsCount * tabbarItemSize);
        int spaceBetweenTabItems = realBarAvailableWidth / (tabsCount - 1);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)gamesView.getLayoutParams();
        layoutParams.leftMargin = (2 * (tabbarItemSize + spaceBetweenTabItems)) - (int)MetricsHelper.dpToPx(83, getContext());
        gamesView.setLayoutParams(layoutParams);
    }

    /**
     * In UAT_FR and PROD_FR only the recent offers count matters: with none, offers and totem read
     * "1/2" and "2/2". Elsewhere both counts matter. For example, recentOffersCount 0 with
     * gamesCount 4 gives offers "1/2" and games "2/2". With both counts at 0 the offers label is
     * hidden, because the flow has a single step. INVISIBLE keeps its space.
     */
    private void updateStepTextViews()
    {
        // The environment is read from the SDK on every call, not cached.
        CWalletEnvironment environment = CwalletFrSDK.with(getContext()).getEnvironment();

        if (environment == CWalletEnvironment.UAT_FR || environment == CWalletEnvironment.PROD_FR) {
            if (recentOffersCount == 0) {
                offersStepTextView.setText(getStepText("1/2"));
                totemStepTextView.setText(getStepText("2/2"));
            } else {
                offersStepTextView.setText(getStepText("1/3"));
                totemStepTextView.setText(getStepText("3/3"));
            }
        } else {
            // Visibility is restored first, so a label hidden by an earlier call reappears once a
            // count becomes non-zero.
            offersStepTextView.setVisibility(View.VISIBLE);
            if (recentOffersCount == 0 && gamesCount == 0) {
                offersStepTextView.setVisibility(View.INVISIBLE);
            } else if (recentOffersCount == 0) {
                offersStepTextView.setText(getStepText("1/2"));
                gamesStepTextView.setText(getStepText("2/2"));
            } else if (gamesCount == 0) {
                offersStepTextView.setText(getStepText("1/2"));
                recentOffersStepTextView.setText(getStepText("2/2"));
            } else {
                offersStepTextView.setText(getStepText("1/3"));
                recentOffersStepTextView.setText(getStepText("2/3"));
                gamesStepTextView.setText(getStepText("3/3"));
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // The switch matches on view ids; the overlay itself and any view without a matching id
        // fall to default.
        switch (view.getId())
        {
            case R.id.onBoardingOffersNextBtn:

                // The recent offers step is shown only when there are offers. Otherwise the flow
                // jumps to the environment's third step, or dismisses outside UAT_FR and PROD_FR
                // when there are no games.
                if (recentOffersCount > 0) {
                    setOnBoardingStep(OnBoardingStep.RecentOffersOnBoardingStep);
                } else {
                    CWalletEnvironment environment = CwalletFrSDK.with(getContext()).getEnvironment();

                    if (environment == CWalletEnvironment.UAT_FR || environment == CWalletEnvironment.PROD_FR) {
                        setOnBoardingStep(OnBoardingStep.TotemOnBoardingStep);
                    } else {
                        if (gamesCount > 0) {
                            setOnBoardingStep(OnBoardingStep.GamesOnBoardingStep);
                        } else {
                            listener.didRequestDismiss();
                        }
                    }
                }

                break;

            case R.id.onBoardingRecentOffersNextBtn:

                CWalletEnvironment environment = CwalletFrSDK.with(getContext()).getEnvironment();

                if (environment == CWalletEnvironment.UAT_FR || environment == CWalletEnvironment.PROD_FR) {
                    setOnBoardingStep(OnBoardingStep.TotemOnBoardingStep);
                } else {
                    if (gamesCount > 0) {
                        setOnBoardingStep(OnBoardingStep.GamesOnBoardingStep);
                    } else {
                        listener.didRequestDismiss();
                    }
                }
                break;

            // Games and totem are final steps, so their Next buttons end the onboarding.
            case R.id.onBoardingGamesNextBtn:
            case R.id.onBoardingTotemNextBtn:

                listener.didRequestDismiss();

                break;

            // Overlay taps dismiss only on the wallet step; on every other step they are ignored,
            // so the user must use Next.
            default:

                if (onBoardingStep == OnBoardingStep.WalletOnBoardingStep)
                {
                    if (listener != null) listener.didRequestDismiss();
                }

                break;
        }
    }

    public OnBoardingStep getOnBoardingStep()
    {
        return onBoardingStep;
    }

    /**
     * Hides all five panels before showing the chosen one, so after the call exactly one panel is
     * visible whatever was shown before.
     */
    public void setOnBoardingStep(OnBoardingStep onBoardingStep)
    {
        this.onBoardingStep = onBoardingStep;

        // Hide all
        offersView.setVisibility(View.GONE);
        totemView.setVisibility(View.GONE);
        recentOffersView.setVisibility(View.GONE);
        gamesView.setVisibility(View.GONE);
        walletView.setVisibility(View.GONE);

        switch (onBoardingStep)
        {
            case OffersOnBoardingStep:
                offersView.setVisibility(View.VISIBLE);
                break;

            case RecentOffersOnBoardingStep:
                recentOffersView.setVisibility(View.VISIBLE);
                break;

            case TotemOnBoardingStep:
                totemView.setVisibility(View.VISIBLE);
                break;

            case GamesOnBoardingStep:
                gamesView.setVisibility(View.VISIBLE);
                break;

            case WalletOnBoardingStep:
                walletView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }
}
