/*
 * Hosts the refund flow in a navigation host fragment and picks its start screen at runtime. A
 * non-empty receipt id from the intent starts the graph at the capture-receipt-method screen, with
 * the id passed as the "receiptId" argument. Otherwise the graph starts at the refund screen with
 * no arguments. The id is read before initViews, so the navigation setup can see it. Back presses
 * go to handleDismissRequest.
 */
package fr.tallano.cwallet.activity.refund

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.NavHostFragment
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.databinding.ActivityRefundBinding
import fr.tallano.cwallet.extension.showDecisionMessage

/**
 * Hilt generates Hilt_RefundActivity on top of CWalletActivity, so this class gets injection and
 * keeps that base class.
 */
@AndroidEntryPoint(CWalletActivity::class)
class RefundActivity : Hilt_RefundActivity() {

    private lateinit var binding: ActivityRefundBinding

    /**
     * Null or empty means no receipt was supplied, and the flow starts at the refund screen.
     */
    private var receiptId: String? = null

    companion object {
        const val LOG_TAG = "RefundActivity"
        const val INTENT_RECEIPT_ID = "ReceiptId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        binding = ActivityRefundBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Retrieve receiptId from intent
        receiptId = intent.getStringExtra(INTENT_RECEIPT_ID)

        initViews()

        // Registered with this activity as its lifecycle owner, so back presses run
        // handleDismissRequest instead of closing the activity at once.
        onBackPressedDispatcher.addCallback(this) {
            handleDismissRequest()
        }
    }

    private fun initViews() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.nav_host_fragment)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        initializeNavigation()
    }

    private fun initializeNavigation() {

        // Setup NavController
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        // Programmatically set the start destination
        val graph = navController.navInflater.inflate(R.navigation.refund_nav_graph)
        graph.setStartDestination(
            if (!receiptId.isNullOrEmpty()) R.id.captureReceiptMethodFragment else R.id.refundFragment
        )

        // Apply the modified graph with arguments
        if (!receiptId.isNullOrEmpty()) {
            val initialArgs = bundleOf("receiptId" to receiptId)
            // setGraph with arguments hands receiptId to the start destination.
            navController.setGraph(graph, initialArgs)
        } else {
            navController.graph = graph
        }

    }

    private fun handleDismissRequest() {
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // This holds the host's child FragmentManager, not a fragment. Its back stack holds the
        // screens reached inside the flow.
        val currentFragment = navHostFragment.childFragmentManager

        // If the stack has an entry, back pops one screen. With none, a yes/no dialog appears, and
        // only a yes finishes the activity.
        if (currentFragment.backStackEntryCount > 0) {
            // Pop the fragment back stack
            currentFragment.popBackStack()
        } else {
            // Show confirmation dialog if no backstack
            showDecisionMessage(
                getString(R.string.refund_cancel_alert),
                getString(R.string.yes),
                getString(R.string.no),
                { confirmed ->
                    if (confirmed) finish()
                }
            )
        }
    }

}
