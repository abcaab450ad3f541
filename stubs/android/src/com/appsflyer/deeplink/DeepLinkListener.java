package com.appsflyer.deeplink;

/** Stand-in for AppsFlyer's deep-link callback (see com.appsflyer.AppsFlyerLib). */
public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
