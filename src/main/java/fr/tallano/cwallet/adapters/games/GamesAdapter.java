/*
 * Shows games and events in one RecyclerView list, with all games first and then all events.
 * getItemViewType tells the two apart by comparing the position with the number of games.
 * onCreateViewHolder inflates a different layout and holder for each type, each with its own
 * listener. onBindViewHolder turns the list position back into an index in the right collection.
 */
package fr.tallano.cwallet.adapters.games;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.Event;
import fr.tallano.couponnetwork.cwallet.sdk.model.Events;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;
import fr.tallano.cwallet.R;

public class GamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values returned by getItemViewType. RecyclerView passes them back to onCreateViewHolder and
     * keeps holders of different types apart when it reuses rows.
     */
    private static final int EVENT_VIEW_TYPE   = 0;
    private static final int GAME_VIEW_TYPE    = 1;

    private Events events;
    private OnEventClickedListener eventListener;
    private Games games;
    private OnGameClickedListener gameListener;


    public interface OnEventClickedListener {
        public void onEventClicked(Event event);
    }

    public interface OnGameClickedListener {
        public void onGameClicked(Game game);
    }


    public GamesAdapter(Events events, OnEventClickedListener eventListener, Games games, OnGameClickedListener gameListener) {
        this.events = events;
        this.eventListener = eventListener;
        this.games = games;
        this.gameListener = gameListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (viewType == EVENT_VIEW_TYPE) {
            return new EventViewHolder(inflater.inflate(R.layout.event_list_item, parent, false), eventListener);
        } else {
            return new GameViewHolder(inflater.inflate(R.layout.game_list_item, parent, false), gameListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Events start after the games, so the game count is subtracted: with 3 games and 2
        // events, positions 3 and 4 map to events 0 and 1.
        if (getItemViewType(position) == EVENT_VIEW_TYPE) {
            ((EventViewHolder) holder).setEvent(events.get(position - games.size()));
        } else {
            ((GameViewHolder) holder).setGame(games.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < games.size()) {
            return GAME_VIEW_TYPE;
        } else {
            return EVENT_VIEW_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        // Both collections must be non-null, since each size is read here and in getItemViewType.
        return events.size() + games.size();
    }
}
