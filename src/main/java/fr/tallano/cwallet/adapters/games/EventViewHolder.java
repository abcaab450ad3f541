/*
 * Binds one event row. The constructor looks up the views and installs a row click handler, and
 * setEvent fills the image, title, short description and a countdown badge from the event. The
 * countdown shows one of three mutually exclusive layouts, chosen from the hours left until the
 * expiration date: an expired marker, an hour count for less than a day, or a day count. The click
 * handler reads the event field at click time, so it reports the event bound last, or null before
 * any bind.
 */
package fr.tallano.cwallet.adapters.games;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.Event;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.DateTools;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

public class EventViewHolder extends RecyclerView.ViewHolder {

    private Event event;

    private ImageView eventImageView;
    private ProgressBar eventImageProgressView;
    private TextView eventTitleTextView;
    private TextView eventDescriptionTextView;

    private LinearLayout eventRollingTimeContainerLayout;
    private LinearLayout rollingTimeLayout;
    private TextView rollingTimeTextView;
    private LinearLayout rollingTimeAlertLayout;
    private TextView rollingTimeAlertTextView;
    private LinearLayout expiredEventLayout;

    private GamesAdapter.OnEventClickedListener listener;


    public EventViewHolder(View itemView, GamesAdapter.OnEventClickedListener listener) {
        super(itemView);
        eventImageView = (ImageView) itemView.findViewById(R.id.eventImageView);
        eventImageProgressView = (ProgressBar) itemView.findViewById(R.id.eventImageProgressView);
        eventTitleTextView = (TextView) itemView.findViewById(R.id.eventTitleTextView);
        eventDescriptionTextView = (TextView) itemView.findViewById(R.id.eventDescriptionTextView);

        eventRollingTimeContainerLayout = (LinearLayout) itemView.findViewById(R.id.eventRollingTimeContainerLayout);
        rollingTimeLayout = (LinearLayout) itemView.findViewById(R.id.eventRollingTimeLayout);
        rollingTimeTextView = (TextView) itemView.findViewById(R.id.eventRollingTimeTextView);
        rollingTimeAlertLayout = (LinearLayout) itemView.findViewById(R.id.eventRollingTimeAlertLayout);
        rollingTimeAlertTextView = (TextView) itemView.findViewById(R.id.eventRollingTimeAlertTextView);
        expiredEventLayout = (LinearLayout) itemView.findViewById(R.id.eventExpiredLayout);

        this.listener = listener;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEventClicked(event);
                }
            }
        });
    }

    public void setEvent(Event event) {
        this.event = event;

        // Main image
        eventImageView.setScaleType(ImageView.ScaleType.CENTER);
        // Each bind resets the view to the placeholder with CENTER scaling so a reused row does
        // not show the previous event's image. Only a non-null bitmap replaces it, and the
        // progress bar is hidden either way.
        eventImageView.setImageResource(R.mipmap.product_placeholder);
        Ugarit.instance(itemView.getContext())
                .from(event.getSmallPictureUrl())
                .waitView(eventImageProgressView)
                .target(new CallBackListener() {
                    @Override
                    public void callBack(Object tag, Bitmap bitmap) {
                        if (bitmap != null) {
                            eventImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            eventImageView.setImageBitmap(bitmap);
                        }
                        eventImageProgressView.setVisibility(View.INVISIBLE);
                    }
                });

        // Texts
        eventTitleTextView.setText(event.getTitle());
        eventDescriptionTextView.setText(event.getShortDescription());

        // Rolling time
        if (event.getExpirationDate() != null) {
            eventRollingTimeContainerLayout.setVisibility(View.VISIBLE);
            long remainingHours = DateTools.remainingHoursUntil(event.getExpirationDate());
            // Anything under one hour counts as expired, including zero and negative values.
            if (remainingHours < 1) {
                rollingTimeLayout.setVisibility(View.GONE);
                rollingTimeAlertLayout.setVisibility(View.GONE);
                expiredEventLayout.setVisibility(View.VISIBLE);
            } else if (remainingHours < 24) {
                rollingTimeLayout.setVisibility(View.GONE);
                rollingTimeAlertLayout.setVisibility(View.VISIBLE);
                rollingTimeAlertTextView.setText(remainingHours + "h");
                expiredEventLayout.setVisibility(View.GONE);
            } else {
                // Integer division rounds down to whole days, so 50 hours gives 2 and 47 gives 1.
                // Every branch sets all three inner layouts, so a recycled row never shows two of
                // them at once.
                rollingTimeLayout.setVisibility(View.VISIBLE);
                rollingTimeTextView.setText(itemView.getContext().getString(R.string.remaining_days, (remainingHours / 24)));
                rollingTimeAlertLayout.setVisibility(View.GONE);
                expiredEventLayout.setVisibility(View.GONE);
            }
        } else {
            eventRollingTimeContainerLayout.setVisibility(View.GONE);
        }
    }
}
