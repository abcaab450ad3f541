/*
 * Shows a game's conditions text on the game's colour, plus a "more info" button that opens the
 * game's URL in whatever app handles it. setGame decides the button's visibility, and the click
 * handler re-reads the stored game's URL at tap time, so the field must be set before a click can
 * happen.
 */
package fr.tallano.cwallet.componentview.gameDetails;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.cwallet.R;

public class GamePolicyView extends FrameLayout {

    private FrameLayout backgroundLayout;
    private TextView policyTextView;
    private MaterialButton policyButton;
    /**
     * Read by the click handler when the button is tapped, not when the listener is attached.
     */
    private Game game;

    public GamePolicyView(@NonNull Context context) {
        super(context);
        this.initViews();
    }

    public GamePolicyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public GamePolicyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    public GamePolicyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initViews();
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.v_game_policy, this, true);

        this.backgroundLayout = rootView.findViewById(R.id.gamePolicyBackgroundLayout);
        this.policyTextView = rootView.findViewById(R.id.gamePolicyTextView);
        this.policyButton = rootView.findViewById(R.id.gamePolicyMoreInfoButton);
        this.policyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is visible only after setGame with a game whose URL is non-empty, so
                // a tap reaching this line implies a stored game. The URL is still re-checked
                // here.
                String url = GamePolicyView.this.game.getUrl();
                if(url != null && url.length() > 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Without an activity able to view the URI, the tap does nothing instead of
                    // calling startActivity.
                    if (intent.resolveActivity(GamePolicyView.this.getContext().getPackageManager()) != null) {
                        GamePolicyView.this.getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    // Methods

    public void setGame(Game game) {

        this.game = game;

        // Null restores the charcoal fallback and hides both text and button.
        if (this.game == null) {
            this.backgroundLayout.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.charcoalGrey));
            this.policyTextView.setVisibility(View.GONE);
            this.policyButton.setVisibility(View.GONE);
        } else {
            this.backgroundLayout.setBackgroundColor(game.getBackgroundColor());
            this.policyTextView.setVisibility(View.VISIBLE);
            this.policyTextView.setText(this.game.getCondition());
            // Same non-null, non-empty rule as the click handler. For example, an empty string
            // hides the button just as a null URL does.
            this.policyButton.setVisibility((this.game.getUrl() != null && this.game.getUrl().length() > 0) ? View.VISIBLE : View.GONE);
        }
    }
}
