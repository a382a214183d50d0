/*
 * Appends the exception's toString to the given builder and returns the builder's whole text.
 */
package cn.nt.lib.analytics;

public final class ExceptionFormatter {

    public static String format(Exception e, StringBuilder sb) {
        sb.append(e.toString());
        return sb.toString();
    }

}
