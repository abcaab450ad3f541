/*
 * Builds a quiz from a JSON object: text and picture fields, an amount and a bonus, a list of
 * offer strings and an Answers collection of Answer objects. The JSON constructor fills every
 * field, passing "" as the fallback for strings and reading 0.0 for missing numbers, and the
 * getters then return the stored values. Both collections are created before parsing, so they are
 * empty rather than null when their keys are absent. isActivated compares the two numbers parsed
 * here.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Quiz extends CwalletModel
{
    /**
     * Quiz id.
     */
    private String id;

    /**
     * Quiz title.
     */
    private String title;

    /**
     * Quiz small picture url.
     */
    private String smallPictureUrl;

    /**
     * Quiz amount.
     */
    private double amount;

    /**
     * Quiz bonus.
     */
    private double bonus;

    /**
     * Quiz question.
     */
    private String question;

    /**
     * Quiz answers.
     */
    private Answers answers;

    /**
     * Quiz main picture url.
     */
    private String mainPictureUrl;

    /**
     * Offers of quiz.
     */
    private ArrayList<String> offers;

    public Quiz()
    {
    }

    public Quiz(JSONObject jsonQuiz)
    {
        this.id = optString(jsonQuiz, "id", "");
        this.title = optString(jsonQuiz, "title", "");
        this.smallPictureUrl = optString(jsonQuiz, "small_picture_url", "");
        this.amount = jsonQuiz.optDouble("amount", 0.0);
        this.bonus = jsonQuiz.optDouble("bonus", 0.0);
        this.question = optString(jsonQuiz, "question", "");
        this.mainPictureUrl = optString(jsonQuiz, "main_picture_url", "");
        
        this.offers = new ArrayList<>();
        // The null check in the loop condition covers an "offers" value that is not an array,
        // which leaves the list empty.
        if (jsonQuiz.has("offers")) {
            JSONArray jsonOffers = jsonQuiz.optJSONArray("offers");

            for (int i = 0; jsonOffers != null && i < jsonOffers.length(); i++) {
                this.offers.add(jsonOffers.optString(i));
            }
        }

        this.answers = new Answers();
        // Each array element becomes an Answer built from optJSONObject, added in array order.
        if (jsonQuiz.has("answers")) {
            JSONArray jsonAnswer = jsonQuiz.optJSONArray("answers");

            for (int i = 0; jsonAnswer != null && i < jsonAnswer.length(); i++) {
                answers.add(new Answer(jsonAnswer.optJSONObject(i)));
            }
        }
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSmallPictureUrl() {
        return this.smallPictureUrl;
    }

    public double getAmount() {
        return this.amount;
    }

    public double getBonus() {
        return this.bonus;
    }

    public String getQuestion() {
        return this.question;
    }

    public Answers getAnswers() {
        return this.answers;
    }

    public String getMainPictureUrl() {
        return mainPictureUrl;
    }

    public ArrayList<String> getOffers() {
        return offers;
    }

    public String getDescription() {
        return null;
    }

    public String getRef() {
        return null;
    }

    public boolean isEmpty() {
        return this.id.isEmpty();
    }

    public String getUserQuota() {
        return null;
    }

    /*
     * UTILITY METHODS
     */
    public boolean isActivated() {
        // Activated once the bonus reaches the amount: amount 10 with bonus 10 gives true and
        // bonus 5 gives false, while a quiz missing both keys has 0.0 >= 0.0 and counts as
        // activated.
        return this.bonus >= this.amount;
    }
}
