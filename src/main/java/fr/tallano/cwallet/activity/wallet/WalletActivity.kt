/*
 * Hosts the wallet screen. onCreate turns on edge-to-edge drawing, inflates the view binding, sets
 * it as content and then calls initViews. initViews pads the container by the system bar insets so
 * its content stays clear of the status and navigation bars.
 */
package fr.tallano.cwallet.activity.wallet

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.databinding.ActivityWalletBinding
import fr.tallano.cwallet.viewmodel.WalletViewModel

@AndroidEntryPoint(CWalletActivity::class)
class WalletActivity : Hilt_WalletActivity() {

    companion object {
        const val LOG_TAG = "WalletActivity"
        const val INTENT_RETAILER_ID = "retailerId"
    }

    /**
     * viewModels() creates this view model lazily on first access and scopes it to the activity,
     * so it survives configuration changes.
     */
    val walletViewModel: WalletViewModel by viewModels()
    private lateinit var binding: ActivityWalletBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enable Edge-To-Edge
        enableEdgeToEdge()
        binding = ActivityWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This must follow setContentView, because findViewById(R.id.container) needs the inflated
        // layout.
        initViews()
    }

    private fun initViews() {
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.container)
        ) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Apply padding dynamically
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }
}
