package com.obsaria.sdk;

/**
 * Checks a card number with the Luhn checksum.
 */
public class CardNumberValidator {

    /**
     * @param cardNumber the card number, digits only
     * @return true if the number is made of digits and passes the Luhn check
     */
    public static boolean isValid(String cardNumber) {
        if (cardNumber == null || cardNumber.isEmpty()) {
            return false;
        }
        int sum = 0;
        boolean doubleDigit = false;
        // From the rightmost digit, every second digit is doubled; a doubled value above 9 has 9
        // taken off (the sum of its two digits).
        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            char c = cardNumber.charAt(i);
            // Any non-digit, spaces and dashes included, rejects the number.
            if (!Character.isDigit(c)) {
                return false;
            }
            int digit = c - '0';
            if (doubleDigit) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleDigit = !doubleDigit;
        }
        // Example: "79927398713" sums to 70 and passes.
        return sum % 10 == 0;
    }
}
