package fr.tallano.cwallet

import android.annotation.SuppressLint
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * Trusts every server certificate. CWalletApplication installs it for the UAT environment only,
 * whose servers use certificates that are not publicly signed.
 */
@SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
class UnsafeTrustManager : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    /**
     * An empty array, never null, stands for no accepted issuers.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
}
