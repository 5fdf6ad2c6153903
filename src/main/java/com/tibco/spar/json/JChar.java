package com.tibco.spar.json;

import java.util.HashSet;
import java.util.Set;

/**
 * characters of JSON text: escaping and checks
 */
public class JChar {

    /**
     * control characters U+0000 to U+001F, which a JSON string must escape
     */
    public static final Set<Integer> NEED_ESCAPE_CHARS = new HashSet<Integer>();
    /**
     * characters a backslash may precede in a JSON string
     */
    public static final Set<Integer> MAY_ESCAPED_CHARS = new HashSet<Integer>();

    static {
        // Values are stored as Integer, so look them up with an int; a char boxes to Character and
        // never matches.
        for (int c = 0; c < 0x20; c++) {
            NEED_ESCAPE_CHARS.add(c);
        }
        for (char c : "\"\\/bfnrtu".toCharArray()) {
            MAY_ESCAPED_CHARS.add((int) c);
        }
    }

    /**
     * null, true, false or a JSON number
     */
    public static boolean isValidPrimitive(String value) {
        // Null gives false. The number pattern forbids leading zeros and bare dots: "-0.5e+3"
        // passes, while "01", ".5" and "1." fail.
        return value != null && (value.equals("null") || value.equals("true") || value.equals("false")
                || value.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?"));
    }

    /**
     * writes as \\uXXXX the characters below U+0020, from U+0080 to U+009F
     * and from U+2000 to U+20FF; text already escaped stays as it is
     */
    public static String unicodeSpecials(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c < 0x20 || (c >= 0x80 && c <= 0x9F) || (c >= 0x2000 && c <= 0x20FF)) {
                sb.append(String.format("\\u%04X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * plain text to the body of a JSON string
     */
    public static String escapeValue(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04X", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * the body of a JSON string to plain text; \\uXXXX stays as it is
     */
    public static String escapeText(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int k = i + 1 < text.length() && c == '\\' ? "\"\\/bfnrt".indexOf(text.charAt(i + 1)) : -1;
            if (k < 0) {
                sb.append(c);
            } else {
                sb.append("\"\\/\b\f\n\r\t".charAt(k));
                // Skip the consumed character, so a pair of backslashes becomes one and does not
                // escape what follows.
                i++;
            }
        }
        return sb.toString();
    }

}
