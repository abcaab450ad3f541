/*
 * Holds a customer's profile, opt-ins, payout details and social login data. Instances come from
 * the empty constructor, a field-by-field copy, or a server JSON object in which absent or null
 * values become empty strings or false. dataToPatch compares this instance with the current user
 * held by UserHelper and writes into a JSON object only the fields that differ, plus password,
 * avatar and social data when set, so a copy can be edited with setters and then turned into a
 * partial update. The password and avatar bitmap are transient and so are dropped by Java
 * serialization.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Base64;

import fr.tallano.cwallet.cwalletsdk.CWalletEnvironment;
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK;
import fr.tallano.cwallet.cwalletsdk.data.utils.UserHelper;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class Customer extends CwalletModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Every string starts empty and every flag false; faceBookToken, sponsorship_refers_amount and
	 * avatarPicture stay null.
	 */
	public Customer() {
		didJustSignUp = false;

		this.id = "";
		this.password = "";
		this.lastName = "";
		this.firstName = "";
		this.address = "";
		this.postCode = "";
		this.city = "";
		this.email = "";
		this.emailConfirmed = false;
		this.sponsorEncryptedId = "";
		this.optInPushNews = false;
		this.optInPushRefund = false;
		this.optInNewsletter = false;
		this.optInPersonalisedOffers = false;
		this.optInLoyaltyCards = false;
		this.urlAvatar = "";
		this.paypal = "";
		this.beneficiary = "";
		this.iban = "";
		this.bic = "";
		this.facebookId = "";
		this.fullPersistenceToken = "";
		this.referCode = "";
		this.refererSponsoringCode = "";
		// emailConfirmed was set to false just above, so didJustSignUp ends false as well.
		this.didJustSignUp = this.emailConfirmed;
	}

	/**
	 * Assigns every field from the source, including the transient password, Facebook token and
	 * avatar bitmap, so the same Bitmap object is shared and the copy can be edited and then
	 * compared with the current user in dataToPatch.
	 */
	public Customer(Customer customer) {
		didJustSignUp = false;
		this.sponsorship_refers_amount = customer.sponsorship_refers_amount;
		this.id = customer.id;
		this.password = customer.password;
		this.lastName = customer.lastName;
		this.firstName = customer.firstName;
		this.address = customer.address;
		this.postCode = customer.postCode;
		this.city = customer.city;
		this.email = customer.email;
		this.emailConfirmed = customer.emailConfirmed;
		this.sponsorEncryptedId = customer.sponsorEncryptedId;
		this.optInPushNews = customer.optInPushNews;
		this.optInPushRefund = customer.optInPushRefund;
		this.optInNewsletter = customer.optInNewsletter;
		this.optInPersonalisedOffers = customer.optInPersonalisedOffers;
		this.optInLoyaltyCards = customer.optInLoyaltyCards;
		this.urlAvatar = customer.urlAvatar;
		this.paypal = customer.paypal;
		this.beneficiary = customer.beneficiary;
		this.iban = customer.iban;
		this.bic = customer.bic;
		this.facebookId = customer.facebookId;
		this.fullPersistenceToken = customer.fullPersistenceToken;
		this.faceBookToken = customer.faceBookToken;
		this.referCode = customer.referCode;
		this.avatarPicture = customer.avatarPicture;
		this.refererSponsoringCode = customer.refererSponsoringCode;
		this.didJustSignUp = customer.didJustSignUp;
	}

	/**
	 * The password is always empty here, and faceBookToken, refererSponsoringCode and
	 * avatarPicture are not read from the JSON, so they stay null; the context only serves to look
	 * up the SDK environment.
	 */
	public Customer(JSONObject json, final Context c) {
		didJustSignUp = false;
		this.id = CwalletModel.optString(json, "id", "");
		this.password = "";
		this.lastName = CwalletModel.optString(json, "lastname", "");
		this.firstName = CwalletModel.optString(json, "firstname", "");
		this.address = CwalletModel.optString(json, "street", "");
		this.postCode = CwalletModel.optString(json, "postcode", "");
		this.city = CwalletModel.optString(json, "city", "");
		this.email = CwalletModel.optString(json, "email", "");
		CWalletEnvironment environment = CwalletFrSDK.with(c).getEnvironment();
		// In the UAT_IT and PROD_IT environments the email counts as confirmed whatever the JSON
		// says; elsewhere "confirmed" decides, false when missing.
		if (environment == CWalletEnvironment.UAT_IT || environment == CWalletEnvironment.PROD_IT) {
			this.emailConfirmed = true;
		} else {
			this.emailConfirmed = json.optBoolean("confirmed", false);
		}
		this.sponsorEncryptedId = CwalletModel.optString(json, "sponsor_encrypted_id", "");
		this.optInPushNews = json.optBoolean("optin_push_campaigns", false);
		this.optInPushRefund = json.optBoolean("optin_push_automatic", false);
		this.optInNewsletter = json.optBoolean("news_optin", false);
		this.optInPersonalisedOffers = json.optBoolean("personalised_optin", false);
		this.optInLoyaltyCards = json.optBoolean("loyalty_personalised_optin", false);
		this.urlAvatar = CwalletModel.optString(json, "avatar_picture_url", "");
		this.paypal = CwalletModel.optString(json, "paypal_id", "");
		this.beneficiary = CwalletModel.optString(json, "beneficiary", "");
		this.iban = CwalletModel.optString(json, "bank_iban", "");
		this.bic = CwalletModel.optString(json, "bank_bic", "");
		this.facebookId = CwalletModel.optString(json, "fbk_id", "");
		this.fullPersistenceToken = CwalletModel.optString(json, "full_persistence_token", "");
		this.referCode = CwalletModel.optString(json, "sponsoring_code", "");
		this.sponsorship_refers_amount = CwalletModel.optString(json, "sponsorship_referers_amount","");
	}

	/**
	 * Builds the partial update: each string goes in only when compareTo against the current
	 * user's value is non-zero, and each opt-in only when it differs. For example, if only the
	 * city changed, the result holds just "city". With no current user the object stays empty, and
	 * if any step throws, the stack trace is printed and the fields added so far are returned.
	 */
	public JSONObject dataToPatch(Context pContext){
		JSONObject json = new JSONObject();

		try {
			Customer currUser = UserHelper.INSTANCE.getCurrentUser();
			if(currUser != null) {
				if (currUser.getEmail().compareTo(email) != 0) {
					json.put("email", email);
				}
				// The password is not compared with the current user: any non-empty value is sent.
				if (password != null) {
					if (!password.isEmpty()) {
						json.put("password", password);
					}
				}
				if (currUser.getFirstName().compareTo(firstName) != 0) {
					json.put("firstname", firstName);
				}
				if (currUser.getLastName().compareTo(lastName) != 0) {
					json.put("lastname", lastName);
				}
				if (currUser.getAddress().compareTo(address) != 0) {
					json.put("street", address);
				}
				if (currUser.getPostCode().compareTo(postCode) != 0) {
					json.put("postcode", postCode);
				}
				if (currUser.getCity().compareTo(city) != 0) {
					json.put("city", city);
				}
				if (currUser.getBeneficiary().compareTo(beneficiary) != 0) {
					json.put("beneficiary", beneficiary);
				}
				if (currUser.getIBAN().compareTo(iban) != 0) {
					json.put("bank_iban", iban);
				}
				if (currUser.getBIC().compareTo(bic) != 0) {
					json.put("bank_bic", bic);
				}
				if (currUser.getPaypal().compareTo(paypal) != 0) {
					json.put("paypal_id", paypal);
				}
				// Opt-ins are primitive booleans, so != compares values directly and the key is
				// written only on a real change.
				if (currUser.getOptInNewsletter() != optInNewsletter) {
					json.put("news_optin", optInNewsletter);
				}
				if (currUser.getOptInPersonalisedOffers() != optInPersonalisedOffers) {
					json.put("personalised_optin", optInPersonalisedOffers);
				}
				if (currUser.getOptInLoyaltyCards() != optInLoyaltyCards) {
					json.put("loyalty_personalised_optin", optInLoyaltyCards);
				}
				if (currUser.getOptInPushNews() != optInPushNews) {
					json.put("optin_push_campaigns", optInPushNews);
				}
				if (currUser.getOptInPushRefund() != optInPushRefund) {
					json.put("optin_push_automatic", optInPushRefund);
				}
				// The avatar is sent whenever a bitmap was added, whatever urlAvatar holds, as
				// Base64 text of the compressed image under "avatar_picture_data".
				if (avatarPicture != null) {
					final ByteArrayOutputStream jpgByteArray = new ByteArrayOutputStream();
					avatarPicture.compress(Bitmap.CompressFormat.PNG, 80, jpgByteArray);
					json.put("avatar_picture_data", Base64.encodeToString(jpgByteArray.toByteArray(), Base64.DEFAULT));
				}
				// The social block needs both the Facebook id and token to be non-empty, and it
				// always carries type 0.
				if (!facebookId.isEmpty() && !faceBookToken.isEmpty()) {
					JSONObject socialJSON = new JSONObject();
					socialJSON.put("id", facebookId);
					socialJSON.put("token", faceBookToken);
					socialJSON.put("type", 0);
					json.put("social", socialJSON);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return json;
	}

	private String id;
	public String getCustomerId() {
		return id;
	}

	public void setCustomerId(String id) {
		this.id = id;
	}

	/**
	 * Transient, so after deserialization the field is null, and the getter replaces that with an
	 * empty string.
	 */
	private transient String password;
	public String getPassword() {
		if(password == null){
			password = "";
		}
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	private String lastName;
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	private String firstName;
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	private String address;
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	private String postCode;
	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	private String city;
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	private String email;
	public String getEmail() {
		return email;
	}
	public Boolean isEmailConfirmed() {
		return emailConfirmed;
	}

	/**
	 * Null becomes an empty string, so getEmail returns a non-null value after this call.
	 */
	public void setEmail(String pEmail) {
		if(pEmail == null){
			email = "";
		}else {
			email = pEmail;
		}
	}

	private String sponsorEncryptedId;
	public String getSponsorEncryptedId() {
		return sponsorEncryptedId;
	}

	/**
	 * Read as text from "sponsorship_referers_amount", empty when absent.
	 */
	private String sponsorship_refers_amount;
	public String getSponsorshipRefersAmount() {
		return sponsorship_refers_amount;
	}

	public void setSponsorship_refers_amount(String sponsorship_refers_amount) {
		this.sponsorship_refers_amount = sponsorship_refers_amount;
	}

	private boolean optInPushNews;
	public boolean getOptInPushNews() {
		return optInPushNews;
	}

	private boolean optInPushRefund;
	public boolean getOptInPushRefund() {
		return optInPushRefund;
	}

	private boolean optInNewsletter;
	public boolean getOptInNewsletter(){
		return optInNewsletter;
	}

	private boolean optInPersonalisedOffers;
	public boolean getOptInPersonalisedOffers(){
		return optInPersonalisedOffers;
	}

	private boolean optInLoyaltyCards;
	public boolean getOptInLoyaltyCards(){
		return optInLoyaltyCards;
	}

	public void setOptInNewsletter(boolean value){
		optInNewsletter = value;
	}

	public void setOptInPersonalisedOffers(boolean value){
		optInPersonalisedOffers = value;
	}

	public void setOptInLoyaltyCards(boolean value){
		optInLoyaltyCards = value;
	}

	public void setOptInPushNews(boolean value){
		optInPushNews = value;
	}

	public void setOptInPushRefund(boolean value){
		optInPushRefund = value;
	}

	private String urlAvatar;
	public String getUrlAvatar() {
		return urlAvatar;
	}

	/**
	 * Transient like the password, so a deserialized customer has no bitmap; addAvatarPicture must
	 * be called before dataToPatch for the avatar to be sent.
	 */
	private transient Bitmap avatarPicture;
	public void addAvatarPicture(Bitmap pictureSelected){
		avatarPicture = pictureSelected;
	}
	public Bitmap getAvatarPicture(){
		return avatarPicture;
	}

	private String paypal;
	public String getPaypal() {
		return paypal;
	}
	public void setPaypal(String pPaypal){
		paypal = pPaypal;
	}

	private String beneficiary;
	public String getBeneficiary() {
		return beneficiary;
	}
	/**
	 * Beneficiary, IBAN and BIC are stored upper-cased, so a lowercase entry of an upper-case
	 * stored value compares as equal in dataToPatch and is not sent; a null argument throws
	 * NullPointerException.
	 */
	public void setBeneficiary(String pBeneficiary){
		beneficiary = pBeneficiary.toUpperCase();
	}

	private String iban;
	public String getIBAN() {
		return iban;
	}
	public void setIBAN(String pIBAN){
		iban = pIBAN.toUpperCase();
	}

	private String bic;
	public String getBIC() {
		return bic;
	}
	public void setBIC(String pBIC){
		bic = pBIC.toUpperCase();
	}


	/**
	 * True when at least one of the PayPal id or IBAN is non-empty: an empty PayPal id with a
	 * filled IBAN gives true, and both empty gives false.
	 */
	public boolean hasPaymentMethod() {
		return !(getPaypal().isEmpty() && getIBAN().isEmpty());
	}

	private Boolean emailConfirmed;

	/**
	 * Boxed, while didJustSignUp() returns a primitive by unboxing it, so it must not be set to
	 * null.
	 */
	private Boolean didJustSignUp;

	public boolean didJustSignUp() {
		return didJustSignUp;
	}

	public void setDidJustSignUp(Boolean didJustSignUp) {
		this.didJustSignUp = didJustSignUp;
	}

	/**
	 * Encode a bitmap in base64 data.
	 *
	 * @param bitmap
	 *            the bitmap to encode
	 *
	 * @return the base64 data in a string
	 */
	private String encodeTobase64(Bitmap bitmap) {

		int bitmapWidht = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		Bitmap.Config conf = bitmap.getConfig();

		Bitmap output = Bitmap.createBitmap(bitmapWidht, bitmapHeight, conf);

		Canvas canvas = new Canvas(output);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);

		ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
		output.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOS);

		byte[] _bytes = byteArrayOS.toByteArray();
		return Base64.encodeToString(_bytes, Base64.DEFAULT);
	}

	private String facebookId;
	public String getFaceBookId() {
		return facebookId;
	}
	public void setFaceBookId(String pFacebookId) {
		facebookId = pFacebookId;
	}

	/**
	 * Read from "full_persistence_token"; with no setter, it only changes through the
	 * constructors.
	 */
	private String fullPersistenceToken;
	public String getFullPersistenceToken(){return fullPersistenceToken;}
	public void setFaceBookToken(String pFaceBookToken){faceBookToken = pFaceBookToken;}

	/**
	 * Set only through setFaceBookToken or the copy constructor; dataToPatch sends it together
	 * with facebookId in the social block.
	 */
	private String faceBookToken;
	public String getFaceBookToken(){return faceBookToken;}

	private String referCode;
	public String getReferCode() {return referCode;}
	public void setReferCode(String pReferCode){referCode = pReferCode;}

	/**
	 * Set only by its setter or the copy constructor, and not written by dataToPatch.
	 */
	private String refererSponsoringCode;
	public String getRefererSponsoringCode() {return refererSponsoringCode;}
	public void setRefererSponsoringCode(String pRefererSponsoringCode){refererSponsoringCode = pRefererSponsoringCode;}

}
