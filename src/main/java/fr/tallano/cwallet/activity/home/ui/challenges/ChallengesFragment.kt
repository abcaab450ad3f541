/*
 * Shows a retailer's challenges web page in a WebView under a native header that displays the
 * user's savings and the selected retailer. It only does so for an authenticated user with a
 * partner retailer; otherwise it switches the tab bar to the offers tab. Savings come from the
 * activity-shared GainViewModel, and the home URL is loaded after refreshing the access token when
 * one is due. Scrolling the page shrinks the header by up to its collapsible part and pushes the
 * new height into the page through JavaScript, which moves a spacer and the elements marked as
 * fixed. The WebView client creates that spacer and marks those elements on each page load, and
 * sends social network and external-link URLs to an outside browser.
 */
package fr.tallano.cwallet.activity.home.ui.challenges

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.activity.home.TabBarActivity
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.RefreshAccessTokenListener
import fr.tallano.cwallet.databinding.FragmentChallengesBinding
import fr.tallano.cwallet.extension.currencyString
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.view.misc.TabBarView
import fr.tallano.cwallet.viewmodel.GainViewModel

import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder
import java.io.UnsupportedEncodingException

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ChallengesFragment : CWalletFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentChallengesBinding? = null
    /**
     * The last URL loaded by loadHome, compared against in doUpdateVisitedHistory.
     */
    private var homeURL: String? = null
    /**
     * These three heights stay 0 until setupCollapsibleHeaderBehaviour measures them after layout.
     */
    private var totalHeaderHeight: Int = 0
    private var fixedHeaderHeight: Int = 0
    /**
     * The header height that scrolling can remove, equal to totalHeaderHeight minus
     * fixedHeaderHeight.
     */
    private var collapsibleHeaderHeight: Int = 0
    private var tabBarActivity: TabBarActivity? = null

    /**
     * Set from gainViewModel.userGain, or reset to 0.0 while signed out, and displayed by
     * refreshHeader.
     */
    internal var userSavings: Double = 0.0
    internal val gainViewModel: GainViewModel by activityViewModels()

    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentChallengesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        initViews()
        val currentRetailer = parentActivity?.retailersViewModel?.currentRetailer?.value
        // Any one of these three conditions redirects to offers; initViews and observeViewModel
        // still run in both branches.
        if (!AuthenticationManager.with(requireContext()).isAuthenticated || currentRetailer == null || currentRetailer.isPartner().not()) {
            tabBarActivity?.selectTab(TabBarView.TabItem.OFFERS)
        }
        else {
            loadUserSavings()
            loadHome()
        }
        observeViewModel()
    }

    override fun onDestroyView() {

        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {

        super.onResume()
        // When the token is due for a refresh, loadHome refreshes it before loading the page
        // again.
        if (AuthenticationManager.with(context).accessTokenNeedsRefresh()) {
            loadHome()
        }
    }

    override fun onAttach(context: Context) {

        super.onAttach(context)
        // With any other host, tabBarActivity stays null and every tab bar call in this class does
        // nothing.
        if (context is TabBarActivity) {
            this.tabBarActivity = context
        }
    }

    override fun onDetach() {

        super.onDetach()
        this.tabBarActivity = null
    }

    private fun initViews() {

        parentActivity?.hideLoading()

        binding.walletAction.setOnClickListener {

            // The wallet opens only after the user is signed in.
            parentActivity?.performActionWhenSignedIn {
                parentActivity?.launchWallet { result ->
                    // Wallet result RESULT_REFUND_TO_OFFERS leads back to the offers tab
                    if (result.resultCode == CWalletActivity.RESULT_REFUND_TO_OFFERS)
                        tabBarActivity?.selectTab(TabBarView.TabItem.OFFERS)
                    else
                        loadUserSavings()
                }
            }
        }

        binding.accountAction.setOnClickListener {

            parentActivity?.launchAccount { loadUserSavings() }
        }

        binding.selectRetailerView.setOnClickListener {

            // After a retailer is picked, savings are fetched again and the header is redrawn; the
            // web page is not reloaded here.
            parentActivity?.showSelectChallengesRetailerDialog {
                loadUserSavings()
                refreshHeader()
            }
        }

        refreshHeader()
        setupCollapsibleHeaderBehaviour()
        // The scripts injected with evaluateJavascript rely on JavaScript being enabled.
        binding.webview.webViewClient = TotemWebViewClient()
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true
    }

    private fun observeViewModel() {

        // The collectors run while the view is at least STARTED and are cancelled below that
        // state, so they do not touch the binding after onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                launch {
                    gainViewModel.userGain
                        .collectLatest { result ->
                            if (AuthenticationManager.with(context).isAuthenticated) {
                                userSavings = result
                                refreshHeader()
                            }
                        }
                }

                launch {
                    gainViewModel.errorMessage.collectLatest { error ->
                        if (error.isNotEmpty()) {
                            parentActivity?.let { it.showError(error) }
                            gainViewModel.clearErrorMessage()
                        }
                    }
                }
            }
        }
    }

    internal fun refreshHeader() {

        binding.userSavings.text = userSavings.currencyString()
        val currentRetailer = parentActivity?.retailersViewModel?.currentRetailer?.value
        binding.selectRetailerView.retailer = currentRetailer
    }

    private fun setupCollapsibleHeaderBehaviour() {

        // Posted so the header is measured first; read any earlier, these heights would be 0.
        view?.post {

            totalHeaderHeight = binding.header.height
            fixedHeaderHeight = binding.headerFixed.height
            collapsibleHeaderHeight = totalHeaderHeight - fixedHeaderHeight

            // dy is positive when scrolling down.
            binding.webview.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->

                val dy = scrollY - oldScrollY
                handleScroll(dy)
            }
        }
    }

    private fun handleScroll(
        dy: Int
    ) {

        // Uses the absolute scrollY rather than dy, so the header size depends only on position.
        // With total 300 and fixed 100, collapsible is 200: a scrollY of 50 gives height 250 and
        // alpha 0.75, and a scrollY of 500 gives height 100 and alpha 0.
        val consumedScroll = binding.webview.scrollY.coerceIn(0, collapsibleHeaderHeight)
        val newHeaderHeight = totalHeaderHeight - consumedScroll

        val headerLayoutParams = binding.header.layoutParams
        headerLayoutParams.height = newHeaderHeight
        binding.header.layoutParams = headerLayoutParams

        val collapsibleContentAlpha = 1f - (consumedScroll.toFloat() / collapsibleHeaderHeight.toFloat())
        binding.headerCollapsible.alpha = collapsibleContentAlpha
        val collapsibleLayoutParams = binding.headerCollapsible.layoutParams
        // Kept at full height so that only its alpha changes while the outer header shrinks.
        collapsibleLayoutParams.height = collapsibleHeaderHeight
        binding.headerCollapsible.layoutParams = collapsibleLayoutParams

        // Converts the header height from pixels to CSS pixels, for example 250 px at density 2.5
        // gives an offset of 100. The script resizes the spacer and moves the elements marked in
        // onPageFinished.
        val javascript = """
        (function() {
            const OFFSET = ${newHeaderHeight / resources.displayMetrics.density};

            // Mettre à jour la hauteur du spacer
            const spacer = document.getElementById("android-header-spacer");
            if (spacer) {
                spacer.style.height = OFFSET + "px";
            }

            // Repositionner les éléments marqués comme fixes
            const fixedElements = document.querySelectorAll("[data-android-fixed='true']");
            fixedElements.forEach(el => {
                el.style.setProperty("top", OFFSET + "px", "important");
            });
        })();
    """.trimIndent()

        binding.webview.evaluateJavascript(javascript, null)

        // Scroll steps of 10 px or less leave the tab bar as it is.
        if (dy > 10) {
            tabBarActivity?.hideTabBar()
        } else if (dy < -10) {
            tabBarActivity?.showTabBar()
        }
    }

    private fun loadHome() {

        binding.webview.clearHistory()
        // Nothing is loaded when there is no current retailer.
        val currentRetailer = parentActivity?.retailersViewModel?.currentRetailer?.value ?: return

        if (AuthenticationManager.with(requireContext()).accessTokenNeedsRefresh()) {

            val userId = AuthenticationManager.with(requireContext()).customerId
            val refreshToken = AuthenticationManager.with(requireContext()).refreshToken

            // The home URL is built and loaded only after the refresh succeeds.
            CwalletFrSDK.with(requireContext()).refreshAccessToken(userId, refreshToken, object : RefreshAccessTokenListener {

                override fun onRefreshAccessTokenSucceed() {

                    // The callback runs asynchronously. After onDestroyView _binding is null,
                    // so nothing is loaded.
                    val currentBinding = _binding ?: return
                    homeURL = CwalletFrSDK.with(context).getTotemHomeURL(currentRetailer.retailerId)
                    currentBinding.webview.loadUrl(homeURL!!)
                }

                override fun onRefreshAccessTokenFailed(exception: CWalletException) {

                    // On failure only the error is shown and the WebView keeps its current page.
                    parentActivity?.let { it.showError(exception.message) }
                }
            })
        }
        else {

            // Cancels any load in progress before the new URL starts.
            binding.webview.stopLoading()
            homeURL = CwalletFrSDK.with(context).getTotemHomeURL(currentRetailer.retailerId)
            binding.webview.loadUrl(homeURL!!)
        }
    }

    private fun loadUserSavings() {

        if (AuthenticationManager.with(requireContext()).isAuthenticated) {
            // The result arrives through userGain, which observeViewModel collects.
            gainViewModel.fetchGain()
        }
        else {
            userSavings = 0.0
            refreshHeader()
        }
    }

    private inner class TotemWebViewClient : WebViewClient() {

        /**
         * Hosts are matched by suffix, so subdomains of this host match too.
         */
        private val EXTERNAL_LINK_HOST = "open-external.wallet-links.example"
        private val EXTERNAL_LINK_URL_PARAM = "url"

        private val SOCIAL_NETWORKS_HOSTS = arrayOf(
            "twitter.com",
            "facebook.com",
            "instagram.com"
        )

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val href = request.url.toString()
            try {
                // java.net.URL throws MalformedURLException for schemes it has no handler for;
                // such links fall through to return false.
                val hrefUrl = URL(href)
                val hrefHost = hrefUrl.host
                if (hrefHost != null) {
                    val host = hrefHost.lowercase()
                    for (SOCIAL_NETWORK_HOST in SOCIAL_NETWORKS_HOSTS) {
                        // A suffix match, so a host such as m.facebook.com is also opened outside
                        // the app.
                        if (host.endsWith(SOCIAL_NETWORK_HOST)) {
                            launchWebBrowser(href)
                            return true
                        }
                    }

                    if (host.endsWith(EXTERNAL_LINK_HOST)) {
                        val qm = getQueryMap(hrefUrl.query)
                        val destinationURL = qm[EXTERNAL_LINK_URL_PARAM]

                        if (destinationURL != null) {
                            launchWebBrowser(destinationURL)
                            return true
                        }
                    }
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }

            // Returning false lets the WebView load the link itself.
            return false
        }


        /**
         * Runs after each page load, using the header's current height as the offset. It inserts a
         * spacer at the top of the body so content starts below the native header. It marks fixed
         * elements whose top is at most 10 and moves them down to the offset. A MutationObserver
         * repeats both steps for nodes added later, and the marked elements are the ones
         * handleScroll later moves.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            val javascript = """
        (function() {
            const OFFSET = ${binding.header.height / resources.displayMetrics.density};
            const SPACER_ID = "android-header-spacer";

            function createSpacer() {
                const spacer = document.createElement("div");
                spacer.id = SPACER_ID;
                spacer.style.height = OFFSET + "px";
                spacer.style.width = "100%";
                spacer.style.display = "block";
                spacer.style.position = "relative";
                spacer.style.zIndex = "-1";
                spacer.style.pointerEvents = "none";
                spacer.style.background = "transparent";
                return spacer;
            }

            function markAndAdjustFixedElements() {
                const elements = document.querySelectorAll("*");
                elements.forEach(el => {
                    const style = window.getComputedStyle(el);
                    const top = parseInt(style.top || "0");

                    if (style.position === "fixed" && top <= 10 && !el.hasAttribute("data-android-fixed")) {
                        el.setAttribute("data-android-fixed", "true");
                        el.style.setProperty("top", OFFSET + "px", "important");
                    }
                });
            }

            // Injecter le spacer si absent
            if (!document.getElementById(SPACER_ID)) {
                document.body.insertBefore(createSpacer(), document.body.firstChild);
            }

            // Premier passage
            markAndAdjustFixedElements();

            // Surveiller le DOM : si un nouveau fixed arrive, on le marque
            const observer = new MutationObserver(() => {
                if (!document.getElementById(SPACER_ID)) {
                    document.body.insertBefore(createSpacer(), document.body.firstChild);
                }
                markAndAdjustFixedElements();
            });

            observer.observe(document.body, { childList: true, subtree: true });
        })();
    """.trimIndent()

            view?.evaluateJavascript(javascript, null)
        }

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {

            // Both branches show the tab bar, so the URL does not change the outcome.
            if (url != null && (url.equals(homeURL, ignoreCase = true) || url.equals(CwalletFrSDK.getTotemBaseURL(), ignoreCase = true))) {
                tabBarActivity?.showTabBar()
            }
            else {
                tabBarActivity?.showTabBar()
            }
        }

        private fun getQueryMap(query: String?): Map<String, String> {
            val map: MutableMap<String, String> = LinkedHashMap()
            if (query == null) {
                return map
            }
            try {
                val params = query.split("&")
                for (param in params) {
                    val p = param.split("=")
                    if (p.size == 2) {
                        val name = URLDecoder.decode(p[0], "UTF-8")
                        val `object` = URLDecoder.decode(p[1], "UTF-8")
                        map[name] = `object`
                    }
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            return map
        }


        private fun launchWebBrowser(url: String) {
            // An ACTION_VIEW intent on the URL, handled by whichever app the system picks.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }
    }

    companion object {

        const val FRAGMENT_TAG = "ChallengesFragment"
    }
}
