package fr.tallano.cwallet.activity.gdpr

import android.content.Intent
import android.os.Bundle
import com.google.android.material.button.MaterialButton
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.service.preferences.UserConsent

/**
 * The privacy consent screen shown on first run (and again when the consent version rises): the
 * user accepts or refuses every embedded vendor at once, or customizes the choices one by one.
 */
class GDPRActivity : CWalletActivity() {

    companion object {
        const val LOG_TAG = "GDPRActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gdpr)

        // Consent is stored for every vendor before finishing, so the caller sees the new state.
        findViewById<MaterialButton>(R.id.accept).setOnClickListener {
            UserConsent.getInstance().acceptAllVendors()
            finish()
        }

        findViewById<MaterialButton>(R.id.deny).setOnClickListener {
            UserConsent.getInstance().refuseAllVendors()
            finish()
        }

        // The settings screen stores each choice; leaving it without validating leaves consent
        // undetermined, so the home screen shows this screen again.
        findViewById<MaterialButton>(R.id.secondaryAction).setOnClickListener {
            startActivity(Intent(this, GDPRSettingsActivity::class.java))
            // Finishing keeps this screen out of the back stack, so leaving settings does not land
            // on it.
            finish()
        }
    }
}
