/*
 * Builds toString text piece by piece: "a", '\'' and ", b='" append a', b='.
 */
package cn.nt.lib.analytics;

/**
 * Appends one field of a toString: its value, the closing mark and the next label.
 */
public final class LogFormatter {

    public static void appendField(StringBuilder sb, String value, char close, String next) {
        sb.append(value).append(close).append(next);
    }
}
