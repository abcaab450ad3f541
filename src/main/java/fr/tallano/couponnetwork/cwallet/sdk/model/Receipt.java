/*
 * Holds a receipt's id, comment and status. The status is stored as a code from 0 to 3 and exposed
 * as a ReceiptStatus.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.util.Date;

import org.json.JSONObject;

public class Receipt extends CwalletModel {

	private static final long serialVersionUID = 1L;

	private String id;
	private int status;
	private String comment;

	public static enum ReceiptStatus
	{
		Pending,
		Validated,
		Rejected,
		RejectedResubmitable;

		/**
		 * Maps codes 0 to 3 onto the constants in declaration order; any other code gives null.
		 */
		public static ReceiptStatus fromInteger(int i)
		{
			switch(i)
			{
				case 0:
					return Pending;
				case 1:
					return Validated;
				case 2:
					return Rejected;
				case 3:
					return RejectedResubmitable;
			}

			return null;
		}
	}

	public Receipt() {
		super();
	}

	public Receipt(JSONObject jsonReceipt)
	{
		super();

		id = jsonReceipt.optString("id", "");
		// A numeric status is kept as is, so 7 would make getStatus return null; -1 means no
		// numeric value and leads to the text mapping below.
		status = jsonReceipt.optInt("status", -1);

		if(status == -1) {
			// Text is compared ignoring case: "rejected" gives 2 (Rejected), while a missing
			// status or any unrecognised text gives 0 (Pending).
			String sParam = jsonReceipt.optString("status", "pending");

			if(sParam.equalsIgnoreCase("validated")) {
				status = 1;
			}
			else if(sParam.equalsIgnoreCase("rejected")) {
				status = 2;
			}
			else if(sParam.equalsIgnoreCase("rejected_submittable")) {
				status = 3;
			}
			else {
				status = 0;
			}
		}

		comment = jsonReceipt.optString("comment", "");
	}

	public String getId() { return id; }

	public ReceiptStatus getStatus() {

		return ReceiptStatus.fromInteger(status);
	}

	public String getComment() {
		return comment;
	}

	public Date getDateUpdate() {
		return null;
	}

	public String getRewardId() {
		return null;
	}

}
