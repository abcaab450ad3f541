/*
 * Shows one game tile in the offers list. The constructor wires image taps to the listener, and
 * setGame binds a game, showing a placeholder while its picture loads through Ugarit. Holders are
 * recycled, so the tap handler and the load callback share the game field and both use whatever
 * game was bound last.
 */
package fr.tallano.cwallet.adapters.offers;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.cwallet.R;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

public class GameViewHolder extends RecyclerView.ViewHolder {

    public interface OnGameClickedListener {
        void onGameClicked(Game game);
    }

    private ImageView imageView;
    private ProgressBar progressView;
    private OnGameClickedListener onGameClickedListener;
    private Game game;

    public GameViewHolder(View itemView, OnGameClickedListener onGameClickedListener) {
        super(itemView);
        this.onGameClickedListener = onGameClickedListener;
        imageView = itemView.findViewById(R.id.gameImageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onGameClickedListener != null) {
                    // Passes the currently bound game, which is still null if the tile is tapped
                    // before setGame has run.
                    onGameClickedListener.onGameClicked(game);
                }
            }
        });
        progressView = itemView.findViewById(R.id.gameProgressView);
    }

    public void setGame(Game game) {
        this.game = game;
        final Game boundGame = game;
        // Resets to the centered placeholder first, so a recycled holder never shows the previous
        // game's picture while the new one loads.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.mipmap.product_placeholder);
        Ugarit.instance(itemView.getContext()).from(game.getPictureUrl()).waitView(progressView).target(new CallBackListener() {
            @Override
            public void callBack(Object id, Bitmap bitmap) {
                // Drops the result if the holder was rebound to another game before this load
                // finished. The comparison is by reference, so rebinding the same instance still
                // accepts the bitmap.
                if (GameViewHolder.this.game != boundGame) {
                    return;
                }
                // On a null bitmap the placeholder stays, but the spinner is still hidden below.
                if (bitmap != null) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(bitmap);
                }
                progressView.setVisibility(View.INVISIBLE);
            }
        });
    }
}
