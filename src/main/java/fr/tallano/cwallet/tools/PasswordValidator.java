/*
 * Accepts a password only if it has at least 8 characters and satisfies at least 3 of 4 character
 * classes: lowercase, uppercase, digit and other.
 */
package fr.tallano.cwallet.tools;

import java.util.regex.Pattern;

public class PasswordValidator {

    /**
     * Each pattern is a lookahead followed by .+, so matches() is true for a non-empty string
     * containing the class anywhere; because . excludes line terminators, a password containing a
     * newline satisfies none of them.
     */
    private static final Pattern LOWERCASE = Pattern.compile("(?=.*[a-z]).+$");
    private static final Pattern UPPERCASE = Pattern.compile("(?=.*[A-Z]).+$");
    private static final Pattern DIGIT = Pattern.compile("(?=.*[0-9]).+$");
    /**
     * Counts anything outside ASCII letters and digits, including spaces and accented letters.
     */
    private static final Pattern SPECIAL_CHARACTER = Pattern.compile("(?=.*[^a-zA-Z0-9]).+$");

    public static final int MIN_PWD_LENGTH = 8;
    public static final int MIN_CRITERIA = 3;

    public static boolean verify(String password) {
        boolean minLengthCompliant = minLengthCompliant(password);
        if (!minLengthCompliant) {
            return false;
        }
        int criteriaCompliant = 0;
        if (lowercaseCompliant(password))
            criteriaCompliant++;
        if (uppercaseCompliant(password))
            criteriaCompliant++;
        if (digitCompliant(password))
            criteriaCompliant++;
        if (specialCharacterCompliant(password))
            criteriaCompliant++;

        // "abcdefg1" scores 2 (lower, digit) and fails; "Abcdefg1" scores 3 and passes.
        return criteriaCompliant >= MIN_CRITERIA;
    }

    public static boolean minLengthCompliant(String password) {
        // A null password throws here, before any pattern is tried.
        return password.length() >= MIN_PWD_LENGTH;
    }

    public static boolean lowercaseCompliant(String password) {
        return LOWERCASE.matcher(password).matches();
    }

    public static boolean uppercaseCompliant(String password) {
        return UPPERCASE.matcher(password).matches();
    }

    public static boolean digitCompliant(String password) {
        return DIGIT.matcher(password).matches();
    }

    public static boolean specialCharacterCompliant(String password) {
        return SPECIAL_CHARACTER.matcher(password).matches();
    }
}
