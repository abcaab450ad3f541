/*
 * Shows one recent offer as a clickable cell with its title and an image loaded asynchronously.
 * setOffer stores the offer and shows a centered placeholder, then asks Ugarit to load the image
 * URL while the progress bar is visible. The callback swaps in the bitmap only if the holder is
 * still bound to the same offer. The click listener built in the constructor reads the offer field
 * at click time, so it always reports the offer bound most recently.
 */
package fr.tallano.cwallet.adapters.offers;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.listeners.OnOfferClickedListener;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

public class RecentOfferViewHolder extends RecyclerView.ViewHolder {

    private OnOfferClickedListener listener;

    private Offer offer;
    private ImageView offerImageView;
    private TextView nameTextView;
    private ProgressBar imageProgressView;

    /**
     * Initialise the recent offer cell view.
     *
     * @param view is the subview referencing the layout
     */
    public RecentOfferViewHolder(View view, final OnOfferClickedListener listener) {
        super(view);

        this.offerImageView = (ImageView) view.findViewById(R.id.recentOfferImageView);
        this.imageProgressView = (ProgressBar) view.findViewById(R.id.progressBar);
        this.nameTextView = (TextView) view.findViewById(R.id.recentOfferTextView);

        // Before the first setOffer call the offer field is still null, so a click would pass null
        // to the listener.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(listener != null) {
                    listener.onOfferClicked(offer);
                }
            }
        });
    }

    /**
     * Set view content with an Offer object
     */
    public void setOffer(Offer offer) {
        this.offer = offer;
        // This is captured so the callback can tell whether the holder was recycled for another
        // offer before the image arrived.
        final Offer boundOffer = offer;

        this.offerImageView.setScaleType(ImageView.ScaleType.CENTER);
        this.offerImageView.setImageResource(R.mipmap.packshot_placeholder);
        Ugarit.instance(itemView.getContext())
                .from(offer.getUrlImg())
                .waitView(this.imageProgressView)
                .target(new CallBackListener() {
                    @Override
                    public void callBack(Object object, Bitmap bitmap) {
                        // This is a reference comparison. A stale load from an earlier binding is
                        // dropped, and so is its progress-bar update.
                        if (RecentOfferViewHolder.this.offer != boundOffer) {
                            return;
                        }
                        if (bitmap != null) {
                            RecentOfferViewHolder.this.offerImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            RecentOfferViewHolder.this.offerImageView.setImageBitmap(bitmap);
                        }
                        // This runs whether or not a bitmap came back, so a failed load leaves the
                        // placeholder showing with no spinner.
                        RecentOfferViewHolder.this.imageProgressView.setVisibility(View.INVISIBLE);
                    }
                });


        this.nameTextView.setText(this.offer.getTitle());
    }
}
