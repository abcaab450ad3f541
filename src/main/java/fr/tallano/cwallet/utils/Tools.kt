/*
 * Static helpers for platform actions: opening the app's store listing, copying text to the
 * clipboard, checking connectivity and opening a web address. Each helper takes a context from its
 * caller and works through system services or activity intents, and none keeps state between
 * calls.
 */
package fr.tallano.cwallet.utils

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import androidx.core.net.toUri

import fr.tallano.cwallet.CWalletApplication
import fr.tallano.cwallet.cwalletsdk.CWalletEnvironment
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK

object Tools {

    fun goToMarketPage(context: Context) {
        val environment = CwalletFrSDK.with(CWalletApplication.instance.applicationContext).environment
        // The SDK environment picks whose listing opens: the two IT environments use one package
        // id, and every other environment uses the default.
        val packageName = when (environment) {
            CWalletEnvironment.UAT_IT, CWalletEnvironment.PROD_IT -> "it.wescount.cwallet"
            else -> "fr.tallano.cwallet"
        }

        val uri = "market://details?id=$packageName".toUri()
        val goToMarketIntent = Intent(Intent.ACTION_VIEW, uri)

        // The store screen leaves no history entry and opens as its own document task.
        goToMarketIntent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        )

        try {
            context.startActivity(goToMarketIntent)
        } catch (_: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=$packageName".toUri()))
        }
    }

    fun copyToClipboard(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(text, text)
        clipboard.setPrimaryClip(clip)
    }

    fun isInternetAvailable(context: Context?): Boolean {
        if (context == null) return false

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun openUrlWeb(activity: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        // An input with no scheme gets an https prefix, while one containing either scheme
        // anywhere is kept as given.
        intent.data = "https://$url".toUri()
        if (url.contains("http://") || url.contains("https://")) {
            intent.data = url.toUri()
        }
        activity.startActivity(intent)
    }

}
