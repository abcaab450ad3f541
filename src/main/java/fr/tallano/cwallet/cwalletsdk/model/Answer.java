/*
 * Holds the id and label of one answer read from JSON.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class Answer extends CwalletModel {
	

	private String id = "";
	private String title = "";
	
	
	public Answer() {
		
	}
	
	/**
	 * Answer
	 * 
	 * @param aAnswer
	 */
	public Answer(JSONObject aAnswer) {
		id			=	optString(aAnswer, "id", "");
		// The title comes from the JSON key label, not from a key named title.
		title	=	optString(aAnswer, "label", "");
		
	}

	
	/**
	 * @return the id
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * @return the title
	 */
	public String getTitle()
	{
		return title;
	}

	
}
