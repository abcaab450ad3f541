package com.appsflyer.deeplink;

/** Stand-in for AppsFlyer's deep-link result (see com.appsflyer.AppsFlyerLib). */
public class DeepLinkResult {
}
