/*
 * Wraps the add-loyalty-card invitation row. At construction it finds the add button in the
 * inflated item and forwards each tap to the listener it was given. The offers adapter passes
 * itself as that listener.
 */
package fr.tallano.cwallet.adapters.offers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.cwallet.R;

public class AddLoyaltyCardViewHolder extends RecyclerView.ViewHolder {

    public interface OnAddLoyaltyCardClickedListener {
        void onAddLoyaltyCardClicked();
    }

    private OnAddLoyaltyCardClickedListener onAddLoyaltyCardClicked;

    public AddLoyaltyCardViewHolder(@NonNull View itemView, OnAddLoyaltyCardClickedListener onAddLoyaltyCardClicked) {
        super(itemView);
        this.onAddLoyaltyCardClicked = onAddLoyaltyCardClicked;
        View addLoyaltyCardBtn = itemView.findViewById(R.id.loyaltyCardAddButton);
        addLoyaltyCardBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is read from the field on each tap. When it is null, the tap does
                // nothing.
                OnAddLoyaltyCardClickedListener listener = AddLoyaltyCardViewHolder.this.onAddLoyaltyCardClicked;
                if (listener != null) {
                    listener.onAddLoyaltyCardClicked();
                }
            }
        });
    }
}
