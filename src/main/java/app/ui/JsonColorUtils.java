/*
 * Helpers that read optional numbers and hex colours, returning null instead of throwing when a
 * value is missing or malformed.
 */
package app.ui;

import org.json.JSONObject;

public final class JsonColorUtils {
    public static Float optFloat(JSONObject json, String key) {
        Float result = null;
        // NaN is the default for a missing or non-numeric key, so a NaN that is actually stored
        // also comes back as null.
        double d = json.optDouble(key, Double.NaN);
        if (!Double.isNaN(d)) {
            result = Float.valueOf((float) d);
        }
        return result;
    }

    /**
     * Example: " #ff0000 " trims to "ff0000", six digits, giving 0xFFFF0000. "80ff0000" keeps its
     * 80 alpha byte. Lengths other than 6 or 8, and non-hex text, give null.
     */
    public static Integer parseColor(String str) {
        if (str == null) {
            return null;
        }
        String hex = kotlin.text.StringsKt.removePrefix(kotlin.text.StringsKt.trim(str).toString(), "#");
        if (hex.length() != 6 && hex.length() != 8) {
            return null;
        }
        Long parsed = kotlin.text.StringsKt.toLongOrNull(hex, 16);
        if (parsed == null) {
            return null;
        }
        long longValue = parsed.longValue();
        // six-digit colours get a fully opaque alpha
        return hex.length() == 6 ? (int) (longValue | 0xFF000000) : (int) longValue;
    }

    /**
     * Gives the same result as optFloat for the same input.
     */
    public static final Float readFloat(JSONObject json, String key) {
        Float result = null;
        double d = json.optDouble(key, Double.NaN);
        if (!Double.isNaN(d)) {
            result = Float.valueOf((float) d);
        }
        return result;
    }
}
