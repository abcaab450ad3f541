/*
 * Hosts the connection flow inside a navigation host drawn edge to edge. The caller chooses a
 * context by passing an enum ordinal in the intent. onCreate maps it back to the enum before
 * inflating the layout.
 */
package fr.tallano.cwallet.activity.connection

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.databinding.ActivityConnectionBinding

class ConnectionActivity : CWalletActivity() {
    companion object {
        const val LOG_TAG = "ConnectionActivity"
        const val INTENT_CONNECTION_CONTEXT = "intentConnectionContext"
    }

    enum class ConnectionContext { Standard, Onboarding }

    private lateinit var binding: ActivityConnectionBinding
    /**
     * Readable from outside, but assigned only in onCreate.
     */
    var connectionContext: ConnectionContext = ConnectionContext.Standard
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives 0, which is Standard. A value of 1 gives Onboarding. Out-of-range
        // values such as -1 or 5 also fall back to Standard instead of throwing.
        val navigationIndex = intent.getIntExtra(INTENT_CONNECTION_CONTEXT, ConnectionContext.Standard.ordinal)
        connectionContext = ConnectionContext.entries.toTypedArray().let {
            if (navigationIndex in it.indices) it[navigationIndex] else ConnectionContext.Standard
        }
        binding = ActivityConnectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    private fun initView() {
        enableEdgeToEdge()
        // Edge-to-edge drawing places content under the system bars, so padding the nav host by
        // their insets keeps it visible. The insets are returned unconsumed, so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.nav_host_fragment)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right, bottom = systemBars.bottom)
            insets
        }
    }
}
