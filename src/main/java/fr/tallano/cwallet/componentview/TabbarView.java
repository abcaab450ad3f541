/*
 * Bottom tab bar of six buttons, inflated from a layout into this frame, that tracks one selected
 * tab both as an enum value and as its button. A tap goes through onClick, which moves the
 * selected state from the previous button to the tapped one and then tells onTabSelectedListener.
 * setSelectedTab makes the same move from code but never calls the listener. Tabs can be hidden or
 * shown one by one, and the games tab carries a numeric badge. The games button sits inside its
 * own layout, so the games tab's visibility is read and written on that layout, not on the button.
 */
package fr.tallano.cwallet.componentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

public class TabbarView extends FrameLayout implements View.OnClickListener {

    // region ENUM

    public enum TabbarItem {
        Offers,
        Totem,
        Cards,
        Games,
        Sponsorship,
        Profile
    }

    // endregion


    // region INTERFACE

    public interface OnTabSelectedListener {
        /**
         * Called with the new tab only after a tap changes the selection. It is not called for a
         * tap on the tab that is already selected, nor for setSelectedTab.
         */
        void onTabSelected(TabbarItem tabbarItem);
    }

    // endregion


    // region ATTRIBUTES

    private MaterialButton offersTabItem;
    private MaterialButton totemTabItem;
    private MaterialButton cardsTabItem;
    private ConstraintLayout gamesTabItemLayout;
    private RoundedFrameLayout gamesTabBadgeLayout;
    private TextView gamesTabBadgeTextView;
    private MaterialButton gamesTabItem;
    private MaterialButton sponsorshipTabItem;
    private MaterialButton profileTabItem;
    /**
     * selectedTab and selectedTabItem change together: both are null until the first selection,
     * then they hold the enum value and its matching button.
     */
    private TabbarItem selectedTab;
    private MaterialButton selectedTabItem;
    /**
     * Public and may stay null; every call site checks it before use.
     */
    public OnTabSelectedListener onTabSelectedListener;


    // endregion


    // region CONSTRUCTOR

    public TabbarView(Context context) {
        super(context);
        initView();
    }

    public TabbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TabbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TabbarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    // endregion


    // region UI

    private void initView() {
        // Inflating with attachToRoot true adds the layout's children to this frame. Every
        // constructor calls this method, so the button fields are set before any other method can
        // run.
        LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = vi.inflate(R.layout.v_tabbar, this, true);

        offersTabItem = headerView.findViewById(R.id.offers_tab);
        offersTabItem.setOnClickListener(this);

        totemTabItem = headerView.findViewById(R.id.totem_tab);
        totemTabItem.setOnClickListener(this);

        cardsTabItem = headerView.findViewById(R.id.cards_tab);
        cardsTabItem.setOnClickListener(this);

        // The games button, its badge and the badge text live in this layout. Clicks are
        // registered on the button only.
        gamesTabItemLayout = headerView.findViewById(R.id.games_tab_layout);
        gamesTabBadgeLayout = headerView.findViewById(R.id.games_tab_badge_layout);
        // The badge starts hidden and is shown only by setGamesBadge with a non-zero count.
        gamesTabBadgeLayout.setVisibility(GONE);
        gamesTabBadgeTextView = headerView.findViewById(R.id.games_tab_badge_textview);
        gamesTabItem = headerView.findViewById(R.id.games_tab);
        gamesTabItem.setOnClickListener(this);

        sponsorshipTabItem = headerView.findViewById(R.id.sponsorship_tab);
        sponsorshipTabItem.setOnClickListener(this);

        profileTabItem = headerView.findViewById(R.id.profile_tab);
        profileTabItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the button that is already selected does nothing, so the listener never gets
        // the same tab twice in a row from taps.
        if (v != selectedTabItem) {
            // The old button is cleared before the reference is replaced; otherwise two buttons
            // would stay in the selected state.
            if (selectedTabItem != null) selectedTabItem.setSelected(false);

            // Example: with Offers selected, a tap on cards_tab clears offersTabItem, sets
            // selectedTab to Cards and selectedTabItem to cardsTabItem, marks that button
            // selected, and passes Cards to the listener.
            switch (v.getId()) {
                case R.id.offers_tab:
                    selectedTab = TabbarItem.Offers;
                    selectedTabItem = offersTabItem;
                    break;
                case R.id.totem_tab:
                    selectedTab = TabbarItem.Totem;
                    selectedTabItem = totemTabItem;
                    break;
                case R.id.cards_tab:
                    selectedTab = TabbarItem.Cards;
                    selectedTabItem = cardsTabItem;
                    break;
                case R.id.games_tab:
                    selectedTab = TabbarItem.Games;
                    selectedTabItem = gamesTabItem;
                    break;
                case R.id.sponsorship_tab:
                    selectedTab = TabbarItem.Sponsorship;
                    selectedTabItem = sponsorshipTabItem;
                    break;
                case R.id.profile_tab:
                    selectedTab = TabbarItem.Profile;
                    selectedTabItem = profileTabItem;
                    break;
            }

            if (selectedTabItem != null) selectedTabItem.setSelected(true);

            if (onTabSelectedListener != null) onTabSelectedListener.onTabSelected(selectedTab);
        }
    }

    /**
     * Compares enum values, not buttons, so asking for the current tab returns at once. A null
     * argument clears the selection and leaves no button selected.
     */
    public void setSelectedTab(TabbarItem tabbarItem) {
        if (selectedTab != tabbarItem) {
            if (selectedTabItem != null) selectedTabItem.setSelected(false);

            if (tabbarItem != null) {
                switch (tabbarItem) {
                    case Offers:
                        selectedTab = TabbarItem.Offers;
                        selectedTabItem = offersTabItem;
                        break;
                    case Totem:
                        selectedTab = TabbarItem.Totem;
                        selectedTabItem = totemTabItem;
                        break;
                    case Cards:
                        selectedTab = TabbarItem.Cards;
                        selectedTabItem = cardsTabItem;
                        break;
                    case Games:
                        selectedTab = TabbarItem.Games;
                        selectedTabItem = gamesTabItem;
                        break;
                    case Sponsorship:
                        selectedTab = TabbarItem.Sponsorship;
                        selectedTabItem = sponsorshipTabItem;
                        break;
                    case Profile:
                        selectedTab = TabbarItem.Profile;
                        selectedTabItem = profileTabItem;
                        break;
                    default:
                        selectedTab = null;
                        selectedTabItem = null;
                        break;
                }

                // The selected state is set here for selections made from code, and in onClick
                // for taps.
                if (selectedTabItem != null) selectedTabItem.setSelected(true);
            } else {
                selectedTab = null;
                selectedTabItem = null;
            }
        }
    }

    public TabbarItem getSelectedTab() {
        return this.selectedTab;
    }

    /**
     * GONE is used rather than INVISIBLE, so a hidden tab also gives up its space in the bar. A
     * null tab is ignored.
     */
    public void setTabVisibility(TabbarItem tabbarItem, boolean visible) {
        if (tabbarItem != null) {
            switch (tabbarItem) {
                case Offers:
                    offersTabItem.setVisibility(visible ? VISIBLE : GONE);
                    break;
                case Totem:
                    totemTabItem.setVisibility(visible ? VISIBLE : GONE);
                    break;
                case Cards:
                    cardsTabItem.setVisibility(visible ? VISIBLE : GONE);
                    break;
                case Games:
                    gamesTabItemLayout.setVisibility(visible ? VISIBLE : GONE);
                    break;
                case Sponsorship:
                    sponsorshipTabItem.setVisibility(visible ? VISIBLE : GONE);
                    break;
                case Profile:
                    profileTabItem.setVisibility(visible ? VISIBLE : GONE);
                    break;
            }
        }
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE, GONE and a null tab all return false.
     */
    public boolean getTabVisibility(TabbarItem tabbarItem) {
        boolean visible = false;

        if (tabbarItem != null) {
            switch (tabbarItem) {
                case Offers:
                    visible = offersTabItem.getVisibility() == VISIBLE;
                    break;
                case Totem:
                    visible = totemTabItem.getVisibility() == VISIBLE;
                    break;
                case Cards:
                    visible = cardsTabItem.getVisibility() == VISIBLE;
                    break;
                case Games:
                    visible = gamesTabItemLayout.getVisibility() == VISIBLE;
                    break;
                case Sponsorship:
                    visible = sponsorshipTabItem.getVisibility() == VISIBLE;
                    break;
                case Profile:
                    visible = profileTabItem.getVisibility() == VISIBLE;
                    break;
            }
        }

        return visible;
    }

    /**
     * Example: with the games layout hidden and the other five tabs visible, the count is 5.
     */
    public int itemsCount() {

        int count = 0;

        if (offersTabItem.getVisibility() == VISIBLE) count++;
        if (totemTabItem.getVisibility() == VISIBLE) count++;
        if (cardsTabItem.getVisibility() == VISIBLE) count++;
        // The games tab is shown or hidden through its layout, not the button itself
        if (gamesTabItemLayout.getVisibility() == VISIBLE) count++;
        if (sponsorshipTabItem.getVisibility() == VISIBLE) count++;
        if (profileTabItem.getVisibility() == VISIBLE) count++;

        return count;
    }

    /**
     * Zero hides the whole badge and leaves the old text in place. Any other value, negative ones
     * included, shows the badge with that number as text, so 5 shows "5".
     */
    public void setGamesBadge(int count) {
        if (count == 0) {
            gamesTabBadgeLayout.setVisibility(GONE);
        } else {
            gamesTabBadgeLayout.setVisibility(VISIBLE);
            gamesTabBadgeTextView.setText(String.valueOf(count));
        }
    }

    // endregion
}
