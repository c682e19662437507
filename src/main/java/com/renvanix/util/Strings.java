/*
 * Static helpers that null-check, compare, reshape and convert strings: prefix and suffix tests,
 * camelCase and snake_case conversion, joining, null and empty substitution, lenient number and
 * color parsing, newline removal and email masking. The class holds no mutable state. isEmpty is
 * the shared null-or-empty test that the empty-handling, color and newline helpers reuse. One
 * precompiled numeric pattern gates every number parser, so each one accepts only plain decimal
 * text.
 */
package com.renvanix.util;

import android.graphics.Color;

import androidx.annotation.AnyThread;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public class Strings {
    /**
     * Matches a whole decimal string: an optional leading minus, one or more digits, and an
     * optional fraction made of a dot plus at least one digit; so "-12" and "3.50" match while
     * "+1", ".5", "1." and "1e3" do not.
     */
    private static final Pattern PATTERN_NUMERIC = Pattern.compile("(-?[0-9]+)(\\.[0-9]+)?");
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 空文字かまたは null かをチェックします。
     */
    public static boolean isEmpty(@Nullable CharSequence s) {
        return s == null || s.length() <= 0;
    }

    public static boolean equals(CharSequence cs1, CharSequence cs2) {
        // The identity check makes two nulls equal; otherwise the result follows cs1's own equals,
        // so a String and a StringBuilder holding the same characters are not equal.
        return (cs1 == cs2) || ((cs1 != null) && cs1.equals(cs2));
    }

    public static boolean startsWith(CharSequence seq, String sub) {
        return startsWith(seq, sub, false);
    }

    public static boolean startsWith(CharSequence seq, String sub, boolean ignoreCase) {
        if (seq == null) {
            return false;
        }

        // A String is handed to String.startsWith when case matters; any other CharSequence, or a
        // case-insensitive test, compares a copied prefix of sub's length instead.
        if (seq instanceof String && !ignoreCase) {
            return ((String) seq).startsWith(sub);
        }

        // This guard is needed because subSequence would throw if sub were longer than the text.
        if (seq.length() < sub.length()) {
            return false;
        }

        String s = seq.subSequence(0, sub.length()).toString();
        return ignoreCase ? s.equalsIgnoreCase(sub) : s.equals(sub);
    }

    public static boolean endsWith(final @NonNull CharSequence source, final @NonNull String text) {
        return endsWith(source, text, false);
    }

    public static boolean endsWith(final @NonNull CharSequence source, final @NonNull String text, final boolean ignoreCase) {
        // A null source yields false even though the parameter is annotated as non-null.
        if (source == null) {
            return false;
        }

        if (source instanceof String && !ignoreCase) {
            return ((String) source).endsWith(text);
        }

        if (source.length() < text.length()) {
            return false;
        }

        // Takes the last text.length() characters; for example "Photo.JPG" with ".jpg" and
        // ignoreCase gives ".JPG", which matches.
        final String s = source.subSequence(source.length() - text.length(), source.length()).toString();
        return ignoreCase ? s.equalsIgnoreCase(text) : s.equals(text);
    }

    /**
     * 指定された文字列の camelCased(刻みを大文字) から snake_case(刻みを小文字 + '_') に変換します。
     *
     * <ul>
     *     <li>連続する大文字は結合されます。例：URLText を camelToSnake すると、 urltext になります。</li>
     *     <li>数字は大文字と同様の扱いでまとめられます。例：v2Api を camelToSnake すると、v_2_api になります。</li>
     * </ul>
     */
    @UiThread
    @NonNull
    public static String camelToSnake(final @NonNull String camelCased, final boolean capitalized) {
        if (camelCased.isEmpty()) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        // The first character is lowered without a leading underscore and seeds both flags, so a
        // leading capital or digit never produces "_".
        char current = camelCased.charAt(0);
        boolean prevUpper = Character.isUpperCase(current);
        boolean prevDigit = Character.isDigit(current);
        builder.append(prevUpper ? Character.toLowerCase(current) : current);
        for (int i = 1; i < camelCased.length(); i++) {
            current = camelCased.charAt(i);
            if (Character.isUpperCase(current)) {
                // current = upper.
                if (!prevUpper) {
                    // An underscore opens a new word only when the previous character was not
                    // upper case, so a run of capitals stays joined.
                    builder.append("_");
                }
                prevUpper = true;
                prevDigit = false;
                builder.append(Character.toLowerCase(current));
            } else if (Character.isDigit(current)) {
                // current = digit
                if (!prevDigit) {
                    // Digits group the same way: only the first digit of a run gets an underscore,
                    // so "v22" gives "v_22".
                    builder.append("_");
                }
                prevUpper = false;
                prevDigit = true;
                builder.append(Character.toLowerCase(current));
            } else {
                // current = lower, other.
                prevUpper = Character.isUpperCase(current) || !Character.isLetterOrDigit(current);
                prevDigit = false;
                builder.append(Character.toLowerCase(current));
            }
        }
        final String snake = builder.toString();
        // With capitalized set, the whole result is upper-cased, so "userId" gives "USER_ID".
        return capitalized ? snake.toUpperCase() : snake;
    }

    /**
     * 指定された文字列の snake_case(刻みを小文字 + '_') から UpperCamelCase(刻みを大文字) に変換します。
     * 先頭で他の文字から独立している '_' はスキップされます。<br/>
     * 例：_some_text なら SomeText となります。
     */
    @UiThread
    @NonNull
    public static String snakeToCamel(final @NonNull String snakeCased) {
        if (snakeCased.isEmpty()) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        int start = 0;
        // Leading underscores are skipped, so a string made only of underscores yields the empty
        // string.
        while (start < snakeCased.length() && snakeCased.charAt(start) == '_') {
            ++start;
        }
        if (start >= snakeCased.length()) {
            return "";
        }
        char current = snakeCased.charAt(start);
        builder.append(Character.toUpperCase(current));
        for (int i = start + 1; i < snakeCased.length(); i++) {
            current = snakeCased.charAt(i);
            // An underscore that has a following character is dropped and that character is
            // upper-cased; every other character is lower-cased. So "ABC_def" gives "AbcDef", and
            // a trailing '_' is kept.
            if (current == '_' && i + 1 < snakeCased.length()) {
                // The pre-increment consumes the next character here, so the loop does not visit
                // it again; with "a__b" the second '_' is the one upper-cased and kept, giving
                // "A_b".
                current = snakeCased.charAt(++i);
                builder.append(Character.toUpperCase(current));
            } else {
                builder.append(Character.toLowerCase(current));
            }
        }
        return builder.toString();
    }

    /**
     * 指定されたコレクションの各要素を指定の文字列で結合し、一つの文字列にして返す。
     */
    @UiThread
    public static String join(final String delimiter, final Iterable<?> objects) {
        // Passes an empty prefix and postfix, limit -1 for no truncation and no transform, so each
        // element is written in Kotlin's default string form.
        return CollectionsKt.joinToString(objects, delimiter, "", "", -1, "", null);
    }

    /**
     * 指定された配列の各要素を指定の文字列で結合し、一つの文字列にして返す。
     */
    @SafeVarargs
    @UiThread
    public static <T> String join(final String delimiter, final T... objects) {
        // Uses the same arguments as the Iterable overload, applied to the varargs array.
        return ArraysKt.joinToString(objects, delimiter, "", "", -1, "", null);
    }

    /**
     * 指定された CharSequence が null ならば、空文字を返す。
     */
    @AnyThread
    public static @NonNull String nullToEmpty(final @Nullable CharSequence c) {
        return (c != null) ? c.toString() : "";
    }

    /**
     * 指定された CharSequence が null もしくは empty(isEmpty) ならば、null を返す。
     * そうでなければ、指定された CharSequence を文字列にして返す。
     */
    @UiThread
    public static @Nullable String emptyToNull(final @Nullable CharSequence c) {
        return isEmpty(c) ? null : c.toString();
    }

    /**
     * 指定された CharSequence が null もしくは empty(isEmpty) の場合、fallback を返す。
     * そうでなければ、指定された CharSequence を文字列にして返す。
     */
    @UiThread
    public static @NonNull String emptyToFallback(final @Nullable CharSequence c, final @NonNull CharSequence fallback) {
        return isEmpty(c) ? fallback.toString() : c.toString();
    }

    /**
     * 指定された文字列が数値表記かをチェックします。
     */
    @AnyThread
    public static boolean isNumeric(final @Nullable String number) {
        return (number != null) && PATTERN_NUMERIC.matcher(number).matches();
    }

    /**
     * 指定した文字列を整数に変換します。
     * 変換できない場合、fallback が利用されます。
     */
    @AnyThread
    public static int toInt(final @Nullable String string, final int fallback) {
        if (string != null) {
            final Matcher matcher = PATTERN_NUMERIC.matcher(string);
            if (matcher.matches()) {
                try {
                    // group(0) is the whole input because matches() succeeded. A fraction such as
                    // "1.5" passes the pattern but parseInt rejects it, as it does a value beyond
                    // int range, and both cases fall through to fallback.
                    return Integer.parseInt(matcher.group(0));
                } catch (NumberFormatException ignore) {
                }
            }
        }
        return fallback;
    }

    /**
     * 指定した文字列を整数値(long)に変換します。
     * 変換できない場合、fallback が利用されます。
     */
    @AnyThread
    public static long toLong(final @Nullable String string, final long fallback) {
        if (string != null) {
            final Matcher matcher = PATTERN_NUMERIC.matcher(string);
            if (matcher.matches()) {
                try {
                    // Works like toInt but with long range, so "3000000000" parses here while
                    // toInt returns fallback.
                    return Long.parseLong(matcher.group(0));
                } catch (NumberFormatException ignore) {
                }
            }
        }
        return fallback;
    }

    /**
     * 指定した文字列を浮動小数点数に変換します。
     * 変換できない場合、fallback が利用されます。
     */
    @AnyThread
    public static float toFloat(final @Nullable String floatingString, final float fallback) {
        if (floatingString != null && PATTERN_NUMERIC.matcher(floatingString).matches()) {
            try {
                // The pattern pre-check rejects forms that parseFloat would accept, such as "1e3",
                // "NaN" or a trailing "f".
                return Float.parseFloat(floatingString);
            } catch (NumberFormatException ignore) {
            }
        }
        return fallback;
    }

    /**
     * Double counterpart of toFloat, with the same pattern gate and the same fallback on failure.
     */
    @AnyThread
    public static double toDouble(final @Nullable String doubleString, final double fallback) {
        if (doubleString != null && PATTERN_NUMERIC.matcher(doubleString).matches()) {
            try {
                return Double.parseDouble(doubleString);
            } catch (NumberFormatException ignore) {
            }
        }
        return fallback;
    }

    /**
     * 指定したオブジェクトを String に変換します。
     * 特殊な仕様かもしれませんが、null を変換した場合は null が返ります。
     * 仕様変更してもよい場合、もしくは内部での呼び出しは通常は .toString() を呼び出してください。
     */
    @AnyThread
    public static @Nullable String toString(final @Nullable Object object) {
        if (object == null) {
            return null;
        }
        // A String is returned as the same instance.
        if (object instanceof String) {
            return (String) object;
        }
        if (object instanceof Number) {
            if (object instanceof Float) {
                final float floatValue = (float) object;
                if (!Float.isNaN(floatValue) && !Float.isInfinite(floatValue)) {
                    // Float.compare tells signed zeros apart, so only +0.0 takes this branch; -0.0
                    // goes through BigDecimal, which has no negative zero, and also yields "0.0".
                    if (Float.compare(0, floatValue) == 0) {
                        return "0.0";
                    }
                    // Float.toString gives the shortest decimal for the float, and toPlainString
                    // removes exponent notation: 1.0E10f gives "10000000000" and 1.0E-5f gives
                    // "0.000010".
                    return new BigDecimal(Float.toString(floatValue)).toPlainString();
                }
                // NaN and infinities have no BigDecimal form and map to null, which the fallback
                // overload replaces.
                return null;
            } else if (object instanceof Double) {
                final double doubleValue = (double) object;
                if (!Double.isNaN(doubleValue) && !Double.isInfinite(doubleValue)) {
                    if (Double.compare(0, doubleValue) == 0) {
                        return "0.0";
                    }
                    // Uses the same plain-notation conversion as the float branch, starting from
                    // the double's shortest decimal.
                    return new BigDecimal(Double.toString(doubleValue)).toPlainString();
                }
                return null;
            } else if (object instanceof BigDecimal) {
                return ((BigDecimal) object).toPlainString();
            }
        }
        // Other numbers, such as Integer or Long, and every other object use their own toString.
        return object.toString();
    }

    /**
     * 指定したオブジェクトを String に変換します。
     * Strings.toString と異なり、変換できない場合 null ではなく fallback が利用されます。
     */
    @AnyThread
    public static @NonNull String toString(final @Nullable Object object, final @NonNull String fallback) {
        final String string = toString(object);
        return (string == null) ? fallback : string;
    }

    /**
     * Parses with Color.parseColor, which takes forms such as "#RRGGBB" or "#AARRGGBB"; null,
     * empty or unparsable text gives fallback.
     */
    public static @ColorInt int toColor(final @Nullable String colorString, final @ColorInt int fallback) {
        if (!isEmpty(colorString)) {
            try {
                return Color.parseColor(colorString);
            } catch (IllegalArgumentException ignore) {
                // 色のフォーマットがおかしい場合
            }
        }
        return fallback;
    }

    /**
     * 文字列中の改行コード（\r\n|\r|\n）を無視する。
     *
     * @param targetString 対象文字列
     * @return 改行を無視した文字列
     */
    public static String ignoreNewLines(String targetString) {
        if (isEmpty(targetString)) {
            return targetString;
        } else {
            // CRLF is listed first so it is matched as one unit; null or empty input has already
            // been returned unchanged before this point.
            final String regex = "\\r\\n|\\r|\\n";
            return targetString.replaceAll(regex, "");
        }
    }

    /**
     * 指定したオブジェクトが String 型の場合に、その String を、それ以外の場合に null を返します。
     * @param object 指定したオブジェクト
     */
    public static String cast(Object object) {
        return object instanceof String ? (String) object : null;
    }

    /**
     * メールアドレスの一部をマスク(*)する
     * @param mail ユーザーのメールアドレス
     * @return マスクされたメールアドレス
     */
    public static String maskEmail(final @Nullable String mail) {
        if (mail == null) {
            return null;
        }
        // lastIndexOf splits at the final '@', so any earlier '@' stays inside the masked local
        // part; with no '@' the input is returned as it is.
        final int index = mail.lastIndexOf("@");
        if (index >= 0) {
            final String username = mail.substring(0, index);
            final String domain = mail.substring(index + 1);
            // An empty side, as in "@x.com" or "a@", also leaves the address unmasked.
            if (username.isEmpty() || domain.isEmpty()) {
                return mail;
            }
            final StringBuilder masked = new StringBuilder();
            final int usernameLength = username.length();
            if (usernameLength <= 2) {
                // A short local part always becomes "**", which hides whether it had one or two
                // characters.
                masked.append("**");
            } else {
                masked.append(username.charAt(0));
                for (int i = 2; i < usernameLength; i++) {
                    masked.append("*");
                }
                masked.append(username.charAt(usernameLength - 1));
            }
            return masked.append("@").append(domain).toString();
        }
        return mail;
    }
}
