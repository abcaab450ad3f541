/*
 * Fills one tutorial step cell with a formatted step label, an image and two strings, all resolved
 * from resource ids that the adapter supplies.
 */
package fr.tallano.cwallet.adapters.offers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.cwallet.R;

public class TutorialViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private TextView stepTextView;
    private TextView titleTextView;
    private TextView detailTextView;

    /**
     * Initialise the tutorial list item cell view.
     *
     * @param view is the subview referencing the layout
     */
    public TutorialViewHolder(View view) {
        super(view);

        this.imageView = view.findViewById(R.id.tutorialImageView);
        this.stepTextView = view.findViewById(R.id.tutorialStepTextView);
        this.titleTextView = view.findViewById(R.id.tutorialTitleTextView);
        this.detailTextView = view.findViewById(R.id.tutorialDetailTextView);
    }

    /**
     * Set view content
     */
    public void setContent(int stepId, int imageId, int titleId, int subtitleId) {
        // stepId is passed as the format argument of the offer_tutorial_step string resource.
        this.stepTextView.setText(itemView.getContext().getString(R.string.offer_tutorial_step, stepId));
        // Each id must name an existing resource of the right type, or the lookup fails when the
        // cell is bound.
        this.imageView.setImageResource(imageId);
        this.titleTextView.setText(itemView.getContext().getString(titleId));
        this.detailTextView.setText(itemView.getContext().getString(subtitleId));
    }
}
