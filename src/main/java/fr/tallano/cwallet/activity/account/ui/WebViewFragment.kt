/*
 * Shows a web page in an embedded WebView chosen from navigation arguments. An explicit url wins;
 * otherwise the url comes from a WebContentType picked by index, which also supplies the title.
 * The WebView stays hidden behind a loading animation until a page finishes, and a main-frame
 * error blanks it and shows a generic error through the parent activity. mailto: and http: links
 * and new-window requests are passed to external apps with ACTION_VIEW. Back presses walk the
 * WebView history before leaving, and isModal only decides whether the back or the close button is
 * visible; both pop the back stack.
 */
package fr.tallano.cwallet.activity.account.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.databinding.FragmentWebViewBinding
import fr.tallano.cwallet.extension.showError

class WebViewFragment: CWalletFragment() {

    private var _binding: FragmentWebViewBinding? = null

    private val binding get() = _binding!!
    private val args by navArgs<WebViewFragmentArgs>()
    private val isModal by lazy { args.isModal }
    /**
     * getOrNull returns null for an out-of-range index, which falls back to GENERIC. With six
     * entries, both -1 and 6 give GENERIC.
     */
    private val webContentType by lazy { WebContentType.entries.getOrNull(args.webContentType) ?: WebContentType.GENERIC }
    private val url by lazy { args.url }

    /**
     * Each entry pairs a title string resource with a default url string resource, and its
     * position is the index the navigation argument selects.
     */
    enum class WebContentType(val title: Int, val url: Int) {
        GENERIC(R.string.blank, R.string.website_rul),
        FAQS(R.string.profile_faq_title, R.string.profile_faq_url),
        PRIVACY_POLICY(R.string.profile_privacy_policy_title, R.string.profile_privacy_policy_url),
        CONTACT_US(R.string.profile_contact_us_title, R.string.profile_contact_us_url),
        TERMS_AND_CONDITIONS(R.string.profile_terms_and_conditions_title, R.string.profile_terms_and_conditions_url),
        LEGAL_NOTICES(R.string.profile_legal_notices_title, R.string.profile_legal_notices_url)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
    }

    private fun initViews() {
        // --- Close and Back button display
        if (isModal) {
            // INVISIBLE rather than GONE keeps the hidden button's space, so the title does not
            // shift between modal and non-modal use.
            binding.backButton.visibility = View.INVISIBLE
            binding.closeButton.visibility = View.VISIBLE
        } else {
            binding.backButton.visibility = View.VISIBLE
            binding.closeButton.visibility = View.INVISIBLE
        }
        // --- Close and Back button action
        binding.backButton.setOnClickListener { findNavController().popBackStack() }
        binding.closeButton.setOnClickListener { findNavController().popBackStack() }

        // --- WebView Settings
        binding.webview.settings.javaScriptEnabled = true
        // With multiple windows on, requests such as target=_blank go to onCreateWindow below
        // instead of loading in place.
        binding.webview.settings.setSupportMultipleWindows(true)

        // --- WebView display
        binding.webview.visibility = View.GONE
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Runs for every finished page, including the empty page loaded after an error, so
                // the WebView then shows blank content.
                binding.webview.visibility = View.VISIBLE
                binding.loadingAnimationView.visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val urlString = request.url.toString()
                // Returning true stops the WebView from loading these itself. The match is on the
                // "http:" prefix, so https links return super's result and load inside the
                // WebView.
                if (urlString.startsWith("mailto:") || urlString.startsWith("http:")) {
                    startActivity(Intent(Intent.ACTION_VIEW, request.url))
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                // Failures of sub-resources such as images or scripts are ignored; only a
                // main-frame failure replaces the page and shows the error.
                if (!request.isForMainFrame) return
                binding.loadingAnimationView.visibility = View.GONE
                binding.webview.loadData("<html></html>", "text/html", null);
                parentActivity?.showError(this@WebViewFragment.getString(R.string.error_generic))
            }
        }

        // --- WebView Client Listener
        binding.webview.webChromeClient = object : WebChromeClient() {
            // Opens the link from the last hit test externally; when extra is null, nothing opens.
            // Returning false tells the WebView no window was created, so resultMsg is never sent.
            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                val result = view.hitTestResult
                val data = result?.extra?.let { Uri.parse(it) }
                data?.let { startActivity(Intent(Intent.ACTION_VIEW, it)) }
                return false
            }
        }

        // --- WebView Loading
        binding.titleTextView.text = getString(webContentType.title)
        // A url argument overrides the type's default url, but the title still comes from
        // webContentType. For example, a caller url with GENERIC gets the blank title.
        url?.let { loadUrl(it) } ?: loadUrl(getString(webContentType.url))

        // --- Back Press Handling
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            if (binding.webview.canGoBack()) {
                binding.webview.goBack()
            } else {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Resets to the loading state before each load; onPageFinished or onReceivedError undo it.
     */
    private fun loadUrl(url: String) {
        binding.webview.visibility = View.GONE
        binding.loadingAnimationView.visibility = View.VISIBLE
        binding.webview.loadUrl(url)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reading binding throws, and the WebView is no longer referenced from the
        // fragment.
        _binding = null
    }
}
