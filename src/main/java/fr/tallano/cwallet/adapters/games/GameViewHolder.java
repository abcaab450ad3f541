/*
 * Binds one game row in the same way as event rows. The constructor caches the views and installs
 * a click handler that reports the game bound at click time. setGame loads the picture, fills the
 * two texts and sets a countdown badge from the end date. The badge shows exactly one of an
 * expired marker, an hour count or a day count, chosen from the hours left, and is hidden when
 * there is no end date.
 */
package fr.tallano.cwallet.adapters.games;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.DateTools;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

public class GameViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null until setGame first runs, so a tap before then passes null to onGameClicked; the call
     * is skipped when no listener was given.
     */
    private Game game;

    private ImageView gameImageView;
    private ProgressBar gameImageProgressView;
    private TextView gameTitleTextView;
    private TextView gameDescriptionTextView;

    private LinearLayout gameRollingTimeContainerLayout;
    private LinearLayout rollingTimeLayout;
    private TextView rollingTimeTextView;
    private LinearLayout rollingTimeAlertLayout;
    private TextView rollingTimeAlertTextView;
    private LinearLayout expiredGameLayout;

    private GamesAdapter.OnGameClickedListener listener;


    public GameViewHolder(View itemView, GamesAdapter.OnGameClickedListener listener) {
        super(itemView);

        gameImageView = (ImageView) itemView.findViewById(R.id.gameImageView);
        gameImageProgressView = (ProgressBar) itemView.findViewById(R.id.gameImageProgressView);
        gameTitleTextView = (TextView) itemView.findViewById(R.id.gameTitleTextView);
        gameDescriptionTextView = (TextView) itemView.findViewById(R.id.gameDescriptionTextView);

        gameRollingTimeContainerLayout = (LinearLayout) itemView.findViewById(R.id.gameRollingTimeContainerLayout);
        rollingTimeLayout = (LinearLayout) itemView.findViewById(R.id.gameRollingTimeLayout);
        rollingTimeTextView = (TextView) itemView.findViewById(R.id.gameRollingTimeTextView);
        rollingTimeAlertLayout = (LinearLayout) itemView.findViewById(R.id.gameRollingTimeAlertLayout);
        rollingTimeAlertTextView = (TextView) itemView.findViewById(R.id.gameRollingTimeAlertTextView);
        expiredGameLayout = (LinearLayout) itemView.findViewById(R.id.gameExpiredLayout);

        this.listener = listener;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGameClicked(game);
                }
            }
        });
    }

    public void setGame(Game game) {
        this.game = game;

        // Main image
        gameImageView.setScaleType(ImageView.ScaleType.CENTER);
        // Each bind restores the placeholder and CENTER scaling first, because a reused row would
        // otherwise keep the picture of the game shown before. A null bitmap from the callback
        // leaves the placeholder, and the progress bar is hidden in both cases.
        gameImageView.setImageResource(R.mipmap.product_placeholder);
        Ugarit.instance(itemView.getContext())
                .from(game.getPictureUrl())
                .waitView(gameImageProgressView)
                .target(new CallBackListener() {
                    @Override
                    public void callBack(Object tag, Bitmap bitmap) {
                        if (bitmap != null) {
                            gameImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            gameImageView.setImageBitmap(bitmap);
                        }
                        gameImageProgressView.setVisibility(View.INVISIBLE);
                    }
                });

        // Texts
        gameTitleTextView.setText(game.getDescription());
        gameDescriptionTextView.setText(game.getDuration());

        // Rolling time
        if (game.getDateEnd() != null) {
            gameRollingTimeContainerLayout.setVisibility(View.VISIBLE);
            long remainingHours = DateTools.remainingHoursUntil(game.getDateEnd());
            // Values below 1 hour select the expired layout, including negative ones once the game
            // has ended.
            if (remainingHours < 1) {
                rollingTimeLayout.setVisibility(View.GONE);
                rollingTimeAlertLayout.setVisibility(View.GONE);
                expiredGameLayout.setVisibility(View.VISIBLE);
            } else if (remainingHours < 24) {
                rollingTimeLayout.setVisibility(View.GONE);
                rollingTimeAlertLayout.setVisibility(View.VISIBLE);
                rollingTimeAlertTextView.setText(remainingHours + "h");
                expiredGameLayout.setVisibility(View.GONE);
            } else {
                rollingTimeLayout.setVisibility(View.VISIBLE);
                // The day count uses integer division, so 71 hours shows 2 days. All three inner
                // layouts are set in every branch to clear what a recycled row showed before.
                rollingTimeTextView.setText(itemView.getContext().getString(R.string.remaining_days, (remainingHours / 24)));
                rollingTimeAlertLayout.setVisibility(View.GONE);
                expiredGameLayout.setVisibility(View.GONE);
            }
        } else {
            gameRollingTimeContainerLayout.setVisibility(View.GONE);
        }
    }
}
