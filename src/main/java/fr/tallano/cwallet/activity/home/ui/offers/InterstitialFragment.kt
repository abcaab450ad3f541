/*
 * Shows a full-screen interstitial taken from the navigation arguments. It sets the background
 * from the banner colour, loads the banner image with Glide and wires up two ways out. The close
 * button only goes back. Tapping the banner reports the view to the activity-scoped view model,
 * posts a fragment result carrying the interstitial id, and then goes back. That lets the previous
 * screen tell a banner tap apart from a plain close. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import androidx.fragment.app.Fragment
import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.model.Interstitial
import fr.tallano.cwallet.databinding.FragmentInterstitialBinding
import fr.tallano.cwallet.viewmodel.InterstitialViewModel

@AndroidEntryPoint(Fragment::class)
class InterstitialFragment : Hilt_InterstitialFragment() {

    companion object {
        const val LOG_TAG = "InterstitialFragment"
        const val INTERSTITIAL_ID_KEY: String = "interstitialId"
        const val RESULT_KEY: String = "destinationResult"
    }

    private var _binding: FragmentInterstitialBinding? = null

    private val args: InterstitialFragmentArgs by navArgs()
    /**
     * The view model is scoped to the host activity, so it is shared with that activity's other
     * fragments and outlives this fragment.
     */
    private val interstitialViewModel : InterstitialViewModel by activityViewModels()

    /**
     * The value is lazy, so the arguments are read on first use, once the fragment already holds
     * its arguments.
     */
    private val interstitial: Interstitial by lazy {
        args.interstitial
    }

    /**
     * Using the binding before onCreateView or after onDestroyView throws, because _binding is
     * null then.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInterstitialBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Color.parseColor throws on a missing or malformed colour; the background then stays as
        // it is.
        runCatching { Color.parseColor(interstitial.banner.backgroundColor) }.getOrNull()?.let { binding.root.setBackgroundColor(it) }

        interstitial.banner?.let { banner ->
            if (banner.mediaUrl != null) {
                Glide.with(this)
                    .load(interstitial.banner.mediaUrl)
                    .fitCenter()
                    .placeholder(R.mipmap.default_avatar)
                    .into(binding.bannerImage)
            }
        }

        binding.closeButton.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        binding.bannerImage.setOnClickListener {
            interstitialViewModel.sendMediaViewed(interstitial.banner)
            // The result is set before going back, so it is waiting for the previous fragment when
            // that fragment becomes active again.
            setFragmentResult(RESULT_KEY, bundleOf(INTERSTITIAL_ID_KEY to interstitial.id))
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Glide is cleared while the binding is still set, because the binding getter throws once
        // _binding is null.
        Glide.with(this).clear(binding.bannerImage)
        _binding = null
    }
}
