/*
 * Holds a public, mutable static string used as the share link.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service;

public class ConfigWebServices {

    public static String K_S_SHARE_URL = "http://www.walletapp.example/download";
}
