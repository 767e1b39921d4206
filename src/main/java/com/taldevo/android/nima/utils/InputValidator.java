/*
 * Checks sign-up and log-in input with static methods. The email is matched against the platform's
 * EMAIL_ADDRESS pattern after trimming, and the name is judged by its trimmed length. The password
 * rules are tried in a fixed order, so only the first broken rule is reported.
 */
package com.taldevo.android.nima.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The rules the sign-up and log-in screens state: a name of at least one character, a valid email
 * address, and a password of eight or more characters with a number and a symbol.
 */
public final class InputValidator {

    public enum PasswordStrength { TOO_SHORT, NO_NUMBER, NO_SYMBOL, VALID }

    private static final Pattern DIGIT = Pattern.compile(".*\\d.*");
    /**
     * A symbol is any character that is not an ASCII letter, digit or whitespace, so "#" or "é"
     * counts and a space does not.
     */
    private static final Pattern SYMBOL = Pattern.compile(".*[^A-Za-z0-9\\s].*");

    private InputValidator() {
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidName(String name) {
        return name != null && name.trim().length() >= 1;
    }

    public static PasswordStrength getPasswordStrength(String password) {
        // Length counts the untrimmed password, spaces included.
        if (password == null || password.length() < 8) {
            return PasswordStrength.TOO_SHORT;
        }
        // "." does not match a line break, so a password containing one never matches and is
        // reported as NO_NUMBER.
        if (!DIGIT.matcher(password).matches()) {
            return PasswordStrength.NO_NUMBER;
        }
        if (!SYMBOL.matcher(password).matches()) {
            return PasswordStrength.NO_SYMBOL;
        }
        return PasswordStrength.VALID;
    }
}
