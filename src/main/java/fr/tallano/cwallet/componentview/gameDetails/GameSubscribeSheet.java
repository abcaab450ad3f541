/*
 * Shows a subscribe button in a rounded frame, chosen from the game's type, subscription flag and
 * expiry. A subscribed cashback game shows a fixed label on a different tint. Any other subscribed
 * game, an expired unsubscribed one, or no game hides the sheet. Otherwise the game's own label is
 * shown, with an icon for promocode. Click listeners registered on the sheet go to the button.
 */
package fr.tallano.cwallet.componentview.gameDetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.RoundedFrameLayout;

public class GameSubscribeSheet extends RoundedFrameLayout {

    private MaterialButton subscribeButton;
    /**
     * Holds the last value given to setGame; nothing else reads it.
     */
    private Game game;

    public GameSubscribeSheet(@NonNull Context context) {
        super(context);
        this.initViews();
    }

    public GameSubscribeSheet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public GameSubscribeSheet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    public GameSubscribeSheet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initViews();
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.v_game_subscribe_sheet, this, true);

        // No tint is applied here; every branch that shows the button sets its tint in setGame.
        this.subscribeButton = rootView.findViewById(R.id.gameSubscribetButton);
    }

    public void setGame(Game game) {

        this.game = game;

        if(this.game != null) {

            if(this.game.getHasSubscribed()) {

                // Type matching ignores case, so "Cashback" and "cashback" both qualify.
                if(this.game.getType().equalsIgnoreCase("cashback")) {
                    this.setVisibility(VISIBLE);

                    this.subscribeButton.setIcon(null);
                    this.subscribeButton.setBackgroundTintList(ContextCompat.getColorStateList(this.getContext(), R.color.dodgerblue_button_selector));
                    this.subscribeButton.setText(R.string.game_details_cashback_suscribed_button);
                } else {
                    // Subscribed games of any other type need no subscribe action, so the sheet is
                    // hidden.
                    this.setVisibility(GONE);
                }

            } else {
                // An expired game cannot be joined, so the sheet is hidden even though the user is
                // not subscribed.
                if (this.game.isExpired()) {
                    this.setVisibility(GONE);
                } else {
                    this.setVisibility(VISIBLE);
                    this.subscribeButton.setBackgroundTintList(ContextCompat.getColorStateList(this.getContext(), R.color.ceruleanblue_button_selector));
                    this.subscribeButton.setText(this.game.getButtonLabel());

                    // Only promocode sets an icon here. The other types keep whatever icon the
                    // button already holds.
                    if(this.game.getType().equalsIgnoreCase("promocode")) {
                        this.subscribeButton.setIcon(ContextCompat.getDrawable(this.getContext(), R.mipmap.ic_promocode));
                    }
                }
            }

        } else {
            // No game hides the sheet with GONE, so it takes no layout space.
            this.setVisibility(GONE);
        }
    }

    /**
     * Redirects listeners to the inner button, so taps on the frame around it fire nothing.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        this.subscribeButton.setOnClickListener(listener);
    }
}
