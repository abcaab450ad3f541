/*
 * Holds the share download link as a public static string.
 */
package fr.tallano.cwallet.cwalletsdk.service;

public class ConfigWebServices {

  public static String K_S_SHARE_URL  = "http://www.share-site.example/download";
}
