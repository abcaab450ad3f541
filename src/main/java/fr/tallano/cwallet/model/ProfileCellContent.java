/*
 * Value object for one row of a profile settings list: an int title or a plain title string, an
 * optional subtitle and image, an on/off flag, a numeric cell id and a row type. Three
 * constructors cover string-titled rows, int-titled rows with an image, and rows that also carry a
 * subtitle. Fields a constructor does not set keep their defaults, 0 for ints and null for
 * titleString. The nested enum maps row kinds to fixed int ids and back.
 */
package fr.tallano.cwallet.model;

public class ProfileCellContent {

    private int title;
    private String titleString;
    private int subTitle;
    private int image;
    private boolean activated;
    /**
     * Every constructor takes an int cell id, which is widened to long here. The *_ID constants
     * below run from 0 to 18.
     */
    private long cellId;
    private ProfileCellContentType type;
    
    public static final int SECTION_ID = 0;     //section
    public static final int PAYMENT_METHOD_ID = 1;
    public static final int FAQS_ID = 2;
    public static final int TUTORIAL_ID = 3;
    public static final int CONTACT_US_ID = 4;
    public static final int NOTIFICATIONS_NEWS_ID = 5;
    public static final int NOTIFICATIONS_REFUND_ID = 6;
    public static final int NEWSLETTER_ID = 7;
    public static final int PERSONALISED_OFFERS_ID = 8;
    public static final int LOYALTY_CARDS_ID = 9;

    public static final int SHARE_APP_ID = 10;
    public static final int RATE_APP_ID = 11;
    public static final int FOLLOW_US_ID = 12;
    public static final int SPONSORSHIP_ID = 13;
    public static final int PRIVACY_POLICY_ID = 14;
    public static final int PRIVACY_SETTINGS_ID = 15;
    public static final int TERMS_ID = 16;
    public static final int LEGAL_NOTICE_ID = 17;
    public static final int DISCONNECT_ID = 18;

    public ProfileCellContent(String titleString, ProfileCellContentType type, int cellId) {
        this.titleString = titleString;
        this.type = type;
        this.cellId = cellId;
    }

    public ProfileCellContent(int typeId, int logoResource, ProfileCellContentType type, int cellId) {
        title = typeId;
        image = logoResource;
        this.type = type;
        this.cellId = cellId;
    }

    public ProfileCellContent(int typeId, int subtitleId, int logoResource, ProfileCellContentType type, int cellId) {
        title = typeId;
        subTitle = subtitleId;
        image = logoResource;
        this.type = type;
        this.cellId = cellId;
    }

    public int getTitle() {
        return title;
    }

    public String getTitleString() { return titleString; }

    public int getSubTitle() {
        return subTitle;
    }

    public int getImage() {
        return image;
    }

    public ProfileCellContentType getType() {
        return type;
    }

    public enum ProfileCellContentType {
        header(0),
        rowText(1),
        rowSwitch(2),
        rowVersion(3);

        private int id;

        ProfileCellContentType(int value) {
            this.id = value;
        }

        public int getId() {
            return id;
        }

        /**
         * Linear search over the four constants. For example, getType(3) gives rowVersion, while
         * getType(4) finds no match and returns null.
         */
        public static ProfileCellContentType getType(int id) {
            for (ProfileCellContentType t : values()) {
                if (t.getId() == id)
                    return t;
            }
            return null;
        }
    }

    /**
     * No constructor sets this flag, so it stays false until this setter is called.
     */
    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isActivated() {
        return this.activated;
    }

    public long getCellId() {
        return cellId;
    }
}
