/*
 * Uses Java concatenation: ("Total ", 5, " items") gives "Total 5 items", and a null part becomes
 * "null".
 */
package text;

/**
 * Joins a number with the text before and after it.
 */
public class TextFormatter {

    public static String formatParts(String prefix, long value, String suffix) {
        return prefix + value + suffix;
    }
}
