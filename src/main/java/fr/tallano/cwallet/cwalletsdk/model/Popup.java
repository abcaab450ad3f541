/*
 * A popup read from JSON, with an id, a title, content text, labels for its close and open
 * actions, and a destination; missing text keys become blank strings.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class Popup extends CwalletModel {

    private String id;
    private String title;
    private String content;
    private String closeLabel;
    private String openLabel;
    private Destination destination;

    public Popup() {

    }

    public Popup(JSONObject json) {
        this.id = optString(json, "id", "");
        this.title = optString(json, "title", "");
        this.content = optString(json, "content", "");
        this.closeLabel = optString(json, "close_label", "");
        this.openLabel = optString(json, "open_label", "");
        // Destination is always constructed, even when the key is absent; it then receives null,
        // which optJSONObject returns for a missing or non-object value.
        this.destination = new Destination(json.optJSONObject("destination"));
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCloseLabel() {
        return closeLabel;
    }

    public String getOpenLabel() {
        return openLabel;
    }

    public String getContent() {
        return content;
    }

    public Destination getDestination() {
        return destination;
    }

    /**
     * Prints every field, with the nested destination rendered through its own toString.
     */
    @Override
    public String toString() {
        return "Popup{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", closeLabel='" + closeLabel + '\'' +
                ", openLabel='" + openLabel + '\'' +
                ", content='" + content + '\'' +
                ", destination=" + destination +
                '}';
    }
}
