/*
 * Converts weights and lengths between unit systems chosen by an integer code, splits an inch
 * length into feet and inches, and formats decimals. A code outside a method's switch makes that
 * conversion return 0.
 */
package app.units;

import java.math.BigDecimal;

import app.util.IntDoublePair;

public class UnitConverter {
    /**
     * Code 0 returns the value unchanged and code 1 multiplies by the kilogram-to-pound factor.
     * poundsToKilograms divides by the same factor, so the two undo each other.
     */
    public static double kilogramsToPounds(double value, int system) {
        double convertedValue = value;
        switch (system) {
            case 0: {

            }
            break;
            case 1: {
                convertedValue = value * 2.2046226218488;
            }
            break;
            default: {
                convertedValue = 0;
            }
        }
        return convertedValue;
    }

    public static double poundsToKilograms(double value, int system) {
        double convertedValue = value;
        switch (system) {
            case 0: {

            }
            break;
            case 1: {
                convertedValue = value / 2.2046226218488;
            }
            break;
            default: {
                convertedValue = 0;
            }
        }
        return convertedValue;
    }

    private static int getFeetPart(double value) {
        return (int) (value / 12);
    }

    /**
     * Takes the remainder after whole feet and rounds it to one decimal, half to even. A NaN or
     * infinite value makes BigDecimal throw NumberFormatException, which leaves 0.
     */
    private static double getInchesRemainder(double value) {
        double inches = value % 12;
        double inches2 = 0;
        try {
            inches2 = new BigDecimal(inches)
                    .setScale(1, BigDecimal.ROUND_HALF_EVEN)
                    .doubleValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return inches2;
    }

    /**
     * Rounds half up to limitLength places and keeps trailing zeros; 1.5 at 2 places gives "1.50".
     * NaN or infinity returns "0.0".
     */
    public static String formatDecimal(int limitLength, double d) {
        String value = "0.0";
        try {
            value = new BigDecimal(d)
                    .setScale(limitLength, BigDecimal.ROUND_HALF_UP)
                    .toString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static IntDoublePair<Integer, Double> splitFeetInches(double value) {
        int feet = getFeetPart(value);
        double inches = getInchesRemainder(value);

        // Rounding can push the remainder up to 12. For example, 71.96 inches gives 5 feet and
        // 11.96, which rounds to 12.0 and becomes 6 feet 0.0.
        if (Double.compare(inches, 12) >= 0) {
            inches -= 12;
            feet++;
        }
        return new IntDoublePair<>(feet, inches);
    }

    /**
     * Code 0 passes the value through, code 2 multiplies by 100, and codes 1 and 3 multiply by a
     * fixed factor. toMetricLength applies the inverse of each.
     */
    public static double toImperialLength(double value, int system) {
        double convertedValue = value;
        switch (system) {
            case 0: {

            }
            break;
            case 2: {
                convertedValue = value * 100;
            }
            break;
            case 1:
            case 3:
                convertedValue = value * 2.541296060991105;
                break;
            default: {
                convertedValue = 0;
            }
        }
        return convertedValue;
    }

    public static double toMetricLength(double value, int system) {
        double convertedValue = value;
        switch (system) {
            case 0: {

            }
            break;
            case 2: {
                convertedValue = value / 100;
            }
            break;
            case 1:
            case 3:
                convertedValue = value / 2.541296060991105;
                break;
            default: {
                convertedValue = 0;
            }
        }
        return convertedValue;
    }
}
