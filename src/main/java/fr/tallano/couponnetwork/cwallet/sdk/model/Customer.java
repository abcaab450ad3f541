/*
 * Holds a customer account as the SDK's web services describe it, and turns local edits back into
 * a partial update. One constructor fills every field from the account JSON; in the IT
 * environments it forces the email to count as confirmed. dataToPatch reloads the stored customer
 * through StorageAccountService and puts into a new JSONObject only the fields whose values
 * differ. It also adds the password when set, the avatar as Base64 PNG, and a Facebook "social"
 * block when both the id and the token are present. The no-arg constructor gives every string ""
 * and every flag false, so these comparisons and the length checks work on fresh objects.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Base64;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.StorageAccountService;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * Model representing an user in Couponnetwork WS
 */
public class Customer extends CwalletModel
{
   /**
    * Generated serial
    */
   private static final long serialVersionUID = 1L;

   // Customer data are private, access must be done through getter and setter
   private String id;
   /**
    * transient, so the password is never part of Java serialization. A deserialized Customer holds
    * null here until getPassword turns it into "".
    */
   private transient String password;
   private String lastName;
   private String firstName;
   private String address;
   private String postCode;
   private String city;
   private String email;
   /**
    * A boxed Boolean, returned as-is by isEmailConfirmed. Each constructor shown sets it to true
    * or false, apart from the copy constructor.
    */
   private Boolean emailConfirmed;
   private String sponsorEncryptedId;
   private boolean optInPushNews;
   private boolean optInPushRefund;
   private boolean optInNewsletter;
   private boolean optInPersonalisedOffers;
   private boolean optInLoyaltyCards;
   private String urlAvatar;
   private String paypal;
   private String beneficiary;
   private String iban;
   private String bic;
   private String facebookId;
   private String fullPersistenceToken;

   /**
    * Starts every string at "" and every flag at false. dataToPatch and the isHas... checks call
    * compareTo and length on these fields and would fail on null.
    */
   public Customer(){
      id = "";
      password = "";
      lastName = "";
      firstName = "";
      address = "";
      postCode = "";
      city = "";
      email = "";
      emailConfirmed = false;
      sponsorEncryptedId = "";
      optInPushNews = false;
      optInPushRefund = false;
      optInNewsletter = false;
      optInPersonalisedOffers = false;
      optInLoyaltyCards = false;
      urlAvatar = "";
      paypal = "";
      beneficiary = "";
      iban = "";
      bic = "";
      facebookId = "";
      fullPersistenceToken = "";
      referCode = "";
      refererSponsoringCode = "";
      // emailConfirmed was set to false just above, so a new empty customer always starts with
      // didJustSignUp false.
      didJustSignUp = emailConfirmed;
   }



   /**
    * Maps the server's account keys onto the fields: "street" becomes address and "fbk_id" becomes
    * facebookId. faceBookToken and refererSponsoringCode are not read here and stay null, and
    * didJustSignUp keeps its field default of false.
    */
   public Customer(JSONObject jsonContent, Context context)
   {
      this.id = CwalletModel.optString(jsonContent, "id", "");
      // No password is taken from the JSON, so isHasLoginWithPassword stays false until
      // setPassword is called.
      this.password = "";
      this.lastName = CwalletModel.optString(jsonContent, "lastname", "");
      this.firstName = CwalletModel.optString(jsonContent, "firstname", "");
      this.address = CwalletModel.optString(jsonContent, "street", "");
      this.postCode = CwalletModel.optString(jsonContent, "postcode", "");
      this.city = CwalletModel.optString(jsonContent, "city", "");
      this.email = CwalletModel.optString(jsonContent, "email", "");

      CWalletEnvironment environment = CwalletFrSDK.with(context).getEnvironment();

      // In UAT_IT and PROD_IT the "confirmed" key is ignored and the email always counts as
      // confirmed. In every other environment a missing key means false.
      if (environment == CWalletEnvironment.UAT_IT || environment == CWalletEnvironment.PROD_IT)
         this.emailConfirmed = true;
      else
         this.emailConfirmed = jsonContent.optBoolean("confirmed", false);

      this.sponsorEncryptedId = CwalletModel.optString(jsonContent, "sponsor_encrypted_id", "");
      this.optInPushNews = jsonContent.optBoolean("optin_push_campaigns", false);
      this.optInPushRefund = jsonContent.optBoolean("optin_push_automatic", false);
      this.optInNewsletter = jsonContent.optBoolean("news_optin", false);
      this.optInPersonalisedOffers = jsonContent.optBoolean("personalised_optin", false);
      this.optInLoyaltyCards = jsonContent.optBoolean("loyalty_personalised_optin", false);
      this.urlAvatar = CwalletModel.optString(jsonContent, "avatar_picture_url", "");

      this.paypal = CwalletModel.optString(jsonContent, "paypal_id", "");
      this.beneficiary = CwalletModel.optString(jsonContent, "beneficiary", "");
      this.iban = CwalletModel.optString(jsonContent, "bank_iban", "");
      this.bic = CwalletModel.optString(jsonContent, "bank_bic", "");
      this.facebookId = CwalletModel.optString(jsonContent, "fbk_id", "");
      this.fullPersistenceToken = CwalletModel.optString(jsonContent, "full_persistence_token", "");

      this.referCode = CwalletModel.optString(jsonContent, "sponsoring_code", "");
      this.sponsorship_refers_amount = CwalletModel.optString(jsonContent, "sponsorship_referers_amount", "");
   }

   /**
    * Serialize customer data which can be modified + serialize avatar picture
    *
    * @return JSONObject containing data
    */
   public JSONObject dataToPatch(Context context)
   {
      // The result holds only the changed keys. For example, if the stored city is "Lyon" and
      // this.city is "Paris", the result gets "city":"Paris", and an unchanged email is left out.
      // A null on either side of a compareTo throws, the catch below absorbs it, and the method
      // returns whatever keys were added before that point.
      JSONObject data = new JSONObject();
      try
      {
         Customer previousData = StorageAccountService.loadCustomer(context);

         if (previousData.getEmail().compareTo(this.email) != 0)
            data.put("email", this.email);

         // The password is not compared with the stored customer; it is sent whenever it is
         // non-empty.
         if (this.password != null && !this.password.isEmpty())
            data.put("password", this.password);
         if (previousData.getFirstName().compareTo(this.firstName) != 0)
            data.put("firstname", this.firstName);
         if (previousData.getLastName().compareTo(this.lastName) != 0)
            data.put("lastname", this.lastName);
         if (previousData.getAddress().compareTo(this.address) != 0)
            data.put("street", this.address);
         if (previousData.getPostCode().compareTo(this.postCode) != 0)
            data.put("postcode", this.postCode);
         if (previousData.getCity().compareTo(this.city) != 0)
            data.put("city", this.city);

         if (previousData.getBeneficiary().compareTo(this.beneficiary) != 0)
            data.put("beneficiary", this.beneficiary);
         if (previousData.getIBAN().compareTo(this.iban) != 0)
            data.put("bank_iban", this.iban);
         if (previousData.getBIC().compareTo(this.bic) != 0)
            data.put("bank_bic", this.bic);
         if (previousData.getPaypal().compareTo(this.paypal) != 0)
            data.put("paypal_id", this.paypal);

         // The opt-in flags are primitives, so != compares their values directly, and each changed
         // flag is sent as a JSON boolean.
         if (previousData.getOptInNewsletter() != this.getOptInNewsletter())
            data.put("news_optin", this.getOptInNewsletter());

         if (previousData.getOptInPersonalisedOffers() != this.getOptInPersonalisedOffers())
            data.put("personalised_optin", this.getOptInPersonalisedOffers());

         if (previousData.getOptInLoyaltyCards() != this.getOptInLoyaltyCards())
            data.put("loyalty_personalised_optin", this.getOptInLoyaltyCards());

         if (previousData.getOptInPushNews() != this.getOptInPushNews())
            data.put("optin_push_campaigns", this.getOptInPushNews());

         if (previousData.getOptInPushRefund() != this.getOptInPushRefund())
            data.put("optin_push_automatic", this.getOptInPushRefund());

         // The avatar is sent whenever a picture was added, with no comparison against urlAvatar.
         // PNG is lossless, so Android ignores the quality value 80. Base64.DEFAULT inserts line
         // breaks into the encoded text.
         if (this.avatarPicture != null)
         {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            this.avatarPicture.compress(Bitmap.CompressFormat.PNG, 80, baos);
            byte[] b = baos.toByteArray();

            data.put("avatar_picture_data", Base64.encodeToString(b, Base64.DEFAULT));
         }

         // add social network
         if (!this.facebookId.isEmpty() && !this.faceBookToken.isEmpty())
         {
            JSONObject tmp = new JSONObject();
            tmp.put("id", this.facebookId);
            tmp.put("token", this.faceBookToken);
            tmp.put("type", 0);

            data.put("social", tmp);
         }

      }
      catch (Exception e)
      {
         // A failure while reading storage or building JSON is only printed, and the possibly
         // partial object is still returned.
         e.printStackTrace();
      }
      return data;
   }

   /**
    * True when the email is set together with either a Facebook id or a password.
    */
   public boolean isHasLoginInfo()
   {
      return isHasLoginWithFaceBook() || isHasLoginWithPassword();
   }

   public boolean isHasLoginWithFaceBook()
   {
      return getEmail().length() > 0 && getFaceBookId().length() > 0;
   }

   public boolean isHasLoginWithPassword()
   {
      return getEmail().length() > 0 && getPassword().length() > 0;
   }

   public String getCustomerId()
   {
      return id;
   }

   public void setCustomerId(String id)
   {
      this.id = id;
   }

   /**
    * Turns null into "" and stores it, because password is transient and is null after
    * deserialization or after setPassword(null). This keeps isHasLoginWithPassword free of null
    * checks.
    */
   public String getPassword()
   {
      if (null == password)
         password = "";
      return password;
   }

   public void setPassword(String password)
   {
      this.password = password;
   }

   public String getLastName()
   {
      return lastName;
   }

   public void setLastName(String lastName)
   {
      this.lastName = lastName;
   }

   public String getFirstName()
   {
      return firstName;
   }

   public void setFirstName(String firstName)
   {
      this.firstName = firstName;
   }

   public String getAddress()
   {
      return address;
   }

   public void setAddress(String address)
   {
      this.address = address;
   }

   public String getPostCode()
   {
      return postCode;
   }

   public void setPostCode(String postCode)
   {
      this.postCode = postCode;
   }

   public String getCity()
   {
      return city;
   }

   public void setCity(String city)
   {
      this.city = city;
   }

   public String getEmail()
   {
      return email;
   }

   public Boolean isEmailConfirmed() {return emailConfirmed;}

   /**
    * null is stored as "". That keeps the email comparison in dataToPatch and the length checks in
    * the isHas... methods working.
    */
   public void setEmail(String email)
   {
      if (email == null)
         this.email = "";
      else
         this.email = email;
   }

   public String getSponsorEncryptedId()
   {
      return sponsorEncryptedId;
   }

   public boolean getOptInPushNews()
   {
      return optInPushNews;
   }

   public boolean getOptInPushRefund()
   {
      return optInPushRefund;
   }

   public boolean getOptInNewsletter()
   {
      return optInNewsletter;
   }

   public boolean getOptInPersonalisedOffers()
   {
      return optInPersonalisedOffers;
   }

   public boolean getOptInLoyaltyCards()
   {
      return optInLoyaltyCards;
   }


   public void setOptInNewsletter(boolean optInNewsletter)
   {
      this.optInNewsletter = optInNewsletter;
   }


   public void setOptInPersonalisedOffers(boolean optInPersonalisedOffers)
   {
      this.optInPersonalisedOffers = optInPersonalisedOffers;
   }

   public void setOptInLoyaltyCards(boolean optInLoyaltyCards)
   {
      this.optInLoyaltyCards = optInLoyaltyCards;
   }


   public void setOptInPushNews(boolean optInPushNews)
   {
      this.optInPushNews = optInPushNews;
   }

   public void setOptInPushRefund(boolean optInPushRefund)
   {
      this.optInPushRefund = optInPushRefund;
   }

   public String getUrlAvatar()
   {
      return urlAvatar;
   }


   /**
    * Set only through addAvatarPicture. Neither constructor reads the picture; it is used by
    * dataToPatch, which uploads it when it is non-null.
    */
   private Bitmap avatarPicture;

   public void addAvatarPicture(Bitmap avatar)
   {
      avatarPicture = avatar;
   }


   public Bitmap getAvatarPicture()
   {
      return avatarPicture;
   }

   public String getPaypal()
   {
      return paypal;
   }

   public void setPaypal(String paypal)
   {
      this.paypal = paypal;
   }

   public String getBeneficiary()
   {
      return beneficiary;
   }

   public void setBeneficiary(String beneficiary)
   {
      this.beneficiary = beneficiary;
   }

   public String getIBAN()
   {
      return iban;
   }

   public void setIBAN(String iban)
   {
      this.iban = iban;
   }

   public String getBIC()
   {
      return bic;
   }

   public void setBIC(String bic)
   {
      this.bic = bic;
   }

   /**
    * Only PayPal and IBAN count as a payment mode; BIC and beneficiary are not checked.
    */
   public boolean isHaveModePayment()
   {
      return getPaypal().length() > 0 || getIBAN().length() > 0;
   }

   private String faceBookToken;
   /**
    * A boxed Boolean that didJustSignUp() unboxes, so after setDidJustSignUp(null) that getter
    * throws NullPointerException.
    */
   private Boolean didJustSignUp = false;

   /**
    * Whether the customer has just finished his sign up
    * @return true right after the sign up
    */
   public boolean didJustSignUp() {
      return didJustSignUp;
   }

   public void setDidJustSignUp(Boolean didJustSignUp) {
      this.didJustSignUp = didJustSignUp;
   }

   /**
    * Draws the image onto a white background first, so transparent pixels come out white in the
    * JPEG, which has no alpha. It then encodes the result at quality 100 as Base64 text.
    */
   private String encodeTobase64(Bitmap image)
   {
      Bitmap bmp = Bitmap.createBitmap(image.getWidth(), image.getHeight(), image.getConfig());
      Canvas canvas = new Canvas(bmp);
      canvas.drawColor(Color.WHITE);
      canvas.drawBitmap(image, 0, 0, null);

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
      byte[] b = baos.toByteArray();
      String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

      return imageEncoded;
   }

   public String getFaceBookId()
   {
      return facebookId;
   }

   public void setFaceBookId(String faceBookId)
   {
      this.facebookId = faceBookId;
   }

   public String getFullPersistenceToken()
   {
      return fullPersistenceToken;
   }

   public void setFaceBookToken(String faceBookToken)
   {
      this.faceBookToken = faceBookToken;
   }

   public String getFaceBookToken()
   {
      return faceBookToken;
   }


   private String referCode;

   public String getReferCode()
   {
      return referCode;
   }

   public void setReferCode(String inviteCode)
   {
      this.referCode = inviteCode;
   }

   private String refererSponsoringCode;

   public String getRefererSponsoringCode()
   {
      return refererSponsoringCode;
   }

   public void setRefererSponsoringCode(String referenceSponsoringCode)
   {
      this.refererSponsoringCode = referenceSponsoringCode;
   }

   /**
    * Filled from the "sponsorship_referers_amount" key and kept as text, with no number parsing.
    */
   private String sponsorship_refers_amount;

   public void setSponsorship_refers_amount(String sponsorship_refers_amount)
   {
      this.sponsorship_refers_amount = sponsorship_refers_amount;
   }

   public String getSponsorshipRefersAmount()
   {
      return sponsorship_refers_amount;
   }

   // constructor copy
   public Customer(Customer other)
   {
      this.didJustSignUp = false;
   }

}
