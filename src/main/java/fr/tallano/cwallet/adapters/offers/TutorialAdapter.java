/*
 * Serves a fixed tutorial as a list of steps, built from three parallel arrays of resource ids for
 * images, titles and subtitles.
 */
package fr.tallano.cwallet.adapters.offers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.cwallet.R;

/**
 * Adapter to manage tutorial list in RecyclerView
 */
public class TutorialAdapter extends RecyclerView.Adapter {

    private int[] subtitleIds;
    private int[] titleIds;
    private int[] imageIds;

    /**
     * The arrays are stored without notifying, so call this before the adapter is attached or call
     * notifyDataSetChanged afterwards. titleIds and subtitleIds must be at least as long as
     * imageIds.
     */
    public void setData(int[] imageIds, int[] titleIds, int[] subtitleIds) {
        this.imageIds = imageIds;
        this.titleIds = titleIds;
        this.subtitleIds = subtitleIds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Get layout inflater
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Create new views
        View view = inflater.inflate(R.layout.tutorial_item, parent, false);

        TutorialViewHolder tutorialViewHolder = new TutorialViewHolder(view);

        return tutorialViewHolder;
    }

    /**
     * Step numbers start at one: position 0 is shown as step 1.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TutorialViewHolder) holder).setContent(position + 1, imageIds[position], titleIds[position], subtitleIds[position]);
    }

    @Override
    public int getItemCount() {
        // imageIds alone sets the count, so the list is empty until setData has been called.
        return imageIds != null ? imageIds.length : 0;
    }
}
