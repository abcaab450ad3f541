/*
 * A money amount with its currency, read from JSON; the default constructor gives 0.0 in EUR.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class CaptainCauseAmount extends CwalletModel
{
    private static final long serialVersionUID = 1L;

    private double amount;
    private String currency;

    public CaptainCauseAmount()
    {
        amount = 0.0;
        currency = "EUR";
    }

    /**
     * For example, {"amount": 1250} gives 12.5. A missing or non-numeric amount gives NaN, because
     * optDouble defaults to NaN and NaN divided by 100 stays NaN. Currency defaults to EUR.
     */
    public CaptainCauseAmount(JSONObject aAmount)
    {
        // amounts are sent in cents
        amount = aAmount.optDouble("amount") / 100.0;
        currency = optString(aAmount, "currency", "EUR");
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
