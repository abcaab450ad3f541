/*
 * Shows the current retailer's totem home page in a WebView, under a header with the retailer and
 * a wallet rewards counter. The header and the host activity's tab bar are hidden whenever the
 * WebView leaves the home page. On view creation, and on resume when the access token needs a
 * refresh, loadHomeURL loads the home URL, refreshing the token first when the authentication
 * manager asks for it. loadWallet fetches the basket and the gain rewards in parallel, and two
 * waiting flags let the header count refresh only once both fetches have reported back. The
 * WebView client tells home from inner pages through visited history and sends social network and
 * external links to the system browser.
 */
package fr.tallano.cwallet.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.RefreshAccessTokenListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.GetBasketListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.gain.listeners.GetGainRewardsListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItem;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItemOffLine;
import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;
import fr.tallano.couponnetwork.cwallet.sdk.model.Receipt;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Reward;
import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.activity.HomeActivity;
import fr.tallano.cwallet.activity.WalletActivity;
import fr.tallano.cwallet.componentview.RetailerHeaderView;
import fr.tallano.cwallet.componentview.WalletHeaderView;
import fr.tallano.cwallet.listeners.OnRetailerSelectedListener;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.DateTools;
import fr.tallano.ugarit.Ugarit;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment qui permet d'afficher la page d'accueil du totem.
 */
public class TotemFragment extends CwalletFragment {

    public static final String FRAGMENT_TAG = "totem";

    /**
     * Hosts whose links, or links to any subdomain of them, open in the system browser instead of
     * the WebView; hostMatches compares them without regard to case.
     */
    private static final String[] SOCIAL_NETWORKS_HOSTS = {
            "twitter.com",
            "facebook.com",
            "instagram.com"
    };
    /**
     * Links to this host or a subdomain of it are never loaded in the WebView; the value of their
     * url query parameter names the page to open in the system browser.
     */
    private static final String EXTERNAL_LINK_HOST = "open-external.app.example";
    private static final String EXTERNAL_LINK_URL_PARAM = "url";

    /**
     * Duration in milliseconds of the header fade and slide animations.
     */
    private static final long NAV_ANIMATION_DURATION = 200;
    private RelativeLayout navbarLayout;
    private WalletHeaderView walletHeaderView;
    private RetailerHeaderView retailerHeaderView;
    private FrameLayout webViewContainerLayout;
    private WebView webView;

    /**
     * Last URL loaded as home; doUpdateVisitedHistory compares visited URLs against it, and while
     * it is still null every visited page is treated as an inner page.
     */
    private String homeURL;

    /**
     * Current state of the header bar, kept so that setNavBarVisibility animates only on a real
     * change unless forced.
     */
    private boolean navbarHidden;
    
    /**
     * Starts true so the home layout with header and tab bar is the default; onResume reapplies
     * it, and onBackPressed reads it to know whether the WebView is on an inner page.
     */
    private boolean navigationViewsVisible = true;

    /**
     * Set by loadWallet and cleared by the matching listener on success or failure; while either
     * flag is true, refreshWalletHeaderView leaves the counter untouched, so it never shows a
     * half-loaded count.
     */
    private boolean isWaitingForBasketReload;
    private boolean isWaitingForGainReload;

    public static TotemFragment newInstance() {
        return new TotemFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_totem, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // The home page can only be loaded once initViews has bound the WebView.
        loadHomeURL();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Headers are first drawn from cached application data, then loadWallet starts fresh
        // fetches that redraw the counter once both complete.
        refreshRetailerHeaderView();
        refreshWalletHeaderView();
        loadWallet();

        // Si le token a besoin d'être rafraîchi on demande son rafraîchissement
        if (AuthenticationManager.with(getContext()).accessTokenNeedsRefresh()) {
            loadHomeURL();
        }

        // The forced call reapplies the remembered navigation state to the tab bar, header and
        // WebView margins even though that state has not changed.
        showNavigationViews(navigationViewsVisible, false, true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onBackPressed() {
        // Back walks the WebView history only on an inner page, where navigation is hidden; on the
        // home page, or with no history, false lets the host handle back.
        if (webView.canGoBack() && !navigationViewsVisible) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private void initViews(View view) {
        navbarLayout = view.findViewById(R.id.totemHeaderLayout);

        retailerHeaderView = view.findViewById(R.id.totemSelectRetailerView);
        retailerHeaderView.setVisibility(FrameLayout.VISIBLE);
        retailerHeaderView.setOnClickListener(this);

        walletHeaderView = view.findViewById(R.id.totemBasketView);
        walletHeaderView.setOnClickListener(this);

        webViewContainerLayout = view.findViewById(R.id.totemWebViewLayout);

        webView = view.findViewById(R.id.totemWebView);
        // JavaScript is enabled for the totem pages, and the wide view port setting lets them use
        // their own viewport width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // Every page change goes through TotemWebViewClient, which drives header visibility and
        // external links.
        webView.setWebViewClient(new TotemWebViewClient());
    }

    private void refreshRetailerHeaderView() {
        // Without a current retailer, the header keeps whatever it showed before.
        if (mApp.getCurrentRetailer() != null) {
            retailerHeaderView.setRetailerName(mApp.getCurrentRetailer().getName());
            Ugarit.instance(getContext()).from(mApp.getCurrentRetailer().getUrlLogo()).target(retailerHeaderView.getLogoImageView());
        }
    }

    private void refreshWalletHeaderView() {
        // Example: after loadWallet both flags are true; the basket listener clears its flag and
        // calls here with no effect, then the rewards listener clears the other and this block
        // counts from both fresh results.
        if (!isWaitingForBasketReload && !isWaitingForGainReload) {
            int gainRewardsCount = 0;
            int gainRewardsRefusedCount = 0;

            // Nombre de récompense de gain postées
            Baskets baskets = mApp.getLstBaskets();
            if (baskets != null) {
                for (BasketItem basketItem : baskets) {
                    // Offline basket items always count; other items count only with status
                    // activated or pendingSubmission, so 2 offline items, 1 activated item and 1
                    // item of another status give 3.
                    if (basketItem instanceof BasketItemOffLine || basketItem.getStatus().equals(BasketItem.Status.activated.value) || basketItem.getStatus().equals(BasketItem.Status.pendingSubmission.value)) {
                        ++gainRewardsCount;
                    }
                }
            }

            // Nombre de gains refusés
            RewardsRetailer rewardsRetailer = mApp.rewardsRetailer;
            if (rewardsRetailer != null) {
                List<Reward> rewardsRefused = rewardsRetailer.getRewardsRefused();
                for (Reward reward : rewardsRefused) {
                    Receipt receipt = reward.getReceipt();
                    // Only refused rewards whose receipt is RejectedResubmitable are counted; a
                    // reward without a receipt is skipped.
                    if (receipt != null && receipt.getStatus() == Receipt.ReceiptStatus.RejectedResubmitable) {
                        ++gainRewardsRefusedCount;

                    }
                }
            }

            walletHeaderView.setRewardsCount(gainRewardsCount, gainRewardsRefusedCount);
        }
    }

    /**
     * Hiding fades the header bar and wallet header out while sliding them down by navbar_height,
     * and sets the WebView container's top margin to 0 so the page fills the top; showing reverses
     * both and restores a top margin of navbar_height. Unless forced, a call with the current
     * state does nothing.
     */
    public void setNavBarVisibility(boolean hidden, boolean animated, boolean forced) {
        if (navbarHidden != hidden || forced) {
            navbarHidden = hidden;
            RelativeLayout.LayoutParams webViewContainerLayoutParams = (RelativeLayout.LayoutParams) webViewContainerLayout.getLayoutParams();
            if (navbarHidden) {
                navbarLayout.animate().setDuration(NAV_ANIMATION_DURATION).alpha(0).translationY(getResources().getDimensionPixelSize(R.dimen.navbar_height)).start();
                walletHeaderView.animate().setDuration(NAV_ANIMATION_DURATION).alpha(0).translationY(getResources().getDimensionPixelSize(R.dimen.navbar_height)).start();
                webViewContainerLayoutParams.setMargins(0, 0, 0, 0);
                webViewContainerLayout.setLayoutParams(webViewContainerLayoutParams);
            } else {
                navbarLayout.animate().setDuration(NAV_ANIMATION_DURATION).alpha(1).translationY(0).start();
                walletHeaderView.animate().setDuration(NAV_ANIMATION_DURATION).alpha(1).translationY(0).start();
                webViewContainerLayoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.navbar_height), 0, 0);
                webViewContainerLayout.setLayoutParams(webViewContainerLayoutParams);
            }
        }
    }

    /**
     * Affiche ou cache les éléments de navigation (barre de navigation en haut et onglets en bas).
     * Maximise la zone d'affichage de la webview lorsque ces éléments sont cachés.
     */
    private void showNavigationViews(boolean navigationViewsVisible, boolean animated, boolean forced) {
        if (navigationViewsVisible != this.navigationViewsVisible || forced) {
            // The cast expects the fragment to sit in a HomeActivity; with no activity attached,
            // nothing changes, not even the stored state.
            HomeActivity activity = (HomeActivity) getActivity();
            if (activity != null) {
                this.navigationViewsVisible = navigationViewsVisible;

                // Affiche / cache la barre d'onglets
                activity.setTabBarVisibility(!navigationViewsVisible, animated);

                // Affiche / cache la barre de navigation
                setNavBarVisibility(!navigationViewsVisible, animated, forced);

                // Rajoute une marge si les onglets sont affichés
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                FrameLayout.LayoutParams webViewLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                // When navigation is visible the WebView gets a bottom margin of
                // tabbar_corner_radius, otherwise none.
                webViewLayoutParams.setMargins(0, 0, 0, navigationViewsVisible ? getActivity().getResources().getDimensionPixelSize(R.dimen.tabbar_corner_radius) : 0);
                webView.setLayoutParams(webViewLayoutParams);
            }
        }
    }

    /**
     * Both fetches run only when the user is logged in and a retailer is selected; otherwise the
     * counter is reset to 0 and 0 without touching the waiting flags.
     */
    private void loadWallet() {
        if (CwalletFrSDK.with(getActivity()).isLogged() && mApp.getCurrentRetailer() != null) {
            // Flags are raised before the requests start, so any refresh made in the meantime, and
            // the first listener to return, leave the counter alone.
            isWaitingForBasketReload = true;
            isWaitingForGainReload = true;

            // Charge le panier pour l'enseigne courante
            CwalletFrSDK.with(mApp).getBasket(mApp.getCurrentRetailer().getRetailerId(), createGetBasketListener());

            // Charge les récompenses pour l'enseigne courante
            CwalletFrSDK.with(mApp).getGainRewards(mApp.getCurrentRetailer().getRetailerId(), DateTools.twoWeeksAgo(), DateTools.endOfTheDay(), createGetGainRewardsListener());
        } else {
            walletHeaderView.setRewardsCount(0, 0);
        }
    }

    /**
     * Each call restarts from the home page: history is cleared, nothing is loaded for an
     * unauthenticated user, a token that needs it is refreshed before loading, and a failed
     * refresh falls back to the offers tab. Both loading branches build the URL from the current
     * retailer, so one must be set.
     */
    private void loadHomeURL() {
        // Vide l'historique de la webview à chaque chargement
        webView.clearHistory();

        // Rien à charger si le client n'est pas connecté.
        if (!AuthenticationManager.with(getContext()).isAuthenticated()) {
            return;
        }

        // Si le token d'authentification a besoin d'être rafraîchi on demande son rafraîchissement
        if (AuthenticationManager.with(getContext()).accessTokenNeedsRefresh()) {

            // Customer id and refresh token come from the stored authentication state and are
            // handed to the SDK refresh call.
            int customerId = AuthenticationManager.with(getContext()).getCustomerId();
            String refreshToken = AuthenticationManager.with(getContext()).getRefreshToken();

            CwalletFrSDK.with(getContext()).refreshAccessToken(customerId, refreshToken,
                    new RefreshAccessTokenListener() {
                        @Override
                        public void onRefreshAccessTokenSucceed() {
                            homeURL = CwalletFrSDK.with(getContext()).getTotemHomeURL(mApp.getCurrentRetailer().getRetailerId());
                            webView.stopLoading();
                            webView.loadUrl(homeURL);
                        }

                        @Override
                        public void onRefreshAccessTokenFailed(CWalletException exception) {
                            // En cas d'erreur lors du rafraichissement du token, on affiche l'onglet offres.
                            webView.stopLoading();
                            // Navigation is forced back on before switching to the offers tab, so
                            // the tab bar shows whatever page state the WebView was in.
                            showNavigationViews(true, true, true);
                            HomeActivity activity = (HomeActivity) getActivity();
                            if (activity != null) {
                                activity.showTabOffers();
                            }
                        }
                    });
        } else {
            homeURL = CwalletFrSDK.with(getContext()).getTotemHomeURL(mApp.getCurrentRetailer().getRetailerId());
            webView.stopLoading();
            webView.loadUrl(homeURL);
        }
    }

    /**
     * Intercepte les changements d'url de la webview.
     */
    private class TotemWebViewClient extends WebViewClient {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (homeURL != null && (url.compareToIgnoreCase(homeURL) == 0 || url.compareToIgnoreCase(CwalletFrSDK.getTotemBaseURL()) == 0)) {
                // Page d'accueil = on affiche la barre d'onglets et la barre de navigation
                showNavigationViews(true, true, false);
                loadWallet();
            } else {
                // Autres page = on cache la barre d'onglets et de navigation
                showNavigationViews(false, true, false);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            try {
                URL url = new URL(urlString);
                String host = url.getHost();

                // Ouverture des liens des réseaux sociaux dans le navigateur natif
                for (String socialNetworkHost : SOCIAL_NETWORKS_HOSTS) {
                    if (hostMatches(host, socialNetworkHost)) {
                        launchWebBrowser(urlString);
                        return true;
                    }
                }

                // Ouverture dans le navigateur natif lorsque le lien pointe vers l'hôte externe
                // avec l'url cible en paramètre
                if (hostMatches(host, EXTERNAL_LINK_HOST)) {
                    Map<String, String> params = getQueryMap(url.getQuery());
                    // Once the external host carries a url parameter the load is always consumed,
                    // but the browser opens only for an http or https target; without the
                    // parameter the WebView loads the link itself.
                    if (params.containsKey(EXTERNAL_LINK_URL_PARAM)) {
                        String targetUrl = params.get(EXTERNAL_LINK_URL_PARAM);
                        if (isWebUrl(targetUrl)) {
                            launchWebBrowser(targetUrl);
                        }
                        return true;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return false;
        }

        private boolean hostMatches(String host, String domain) {
            if (host == null) {
                return false;
            }
            String lowerHost = host.toLowerCase();
            String lowerDomain = domain.toLowerCase();
            return lowerHost.equals(lowerDomain) || lowerHost.endsWith("." + lowerDomain);
        }

        /**
         * Only URLs with an http or https scheme pass; a relative or scheme-less string has a null
         * scheme and is refused.
         */
        private boolean isWebUrl(String url) {
            if (url == null) {
                return false;
            }
            String scheme = Uri.parse(url).getScheme();
            return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        }

        private Map<String, String> getQueryMap(String query) {
            Map<String, String> map = new HashMap<>();
            if (query == null) {
                return map;
            }
            String[] params = query.split("&");
            try {
                for (String param : params) {
                    // For a=b=c only b is kept as the value, since later parts of the split are
                    // ignored.
                    String[] pair = param.split("=");
                    if (pair.length < 2) {
                        continue;
                    }
                    String name = URLDecoder.decode(pair[0], "UTF-8");
                    String value = URLDecoder.decode(pair[1], "UTF-8");
                    map.put(name, value);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return map;
        }

        private void launchWebBrowser(String url) {
            // ACTION_VIEW on the parsed URI lets the system choose the app that opens the link.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The retailer header opens a picker limited to L2C_RETAILERS; on selection the offers
        // cache is cleared, and the header, wallet counter and home page are reloaded from the
        // application's current retailer.
        if (id == R.id.totemSelectRetailerView) {
            EditRetailerFragment editRetailerFragment = EditRetailerFragment.newInstance(
                    new OnRetailerSelectedListener() {
                        @Override
                        public void onRetailerSelected(Retailer selectedRetailer) {
                            mApp.clearLstAllOffers();
                            refreshRetailerHeaderView();
                            loadWallet();
                            loadHomeURL();
                        }
                    },
                    EditRetailerFragment.RetailerFilter.L2C_RETAILERS);
            // The basket view opens the wallet in offers mode after logging an analytics event
            // with the current retailer name, if one is set.
            editRetailerFragment.show(getActivity().getSupportFragmentManager(), "editRetailer");
        } else if (id == R.id.totemBasketView) {
            // The wallet header logs an analytics event with the current retailer name, or null
            // when none is selected, then opens the wallet activity in offers mode.
            CwalletApplication app = CwalletApplication.getInstance();
            Bundle firebaseParams = new Bundle();
            firebaseParams.putString(app.getString(R.string.firebase_params_retailer), app.getCurrentRetailer() != null ? app.getCurrentRetailer().getName() : null);
            CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_wallet), firebaseParams);
            ActivityTools.showWalletActivity((CwalletActivity) getActivity(), WalletActivity.DisplayMode.OffersMode,
                    false);
        }
    }

    private GetBasketListener createGetBasketListener() {
        return new GetBasketListener() {
            @Override
            public void onGetBasketSucceed(Baskets paramBaskets) {
                // Stored on the application, where refreshWalletHeaderView reads it.
                mApp.setLstBaskets(paramBaskets);
                isWaitingForBasketReload = false;
                refreshWalletHeaderView();
            }

            @Override
            public void onGetBasketFailed(Baskets paramBaskets, CWalletException e) {
                // Failure still stores the baskets passed back and clears the flag, so a failed
                // fetch never blocks the counter.
                mApp.setLstBaskets(paramBaskets);
                isWaitingForBasketReload = false;
                refreshWalletHeaderView();
            }
        };
    }

    private GetGainRewardsListener createGetGainRewardsListener() {
        return new GetGainRewardsListener() {
            @Override
            public void onGetGainRewardsSucceed(RewardsRetailer rewardsRetailer) {
                mApp.rewardsRetailer = rewardsRetailer;
                isWaitingForGainReload = false;
                refreshWalletHeaderView();
            }

            @Override
            public void onGetGainRewardsFailed(CWalletException e) {
                // On failure the previous rewards stay on the application, and the flag is cleared
                // so the counter can still refresh.
                isWaitingForGainReload = false;
                refreshWalletHeaderView();
            }
        };
    }
}
