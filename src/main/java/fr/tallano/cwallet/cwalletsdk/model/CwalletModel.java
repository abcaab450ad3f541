/*
 * Serializable base for the SDK models; optString returns the fallback when the key is missing or
 * JSON null, instead of org.json's "null" text.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.io.Serializable;

import org.json.JSONObject;

public class CwalletModel implements Serializable {
	private static final long serialVersionUID = 1L;

	protected static String optString(JSONObject jsonObject, String key, String fallback) {
		if (jsonObject.isNull(key)) {
			return fallback;
		}
		return jsonObject.optString(key, fallback);
	}
}
