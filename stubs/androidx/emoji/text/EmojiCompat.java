// Stand-in for androidx.emoji's EmojiCompat: only the members this app calls. It bundles no emoji
// font: process() finds the emoji in a text with the platform's ICU emoji properties, one per
// grapheme cluster, and marks each with an EmojiSpan, leaving the characters as they are.
package androidx.emoji.text;

import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;
import android.icu.text.BreakIterator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

public class EmojiCompat {
    public static final int LOAD_STATE_SUCCEEDED = 1;

    private static final int VARIATION_SELECTOR_EMOJI = 0xFE0F;
    private static final int COMBINING_KEYCAP = 0x20E3;
    private static volatile EmojiCompat sInstance;

    private final Config mConfig;

    private EmojiCompat(Config config) {
        mConfig = config;
    }

    public static EmojiCompat init(Config config) {
        synchronized (EmojiCompat.class) {
            if (sInstance == null) {
                sInstance = new EmojiCompat(config);
            }
            return sInstance;
        }
    }

    /** Throws IllegalStateException before init. */
    public static EmojiCompat get() {
        EmojiCompat instance = sInstance;
        if (instance == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return instance;
    }

    /** Nothing is downloaded or read, so loading has always finished. */
    public int getLoadState() {
        return LOAD_STATE_SUCCEEDED;
    }

    public CharSequence process(CharSequence text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        Spannable result = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        String s = text.toString();
        BreakIterator clusters = BreakIterator.getCharacterInstance();
        clusters.setText(s);
        int start = clusters.first();
        for (int end = clusters.next(); end != BreakIterator.DONE; start = end, end = clusters.next()) {
            if (isEmoji(s, start, end)) {
                result.setSpan(new EmojiSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    /**
     * A cluster is an emoji when one of its code points shows as emoji by default, or when it asks
     * for emoji presentation (U+FE0F) or is a keycap sequence after an emoji-capable character.
     */
    private static boolean isEmoji(String s, int start, int end) {
        boolean emojiCapable = false;
        boolean emojiRequested = false;
        for (int i = start; i < end; ) {
            int cp = s.codePointAt(i);
            if (UCharacter.hasBinaryProperty(cp, UProperty.EMOJI_PRESENTATION)) {
                return true;
            }
            emojiCapable |= UCharacter.hasBinaryProperty(cp, UProperty.EMOJI);
            emojiRequested |= cp == VARIATION_SELECTOR_EMOJI || cp == COMBINING_KEYCAP;
            i += Character.charCount(cp);
        }
        return emojiCapable && emojiRequested;
    }

    public abstract static class Config {
        protected Config() {
        }
    }
}
