// Stand-in for androidx.emoji's BundledEmojiCompatConfig: only the members this app calls; there is
// no bundled font to load (see EmojiCompat).
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    public BundledEmojiCompatConfig(Context context) {
        super();
    }
}
