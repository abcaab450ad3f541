/*
 * Shows a game's availability condition text on the game's background colour. With no game set,
 * the text is hidden and the background falls back to charcoal grey.
 */
package fr.tallano.cwallet.componentview.gameDetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.cwallet.R;

public class GameInstructionsView extends FrameLayout {

    private FrameLayout backgroundLayout;
    private TextView instructionsTextView;
    /**
     * Stored by setGame but read only there.
     */
    private Game game;

    public GameInstructionsView(@NonNull Context context) {
        super(context);
        this.initViews();
    }

    public GameInstructionsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public GameInstructionsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    public GameInstructionsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation happens once per instance; setGame only updates the two looked-up views.
        View rootView = inflater.inflate(R.layout.v_game_instructions, this, true);

        this.backgroundLayout = rootView.findViewById(R.id.gameInstructionsBackgroundLayout);
        this.instructionsTextView = rootView.findViewById(R.id.gameIntructionsTextView);
    }

    // Methods

    public void setGame(Game game) {

        this.game = game;

        // Null hides the text with GONE, but its previous content stays set on the view.
        // Visibility is restored when a game is set again.
        if (this.game == null) {
            this.instructionsTextView.setVisibility(View.GONE);
            this.backgroundLayout.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.charcoalGrey));
        } else {
            // Uses the parameter directly, which is the same object just stored in the field.
            this.backgroundLayout.setBackgroundColor(game.getBackgroundColor());
            this.instructionsTextView.setVisibility(View.VISIBLE);
            this.instructionsTextView.setText(this.game.getAvailableCondition());
        }
    }
}
