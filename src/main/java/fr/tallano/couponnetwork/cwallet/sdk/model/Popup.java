/*
 * Carries the id, title, content and two button labels of a popup read from JSON, plus a
 * Destination object built from its "destination" entry.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import org.json.JSONObject;

public class Popup extends CwalletModel {

	private String id;
	private String title;
	private String content;
	private String closeLabel;
	private String openLabel;
	private Destination destination;

	/**
	 * Leaves every field null, unlike the JSON constructor.
	 */
	public Popup() {}

	public Popup(JSONObject jsonPopup) {
		super();

		id = optString(jsonPopup, "id", "");
		title = optString(jsonPopup, "title", "");
		content = optString(jsonPopup, "content", "");
		closeLabel = optString(jsonPopup, "close_label", "");
		openLabel = optString(jsonPopup, "open_label", "");
		// A Destination is always built here, receiving null when "destination" is missing or not
		// a JSON object.
		destination = new Destination(jsonPopup.optJSONObject("destination"));

	}

	public String getId() { return id; }

	public String getTitle() {
		return title;
	}

	public String getCloseLabel() {
		return closeLabel;
	}

	public String getOpenLabel() {
		return openLabel;
	}

    public String getContent() { return content; }

	public Destination getDestination() { return destination; }

}
