/*
 * Shows one inread cover banner in the offers list. The constructor wires image taps to the
 * listener, and setInreadCover binds a cover, showing a placeholder while its picture loads
 * through Ugarit. The bound cover is shared by the tap handler, the load callback and
 * getInreadCover, which the adapter reads when the view is attached to report which cover became
 * visible.
 */
package fr.tallano.cwallet.adapters.offers;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.InreadCover;
import fr.tallano.cwallet.R;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

public class InreadCoverViewHolder extends RecyclerView.ViewHolder {

    public interface OnInreadCoverClickedListener {
        void onInreadCoverClicked(InreadCover inreadCover);
    }

    private ImageView imageView;
    private ProgressBar progressView;
    private OnInreadCoverClickedListener onInreadCoverClickedListener;
    private InreadCover inreadCover;

    public InreadCoverViewHolder(View itemView, OnInreadCoverClickedListener onInreadCoverClickedListener) {
        super(itemView);
        this.onInreadCoverClickedListener = onInreadCoverClickedListener;
        imageView = itemView.findViewById(R.id.inreadCoverImageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sends the cover bound at tap time, which is null if no cover has been bound yet.
                if (onInreadCoverClickedListener != null) {
                    onInreadCoverClickedListener.onInreadCoverClicked(inreadCover);
                }
            }
        });
        progressView = itemView.findViewById(R.id.inreadCoverProgressView);
    }

    public void setInreadCover(InreadCover inreadCover) {
        this.inreadCover = inreadCover;
        final InreadCover boundInreadCover = inreadCover;
        // The placeholder is restored on every bind so a recycled holder does not keep the
        // previous cover's picture during loading.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.mipmap.product_placeholder);
        Ugarit.instance(itemView.getContext()).from(inreadCover.getPictureURL()).waitView(progressView).target(new CallBackListener() {
            @Override
            public void callBack(Object id, Bitmap bitmap) {
                // Ignores loads that finish after the holder was rebound to a different cover
                // instance.
                if (InreadCoverViewHolder.this.inreadCover != boundInreadCover) {
                    return;
                }
                if (bitmap != null) {
                    // Fit center keeps the whole cover visible, whereas the game tile crops its
                    // picture.
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setImageBitmap(bitmap);
                }
                progressView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Returns null until setInreadCover has been called.
     */
    public InreadCover getInreadCover() {
        return inreadCover;
    }
}
