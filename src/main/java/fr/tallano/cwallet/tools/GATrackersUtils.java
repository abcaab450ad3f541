/*
 * Wraps Firebase Analytics for one context. initTracker lazily obtains the instance and sets a
 * five-minute session timeout, and the track methods log events through it. Each logging call is
 * passed as a block to GDPRHelper.performBlockIfSdkActivated with the FirebaseAnalytics key.
 * Inside that block it also checks the instance, so nothing is logged before initTracker has run.
 * trackCampaign turns a URL-encoded referrer URL into campaign events built from its utm query
 * parameters.
 */
package fr.tallano.cwallet.tools;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.tallano.cwallet.GDPRHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.commons.lang3.StringUtils;

public class GATrackersUtils {

    /**
     * Context handed to Firebase and to GDPRHelper, held for this object's lifetime.
     */
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Constructeur de la classe
     *
     * @param context le contexte
     */
    public GATrackersUtils(Context context) {
        mContext = context;
    }

    public void initTracker() {

        // This guard makes repeated calls harmless: the instance and the timeout are set only
        // once.
        if (mFirebaseAnalytics == null) {
            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
            // Set session to 5 minutes timeout
            mFirebaseAnalytics.setSessionTimeoutDuration(300);
        }
    }


    public void trackCampaign(final String url) {

        GDPRHelper.performBlockIfSdkActivated(mContext, GDPRHelper.ConfigurableSDK.FirebaseAnalytics,
                new Runnable() {
                    @Override
                    public void run() {
                        if (mFirebaseAnalytics != null) {
                            // Log app referrer
                            try {
                                // The whole string is URL-decoded before parsing, so query
                                // parameters that arrive percent-encoded can be read.
                                Uri uri = Uri.parse(URLDecoder.decode(url, "UTF-8"));
                                String referrerMedium = uri.getQueryParameter("utm_medium");
                                String referrerName = uri.getQueryParameter("utm_campaign");
                                String referrerSource = uri.getQueryParameter("utm_source");
                                String referrerContent = uri.getQueryParameter("utm_content");

                                // track the campaign and app open events
                                if (!StringUtils.isEmpty(referrerMedium)|| !StringUtils.isEmpty(referrerName) || !StringUtils.isEmpty(referrerSource)) {

                                    Bundle params = new Bundle();

                                    if (!StringUtils.isEmpty(referrerSource))
                                        params.putString("source", referrerSource);

                                    if (!StringUtils.isEmpty(referrerMedium))
                                        params.putString("medium", referrerMedium);

                                    if (!StringUtils.isEmpty(referrerName))
                                        params.putString("campaign", referrerName);

                                    if (!StringUtils.isEmpty(referrerContent))
                                        params.putString("content", referrerContent);


                                    // The same bundle is sent as two separate events.
                                    mFirebaseAnalytics.logEvent("campaign_details", params);
                                    mFirebaseAnalytics.logEvent("app_open", params);

                                }
                            } catch (UnsupportedEncodingException e) {
                                // "UTF-8" is a charset every Java platform must support, so this
                                // branch only prints the trace.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * track event to firebase
     *
     * @param eventName the event name
     */
    public void trackFirebaseEvent(final String eventName) {
        // Null params logs the event without parameters.
        trackFirebaseEvent(eventName, null);
    }
    public void trackFirebaseEvent(final String eventName, final Bundle params) {
        GDPRHelper.performBlockIfSdkActivated(mContext, GDPRHelper.ConfigurableSDK.FirebaseAnalytics,
                new Runnable() {
                    @Override
                    public void run() {
                        if (mFirebaseAnalytics != null) {
                            mFirebaseAnalytics.logEvent(eventName, params);
                        }
                    }

                });
    }

}
