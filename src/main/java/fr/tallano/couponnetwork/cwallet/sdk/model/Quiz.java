/*
 * Holds a quiz read from JSON: text and picture fields, an Answers list built from answer objects,
 * and a list of offer strings. The JSON constructor always creates both lists, so they are empty
 * rather than null when their keys are missing or hold something other than an array.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Quiz extends CwalletModel {

	private String id;
	private String title;
	private String smallPictureUrl;
	private String amount;
	private String bonus;
	private String question;
	private String mainPictureUrl;
	private Answers answers;
	private ArrayList<String> offers;

	public Quiz() {
		super();
	}

	public Quiz(JSONObject jsonQuiz) {
		super();

		id = optString(jsonQuiz, "id", "");
		title = optString(jsonQuiz, "title", "");
		smallPictureUrl = optString(jsonQuiz, "small_picture_url", "");
		amount = optString(jsonQuiz, "amount", "");
		bonus = optString(jsonQuiz, "bonus", "");
		question = optString(jsonQuiz, "question", "");
		mainPictureUrl = optString(jsonQuiz, "main_picture_url", "");

		offers = new ArrayList<String>();
		if(jsonQuiz.has("offers")) {

			JSONArray jsonOffers = jsonQuiz.optJSONArray("offers");

			// The null test covers a key that is present but not an array.
			for (int i = 0; jsonOffers != null && i < jsonOffers.length(); i++) {
				offers.add(jsonOffers.optString(i));
			}
		}

		answers = new Answers();
		if(jsonQuiz.has("answers")) {

			JSONArray jsonAnswers = jsonQuiz.optJSONArray("answers");

			for (int i = 0; jsonAnswers != null && i < jsonAnswers.length(); i++) {
				// Each element is handed to Answer as a JSON object, which is null for a
				// non-object element.
				answers.add(new Answer(jsonAnswers.optJSONObject(i)));
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSmallPictureUrl() {
		return smallPictureUrl;
	}

	public String getAmount() {
		return amount;
	}

	/**
	 * amount must be empty or text Float.parseFloat accepts: "2.5" gives 2.5f and "" gives 0,
	 * while other text throws NumberFormatException.
	 */
	public float getAmountFloat() { return !amount.isEmpty() ? Float.parseFloat(amount) : 0; }

	public String getBonus() {
		return bonus;
	}

	/**
	 * Same rule as getAmountFloat, applied to bonus.
	 */
	public float getBonusFloat() { return !bonus.isEmpty() ? Float.parseFloat(bonus) : 0; }

	public String getQuestion() {
		return question;
	}

	public Answers getAnswers() { return answers; }

	public String getMainPictureUrl() { return mainPictureUrl; }

	public ArrayList<String> getOffers() { return offers; }

	/**
	 * Depends on id having been set, as the JSON constructor does.
	 */
	public boolean isEmpty() {
		return id.isEmpty();
	}

	public String getDescription() { return null; }

	public String getRef() { return null; }

	public String getUserQuota() { return null; }

}
