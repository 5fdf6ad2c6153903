package com.tibco.spar.xml;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * XML characters: the checks of names and characters, and the conversions between
 * JSON keys/values and XML names/text.<br>
 * A character that an XML name cannot hold is written as _-&lt;decimal code&gt;-_ ,
 * e.g. space -&gt; _-32-_ .
 */
public class XChar {

    /**
     * Matches the _-code-_ form of evalXMLTag. An empty code, _--_, is removed by evalKey.
     */
    private static final Pattern CODE = Pattern.compile("_-(\\d{0,5})-_");
    /**
     * The digit limits keep every code point under 0x10FFFF (999999 < 1114111, 0xFFFFF <
     * 0x10FFFF), so Character.toChars below accepts any match.
     */
    private static final Pattern REF = Pattern.compile("&(#[0-9]{1,6}|#x[0-9a-fA-F]{1,5}|[A-Za-z_:][\\w.:-]*);");

    private XChar() {
    }

    /**
     * Character.isLetter accepts letters of any script.
     */
    private static boolean isNameStart(char c) {
        return Character.isLetter(c) || c == '_' || c == ':';
    }

    private static boolean isNameChar(char c) {
        return isNameStart(c) || Character.isDigit(c) || c == '-' || c == '.';
    }

    /**
     * Whether the tag is an XML name: letters of any script, digits, '_', '-', '.' and ':',
     * not starting with a digit, '-' or '.'.
     */
    public static boolean isValidTag(String tag) {
        if (tag == null || tag.length() == 0 || !isNameStart(tag.charAt(0))) {
            return false;
        }
        for (int i = 1; i < tag.length(); i++) {
            if (!isNameChar(tag.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the attribute key is an XML name.
     */
    public static boolean isValidKey(String key) {
        return isValidTag(key);
    }

    /**
     * Whether XML 1.0 does not allow the character (surrogate halves pass: the reader works one char at a time).
     */
    public static boolean isInvalid(int ch) {
        return !(ch == 0x9 || ch == 0xA || ch == 0xD || (ch >= 0x20 && ch <= 0xFFFD));
    }

    /**
     * Whether the character ends a line ('\r' or '\n').
     */
    public static boolean isENTRYChar(int ch) {
        return ch == '\r' || ch == '\n';
    }

    /**
     * JSON key to XML name: a character that the name cannot hold at its place becomes
     * _-code-_ , or is dropped when ignoredSpecialSign is true.
     */
    public static String evalXMLTag(String key, boolean ignoredSpecialSign) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            // The first kept character must be a name start: "1a" gives "a" when dropping and
            // "_-49-_a" when encoding; the encoded form starts with '_', so it is a valid start.
            // When dropping, "123" gives "".
            if (b.length() == 0 ? isNameStart(c) : isNameChar(c)) {
                b.append(c);
            } else if (!ignoredSpecialSign) {
                b.append("_-").append((int) c).append("-_");
            }
        }
        return b.toString();
    }

    /**
     * XML name to JSON key: each _-code-_ back to its character, _--_ removed;
     * with ignoredSpecialSign the name is kept as it is.
     */
    public static String evalKey(String tag, boolean ignoredSpecialSign) {
        if (ignoredSpecialSign) {
            return tag;
        }
        Matcher m = CODE.matcher(tag);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String code = m.group(1);
            // The cast keeps the low 16 bits, so codes above 65535 do not round-trip.
            m.appendReplacement(b, "".equals(code) ? "" : Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(code))));
        }
        m.appendTail(b);
        return b.toString();
    }

    /**
     * XML text to plain text: the predefined entities and character references decoded, &amp;nbsp; to a space.
     */
    public static String evalValue(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = REF.matcher(text);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String ref = m.group(1);
            String ch;
            if (ref.startsWith("#x")) {
                ch = new String(Character.toChars(Integer.parseInt(ref.substring(2), 16)));
            } else if (ref.startsWith("#")) {
                ch = new String(Character.toChars(Integer.parseInt(ref.substring(1))));
            } else if ("quot".equals(ref)) {
                ch = "\"";
            } else if ("lt".equals(ref)) {
                ch = "<";
            } else if ("gt".equals(ref)) {
                ch = ">";
            } else if ("amp".equals(ref)) {
                ch = "&";
            } else if ("apos".equals(ref)) {
                ch = "'";
            } else if ("nbsp".equals(ref)) {
                // Becomes an ordinary space, not U+00A0.
                ch = " ";
            } else {
                // Unknown named references are left as written.
                ch = m.group();
            }
            m.appendReplacement(b, Matcher.quoteReplacement(ch));
        }
        m.appendTail(b);
        return b.toString();
    }

    /**
     * Plain text to XML text: '&lt;', '&gt;' and '"' escaped, '&amp;' escaped unless it starts an entity reference.
     */
    public static String evalXMLText(String text) {
        StringBuilder b = new StringBuilder();
        // One matcher is reused, its region moved to each '&'.
        Matcher m = REF.matcher(text);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '<') {
                b.append("&lt;");
            } else if (c == '>') {
                b.append("&gt;");
            } else if (c == '"') {
                b.append("&quot;");
            } else if (c == '&' && !m.region(i, text.length()).lookingAt()) {
                b.append("&amp;");
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }
}
