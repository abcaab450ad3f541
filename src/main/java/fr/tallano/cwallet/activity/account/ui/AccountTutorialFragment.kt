/*
 * Shows a swipeable tutorial in a ViewPager2, with a page indicator kept in step with it. On each
 * page selection it also plays that page's animation. The view binding exists only between
 * onCreateView and onDestroyView, and the binding getter must not be used outside that span.
 */
package fr.tallano.cwallet.activity.account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.adapter.AccountTutorialAdapter
import fr.tallano.cwallet.databinding.FragmentAccountTutorialBinding

class AccountTutorialFragment : CWalletFragment() {

    private var _binding: FragmentAccountTutorialBinding? = null
    private lateinit var adapter: AccountTutorialAdapter
    /**
     * Holds the index of the most recently selected page and starts at 0.
     */
    private var position: Int = 0

    /**
     * Throws if it is used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAccountTutorialBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {

        binding.backButton.setOnClickListener { findNavController().popBackStack() }

        adapter = AccountTutorialAdapter()
        // The indicator's page count comes from the adapter's titles, so both show the same number
        // of pages.
        binding.pageControlView.pagecount = adapter.titles.size
        binding.pagerView.adapter = adapter

        binding.pagerView.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // The qualified this is needed because the plain name refers to the callback
                // parameter.
                this@AccountTutorialFragment.position = position
                binding.pageControlView.currentPage = position

                // getHolder can return null when that page's holder is not available, and the safe
                // call then skips the animation.
                val holder = adapter.getHolder(position)
                holder?.playAnimation()
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the views be collected while the fragment is kept on the back
        // stack.
        _binding = null
    }

}
