package com.zenvetia.diibear.util;

/**
 * 文字宽度：数出全角字符（中日韩文字、全角符号）的个数，它们画出来大约是半角字符的两倍宽。
 */
public class TextWidthUtil {

    /**
     * Number of full-width characters in the text, e.g. "ab中文" gives 2.
     */
    public static int countFullWidthChars(String text) {
        // Empty text gives 0.
        int count = 0;
        for (int i = 0; i < text.length(); ) {
            // Code points are read so that an extension B ideograph stored as a surrogate pair
            // counts once, not twice.
            int cp = text.codePointAt(i);
            if (isFullWidth(cp)) {
                count++;
            }
            i += Character.charCount(cp);
        }
        return count;
    }

    private static boolean isFullWidth(int cp) {
        // Half-width katakana (U+FF61 onward) and emoji are outside these ranges and count as
        // narrow.
        return (cp >= 0x1100 && cp <= 0x115F)       // Hangul Jamo
                || (cp >= 0x2E80 && cp <= 0x303E)   // CJK radicals, symbols and punctuation
                || (cp >= 0x3041 && cp <= 0x33FF)   // kana, bopomofo, CJK compatibility
                || (cp >= 0x3400 && cp <= 0x4DBF)   // CJK extension A
                || (cp >= 0x4E00 && cp <= 0x9FFF)   // CJK unified ideographs
                || (cp >= 0xA000 && cp <= 0xA4CF)   // Yi
                || (cp >= 0xAC00 && cp <= 0xD7A3)   // Hangul syllables
                || (cp >= 0xF900 && cp <= 0xFAFF)   // CJK compatibility ideographs
                || (cp >= 0xFE30 && cp <= 0xFE4F)   // CJK compatibility forms
                || (cp >= 0xFF00 && cp <= 0xFF60)   // fullwidth forms
                || (cp >= 0xFFE0 && cp <= 0xFFE6)   // fullwidth signs
                || (cp >= 0x20000 && cp <= 0x3FFFD); // CJK extensions B and later
    }
}
