package com.zenvetia.diibear.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额显示：两位小数、千位分隔，例如 1234.5 显示为 "1,234.50"。
 * The pattern uses US symbols so the decimal point is "." whatever the device language.
 */
public class MoneyUtils {

    private static DecimalFormat moneyFormat() {
        // A fresh format per call, since DecimalFormat is not thread-safe. US symbols fix "," for
        // grouping and "." for decimals.
        DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // The default would be HALF_EVEN: 0.125 gives "0.13" here, not "0.12".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }

    public static String format(double amount) {
        return moneyFormat().format(amount);
    }

    public static String formatMoney(double amount) {
        return format(amount);
    }

    /**
     * "0.00" for null.
     */
    public static String formatMoney(Double amount) {
        // Null prints as "0.00", like a zero amount.
        return format(amount == null ? 0 : amount);
    }

    /**
     * The largest of the three.
     */
    public static double max(double a, double b, double c) {
        return Math.max(a, Math.max(b, c));
    }
}
