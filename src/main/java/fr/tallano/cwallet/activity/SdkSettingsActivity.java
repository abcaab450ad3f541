/*
 * Lists every GDPRHelper.ConfigurableSDK constant in a ListView through SdkAcceptationAdapter,
 * under the privacy preferences title. The back button closes the screen with the slide-out
 * transition.
 */
package fr.tallano.cwallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import fr.tallano.cwallet.GDPRHelper;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.adapters.SdkAcceptationAdapter;

public class SdkSettingsActivity extends CwalletActivity implements View.OnClickListener {

    private ListView mListView;
    private SdkAcceptationAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_settings);
        ((TextView) findViewById(R.id.sdkSettingsTitleTextView)).setText(getString(R.string.privacy_preferences_title));
        findViewById(R.id.sdkSettingsBackButton).setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.sdkSettingsListView);
        // values() returns the enum constants in declaration order, so the rows follow the enum.
        GDPRHelper.ConfigurableSDK[] sdks = GDPRHelper.ConfigurableSDK.values();
        mAdapter = new SdkAcceptationAdapter(this, sdks);

        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sdkSettingsBackButton) {
            // This class does not override finish, so the transition is started explicitly after
            // it.
            finish();
            startSlideOut();
        }
    }
}
