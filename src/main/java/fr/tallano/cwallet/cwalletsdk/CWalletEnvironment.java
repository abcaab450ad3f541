package fr.tallano.cwallet.cwalletsdk;

/**
 * Environment to use to init SDK
 */
public enum CWalletEnvironment {
    /**
     * UAT environment
     */
    UAT_FR,
    /**
     * Production environment
     */
    PROD_FR,

    /**
     * UAT environment
     */
    UAT_IT,
    /**
     * Production environment
     */
    PROD_IT
}
