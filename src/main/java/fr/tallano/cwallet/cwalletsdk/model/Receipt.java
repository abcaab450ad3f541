/*
 * Parses a receipt's id, status and comment from JSON and exposes the status as the ReceiptStatus
 * enum. The status is stored as an int code from 0 to 3, taken either from a numeric JSON value or
 * from a status word, and getStatus turns that code into the enum through fromInteger.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.util.Date;

import org.json.JSONObject;

public class Receipt extends CwalletModel
{
    private static final long serialVersionUID = 1L;

    public Receipt()
    {
    }

    public Receipt(JSONObject jsonReceipt)
    {
        this.id = jsonReceipt.optString("id", "");

        // The -1 default marks "no usable number", and the value is then read as a word ignoring
        // case: "validated" gives 1, "rejected" 2, "rejected_submittable" 3, and anything else or
        // a missing key 0. A JSON status of -1 also takes this path and ends as 0.
        this.status = jsonReceipt.optInt("status", -1);
        if(this.status == -1) {
            String sStatus = jsonReceipt.optString("status", "pending");
            if(sStatus.equalsIgnoreCase("validated")) {
                this.status = 1;
            } else {
                if(sStatus.equalsIgnoreCase("rejected")) {
                    this.status = 2;
                } else {
                    if(sStatus.equalsIgnoreCase("rejected_submittable")) {
                        this.status = 3;
                    } else {
                        this.status = 0;
                    }
                }
            }
        }
        this.comment = jsonReceipt.optString("comment", "");
    }

    public String getId() {
        return this.id;
    }

    public ReceiptStatus getStatus() {
        return ReceiptStatus.fromInteger(this.status);
    }

    public String getComment() {
        return this.comment;
    }

    public Date getDateUpdate() {
        return null;
    }

    public String getRewardId() {
        return null;
    }

    /** Receipt id. */
    private String id;

    /** Receipt status. */
    private int status;

    /** Receipt comment. */
    private String comment;

    public enum ReceiptStatus {
        Pending,
        Validated,
        Rejected,
        RejectedResubmitable;

        public static ReceiptStatus fromInteger(int status) {
            switch(status) {
                case 0:
                    return Pending;
                case 1:
                    return Validated;
                case 2:
                    return Rejected;
                case 3:
                    return RejectedResubmitable;
                default:
                    // Codes outside 0 to 3, such as a numeric JSON status of 5, yield null rather
                    // than an enum value.
                    return null;
            }
        }
    }
}
