package app.optional.deeplink;

public class StringUtils {

    private StringUtils() {
    }

    /**
     * The text without the prefix when it starts with it, else the text itself.
     */
    public static String removePrefix(String text, String prefix) {
        // A null text or prefix returns the text unchanged; removePrefix("v1.2", "v") gives "1.2".
        if (text != null && prefix != null && text.startsWith(prefix)) {
            return text.substring(prefix.length());
        }
        return text;
    }
}
