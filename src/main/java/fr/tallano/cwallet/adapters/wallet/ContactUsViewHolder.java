/*
 * Handles the contact-us button: each tap logs a Firebase event, then either opens an email app
 * chooser addressed to the contact address or opens InfosActivity on its contact section. Which
 * path runs depends on the SDK environment.
 */
package fr.tallano.cwallet.adapters.wallet;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.InfosActivity;

public class ContactUsViewHolder extends RecyclerView.ViewHolder {

  public ContactUsViewHolder(View itemView) {
    super(itemView);

    itemView.findViewById(R.id.contactUsButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Logged before the environment check, so every tap is counted whichever path follows.
        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(itemView.getContext().getString(R.string.firebase_event_service_client));

        CWalletEnvironment environment = CwalletFrSDK.with(itemView.getContext()).getEnvironment();
        // The four Italian and German environments get an email chooser built from a mailto URI.
        // Every other environment, including UAT_FR and PROD_FR, falls through to the in-app page.
        if (environment == CWalletEnvironment.UAT_IT || environment == CWalletEnvironment.PROD_IT || environment == CWalletEnvironment.UAT_DE || environment == CWalletEnvironment.PROD_DE) {
          Intent emailIntent = new Intent(Intent.ACTION_VIEW);
          emailIntent.setData(Uri.parse("mailto:" + itemView.getContext().getString(R.string.contact_us_email )));
          itemView.getContext().startActivity(Intent.createChooser(emailIntent, itemView.getContext().getString(R.string.profile_contact_us)));
        } else {
          // Started from the item view's context, the same context used for the chooser branch.
          Intent intent = new Intent(itemView.getContext(), InfosActivity.class);
          intent.putExtra("from", "settings");
          intent.putExtra("what", "contact");
          itemView.getContext().startActivity(intent);
        }
      }
    });
  }
}
