/*
 * A single static mapper from a stored code to a Locale.
 */
package localization;

import java.util.Locale;

/**
 * Maps the stored language preference to a Locale.
 */
public final class LocaleUtils {

    /**
     * A code is a language, optionally followed by "-" or "_" and a country ("pt-BR", "zh_TW").
     * Null or empty codes give null, which leaves the system locale in place.
     */
    public static Locale fromCode(String code) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        // Only the first two parts count: "sr-Latn-RS" splits into three parts and gives language
        // "sr" with country "Latn".
        String[] parts = code.split("[-_]");
        if (parts.length > 1) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0]);
    }
}
