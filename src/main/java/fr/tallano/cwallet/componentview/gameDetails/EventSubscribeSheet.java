/*
 * Shows an event's call-to-action button inside a rounded frame. The frame is visible only while
 * an Event is set, and the button then carries that event's label. Click listeners given to the
 * sheet are attached to the button instead.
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

import fr.tallano.couponnetwork.cwallet.sdk.model.Event;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.RoundedFrameLayout;

public class EventSubscribeSheet extends RoundedFrameLayout {

    private MaterialButton subscribeButton;
    /**
     * Holds the last value passed to setEvent, including null; it is read only there.
     */
    private Event event;

    public EventSubscribeSheet(@NonNull Context context) {
        super(context);
        this.initViews();
    }

    public EventSubscribeSheet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public EventSubscribeSheet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    public EventSubscribeSheet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initViews();
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.v_event_subscribe_sheet, this, true);

        this.subscribeButton = rootView.findViewById(R.id.eventSubscribetButton);
        // The tint is applied once here. setEvent changes only the label, so every event shares
        // the same button colours.
        this.subscribeButton.setBackgroundTintList(ContextCompat.getColorStateList(this.getContext(), R.color.ceruleanblue_button_selector));
    }

    public void setEvent(Event event) {

        this.event = event;

        // A null event hides the whole sheet with GONE, so it takes no layout space. The button
        // keeps its previous label while hidden.
        if(this.event != null) {
            this.setVisibility(VISIBLE);
            this.subscribeButton.setText(this.event.getButtonLabel());
        } else {
            this.setVisibility(GONE);
        }
    }

    /**
     * Clicks go to the inner button only. A tap on the frame outside the button fires nothing, and
     * the listener is never set on the sheet itself.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        this.subscribeButton.setOnClickListener(listener);
    }
}
