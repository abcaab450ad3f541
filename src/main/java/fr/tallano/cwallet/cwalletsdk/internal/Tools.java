package fr.tallano.cwallet.cwalletsdk.internal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Tools class.
 *
 */

public class Tools {

    /**
     * default constructor
     */
    public Tools() {

    }

    /**
     * check if an e-mail is vaid
     * @param email the e-mail to check
     * @return true if the e-mail is valid, else returns false
     */
    public static boolean isEmailValid(String email) {
        String regExpn =
                "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                        + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // A null email makes matcher throw, so callers must pass a non-null string.
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);

        return matcher.matches();
    }

    /**
     * Converts bytes to a lowercase hexadecimal string.
     * @param textToDecrypt the bytes to convert
     * @return the hexadecimal representation
     */
    public static String convertToHex(byte[] textToDecrypt) {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < textToDecrypt.length; i++) {
            // The unsigned shift and mask take the high nibble first, so 0xAF gives "af" and each
            // byte yields exactly two characters.
            int halfByte = (textToDecrypt[i] >>> 4) & 0x0F;
            int twoHalves = 0;

            // Runs twice per byte: once for the high nibble, then for the low nibble set at the
            // end of the first pass.
            do {
                if ((0 <= halfByte) && (halfByte <= 9)) {
                    buf.append((char) ('0' + halfByte));
                }
                else {
                    buf.append((char) ('a' + (halfByte - 10)));
                }

                halfByte = textToDecrypt[i] & 0x0F;
            }
            while (twoHalves++ < 1);
        }
        return buf.toString();
    }

    /**
     * Returns null when the text or pattern cannot be parsed, including null arguments; the
     * default locale and time zone apply.
     */
    public static Date convertStringToDate(String dateToConvert, String format) {
        Date dateConverted;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            dateConverted = sdf.parse(dateToConvert);
        } catch (Exception e) {
            dateConverted = null;
        }
        return dateConverted;
    }

    /**
     * Returns whole days from date_1 to date_2 in the default time zone, negative when date_2 is
     * earlier, and -1 when either date is null or on failure, which is indistinguishable from a
     * real one-day-back result.
     */
    public static int getDaysCount(Date date_1, Date date_2) {
        if ((date_1 == null) || (date_2 == null)) {
            return -1;
        }
        int days;
        try {
            Calendar date1 = Calendar.getInstance();
            date1.setTime(date_1);
            // Both calendars are truncated to local midnight so the time of day does not affect
            // the count.
            date1.set(Calendar.MILLISECOND, 0);
            date1.set(Calendar.SECOND, 0);
            date1.set(Calendar.MINUTE, 0);
            date1.set(Calendar.HOUR_OF_DAY, 0);
            Calendar date2 = Calendar.getInstance();
            date2.setTime(date_2);
            date2.set(Calendar.MILLISECOND, 0);
            date2.set(Calendar.SECOND, 0);
            date2.set(Calendar.MINUTE, 0);
            date2.set(Calendar.HOUR_OF_DAY, 0);
            final int millisInDay = 24 * 60 * 60 * 1000;
            long timeDiff = (date2.getTimeInMillis() - date1.getTimeInMillis());
            // Rounding to the nearest day counts a 23-hour or 25-hour daylight-saving day as 1,
            // in either direction.
            days = (int) ( Math.round(((double) timeDiff) / millisInDay) );
        }
        catch (Exception e) {
            days = -1;
        }
        return days;
    }

}
