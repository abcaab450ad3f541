/*
 * Makes every fragment require a CWalletActivity host, keeping it in parentActivity from attach
 * until detach and creating the analytics instance on attach. Both view models are scoped to the
 * host activity, so fragments of one activity share them.
 */
package fr.tallano.cwallet.activity

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.viewmodel.RetailersViewModel
import fr.tallano.cwallet.viewmodel.UserViewModel

// Base class for fragments giving access to the parent activity and Firebase Analytics
@AndroidEntryPoint(Fragment::class)
open class CWalletFragment : Hilt_CWalletFragment() {
    protected lateinit var firebaseAnalytics: FirebaseAnalytics
    var parentActivity: CWalletActivity? = null
        protected set

    val retailersViewModel: RetailersViewModel by activityViewModels()
    val userViewModel: UserViewModel by activityViewModels()

    open override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host makes attach fail with ClassCastException.
        parentActivity = if (context !is CWalletActivity) {
            throw ClassCastException("$context must be a CWalletActivity")
        } else {
            context
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    override fun onDetach() {
        super.onDetach()
        // After detach parentActivity is null, so code running later must handle null.
        parentActivity = null
    }

    companion object {
        const val RESULT_OFFER_KEY = "offer"
    }
}
