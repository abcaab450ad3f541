package fr.tallano.cwallet.activity.gdpr

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.adapter.GDPRAdapter
import fr.tallano.cwallet.service.preferences.UserConsent
import fr.tallano.cwallet.service.preferences.UserConsent.UserConsentStatus

/**
 * Privacy settings: one consent switch per embedded vendor. Each toggle is stored at once through
 * UserConsent.
 */
class GDPRSettingsActivity : CWalletActivity() {

    companion object {
        const val LOG_TAG = "GDPRSettingsActivity"
        /**
         * A boolean extra. When it is absent, the screen treats itself as opened from the consent
         * flow.
         */
        const val INTENT_PROFILE_CONTEXT = "profileContext"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gdprsettings)

        // Opened from the profile, the screen can be left with the back button; opened from the
        // consent screen, it is left by validating the choices.
        val profileContext = intent.getBooleanExtra(INTENT_PROFILE_CONTEXT, false)
        val backButton = findViewById<MaterialButton>(R.id.backButton)
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between the two entry points.
        backButton.visibility = if (profileContext) View.VISIBLE else View.INVISIBLE
        backButton.setOnClickListener { finish() }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The list follows the enum's declaration order. Every toggle is written at once:
        // unchecked is stored as DENIED.
        recyclerView.adapter = GDPRAdapter(UserConsent.EmbeddedVendor.entries) { vendor, isChecked ->
            UserConsent.getInstance().setConsent(vendor, if (isChecked) UserConsentStatus.AUTHORIZED else UserConsentStatus.DENIED)
        }

        findViewById<MaterialButton>(R.id.validateButton).setOnClickListener {
            // A vendor never toggled shows its switch off, so validating stores it as denied.
            val userConsent = UserConsent.getInstance()
            // Choices already made are kept. Only undetermined vendors are written.
            UserConsent.EmbeddedVendor.entries.forEach { vendor ->
                if (userConsent.consent(vendor) == UserConsentStatus.NOT_DETERMINED) {
                    userConsent.setConsent(vendor, UserConsentStatus.DENIED)
                }
            }
            finish()
        }
    }
}
