// Stand-in for androidx.emoji's EmojiSpan: marks one emoji in a processed text. It changes no
// drawing; the platform font draws the emoji.
package androidx.emoji.text;

public class EmojiSpan {
    EmojiSpan() {
    }
}
