package ext.base.common.app.util;

import android.icu.text.Transliterator;
import android.os.Build;

public class ConfigurationObserver {
    /**
     * Latin spelling of the text (Han characters become pinyin). Null before Android 10 or when
     * the conversion fails.
     */
    public static String toPinyin(String text) {
        if (text == null || Build.VERSION.SDK_INT < 29) {
            return null;
        }
        try {
            return Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text);
        } catch (Exception e) {
            return null;
        }
    }
}
