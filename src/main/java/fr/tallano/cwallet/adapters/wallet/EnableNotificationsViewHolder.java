/*
 * Holds a notifications prompt row: the caller sets the message through
 * setEnableNotificationsMessage, and the button forwards taps to didRequestNotificationActivation
 * on the listener.
 */
package fr.tallano.cwallet.adapters.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.cwallet.R;

public class EnableNotificationsViewHolder extends RecyclerView.ViewHolder {

  private WalletAdapterListener listener;

  private TextView enableNotificationsTextView;

  public EnableNotificationsViewHolder(View itemView, WalletAdapterListener listener) {
    super(itemView);

    this.listener = listener;

    enableNotificationsTextView = (TextView) itemView.findViewById(R.id.notificationsTextView);

    itemView.findViewById(R.id.notificationsButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reads the captured constructor parameter rather than the field; both hold the same
        // listener reference.
        listener.didRequestNotificationActivation();
      }
    });
  }

  public void setEnableNotificationsMessage (String msg) {
    enableNotificationsTextView.setText(msg);
  }
}
