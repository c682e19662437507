package com.renvanix.android.model;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvanix.android.util.Uris;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * {@link Uri}のスキーム/ホスト/パス/クエリの各項目に対して正規表現による検証方法の定義を表すクラス。<br>
 * {@link #test(Uri)}メソッドによって正規表現にマッチするかどうかの判定を行う。判定はスキーム → ホスト → パス → クエリ
 * の順番で行う。<br>
 * 正規表現は大文字小文字を区別せず、Matcher.find()ではなくMatcher.matches()で判定される。
 *
 * <h3>例）緯度/経度のクエリーを持つURLを検証したい</h3> <blockquote>
 * <pre>
 * final UriPattern pattern = new UriPattern.Builder()
 *   .scheme("https?")
 *   .host(Pattern.quote("www.site.example"))
 *   .query("lon", "-?[0-9]*\\.?[0-9]+")
 *   .query("lat", "-?[0-9]*\\.?[0-9]+")
 *   .build();
 *
 * pattern.test(Uri.parse("https://www.site.example/aaa.html?lat=41.0&lon=140.0")) (o) // 正常
 * pattern.test(Uri.parse("https://www.site.example/aaa.html?lat=41.0&lon=-1.5"))  (o)
 * pattern.test(Uri.parse("https://www.site.example/aaa.html?lat=40&lon=140"))     (o)
 *
 * pattern.test(Uri.parse("https://www.site.example/aaa.html"))                   (x) // 異常
 * pattern.test(Uri.parse("https://www.site.example/aaa.html?lon=-1.5"))          (x)
 * pattern.test(Uri.parse("https://www.site.example/aaa.html?lat=41.5"))          (x)
 * pattern.test(Uri.parse("https://www.site.example/aaa.html?lat=hogefuga"))      (x)
 * pattern.test(Uri.parse("https://www.site.example/aaa.html?hoge.fuga=140.0id")) (x)
 * </pre>
 * </blockquote>
 *
 */
public class UriPattern implements Predicate<Uri> {
  /**
   * A null pattern means that part is not checked. The query map is never null but may be empty.
   */
  private final Pattern mSchemePattern;
  private final Pattern mHostPattern;
  private final Pattern mPathPattern;
  private final Map<String, Pattern> mQueryPatterns;

  private UriPattern(final Builder builder) {
    mSchemePattern = builder.mSchemePattern;
    mHostPattern = builder.mHostPattern;
    mPathPattern = builder.mPathPattern;
    // The builder's map is copied, so query() calls on the same builder after build() do not
    // change this instance.
    mQueryPatterns = new HashMap<>(builder.mQueryPatterns);
  }

  @Override
  public boolean test(final Uri uri) {
    if (uri == null) {
      return false;
    }

    // Checks run scheme, host, path, then query, and stop at the first failure. A part whose
    // pattern is set fails when the Uri returns null for it.
    if (mSchemePattern != null) {
      final String scheme = uri.getScheme();
      if (scheme == null || !mSchemePattern.matcher(scheme).matches()) {
        return false;
      }
    }

    if (mHostPattern != null) {
      final String host = uri.getHost();
      if (host == null || !mHostPattern.matcher(host).matches()) {
        return false;
      }
    }

    if (mPathPattern != null) {
      final String path = uri.getPath();
      if (path == null || !mPathPattern.matcher(path).matches()) {
        return false;
      }
    }

    if (!mQueryPatterns.isEmpty()) {
      final Map<String, String> queryMap = Uris.getQueryMap(uri);

      // Every listed key must be present and its value must match in full. Query keys in the Uri
      // that are not listed are ignored.
      for (final Entry<String, Pattern> entry : mQueryPatterns.entrySet()) {
        final String query = queryMap.get(entry.getKey());
        if (query == null) {
          return false;
        }

        if (!entry.getValue().matcher(query).matches()) {
          return false;
        }
      }
    }

    return true;
  }

  @Override
  public boolean equals(@Nullable final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof UriPattern)) {
      return false;
    }
    final UriPattern that = (UriPattern) o;

    // Only pattern strings are compared, not flags. This holds because Builder always compiles
    // with CASE_INSENSITIVE.
    return isSamePattern(mSchemePattern, that.mSchemePattern)
      && isSamePattern(mHostPattern, that.mHostPattern)
      && isSamePattern(mPathPattern, that.mPathPattern)
      && isSamePattern(mQueryPatterns, that.mQueryPatterns);
  }

  private static boolean isSamePattern(@Nullable final Pattern p1, @Nullable final Pattern p2) {
    if (p1 == null && p2 == null) {
      return true;
    }
    if (p1 != null && p2 != null) {
      // Pattern has no equals of its own, so the source strings are compared.
      return (p1.pattern()).equals(p2.pattern());
    }

    return false;
  }

  private static boolean isSamePattern(final Map<String, Pattern> p1, final Map<String, Pattern> p2) {
    if (p1 == null && p2 == null) {
      return true;
    }
    if (p1 != null && p2 != null) {
      if (p1.size() != p2.size()) {
        return false;
      }

      for (final Entry<String, Pattern> entry : p1.entrySet()) {
        // A key missing from p2 gives null there, which fails against the non-null value from p1.
        // With equal sizes this also makes the key sets equal.
        if (!isSamePattern(entry.getValue(), p2.get(entry.getKey()))) {
          return false;
        }
      }

      return true;
    }

    return false;
  }

  @Override
  public int hashCode() {
    // Built from the same pattern strings that equals compares, so equal instances hash alike.
    int result = 1;

    result = 31 * result + ((mSchemePattern != null) ? mSchemePattern.pattern().hashCode() : 0);
    result = 31 * result + ((mHostPattern != null) ? mHostPattern.pattern().hashCode() : 0);
    result = 31 * result + ((mPathPattern != null) ? mPathPattern.pattern().hashCode() : 0);
    // Pattern は hashCode() を実装していないため、キーをソートして毎回同じ順序で
    // 「キー=パターン文字列」を連結した文字列から算出する
    final List<String> keys = new ArrayList<>(mQueryPatterns.keySet());
    Collections.sort(keys);

    final StringBuilder sbf = new StringBuilder();

    for (final String key : keys) {
      // For example, {lon="b", lat="a"} gives "lat=alon=b" whatever the map's iteration order.
      sbf.append(key).append("=").append(Objects.requireNonNull(mQueryPatterns.get(key)).pattern());
    }

    result = 31 * result + sbf.toString().hashCode();

    return result;
  }

  @NonNull
  @Override
  public String toString() {
    return "UriPattern{"
      + "mSchemePattern=" + (mSchemePattern != null ? mSchemePattern.pattern() : null)
      + ", mHostPattern=" + (mHostPattern != null ? mHostPattern.pattern() : null)
      + ", mPathPattern=" + (mPathPattern != null ? mPathPattern.pattern() : null)
      + ", mQueryPatterns=" + mQueryPatterns
      + '}';
  }

  /**
   * {@link UriPattern}を構築するビルダー。<br>
   * スキーム/ホスト/パス/クエリを正規表現文字列で定義する。<br>
   * 未設定の項目は{@link UriPattern#test(Uri)}で判定されない。
   *
   * <h3>Usage:</h3> <blockquote>
   *
   * <pre>
   * new UriPattern.Builder()
   *   .scheme("^https?$")
   *   .host("^(127\\.0\\.0\\.1|localhost)$")
   *   .path("^/index-(?!debug)[0-9]+\\.html$")
   *   .query("memberId", "^[0-9a-fA-F]{10,}$")
   *   .build();
   *
   * </pre>
   *
   * </blockquote>
   *
   * @see java.util.regex.Pattern
   * @see UriPattern#parse(String)
   */
  public static class Builder {
    @Nullable private Pattern mSchemePattern;
    @Nullable private Pattern mHostPattern;
    @Nullable private Pattern mPathPattern;
    private final Map<String, Pattern> mQueryPatterns = new HashMap<>();

    /**
     * スキームの正規表現を設定する。この設定が無い場合はスキームは判定されない<br>
     * {@link Uri#getScheme()}の戻り値が「null」の場合、{@link UriPattern#test(Uri)} 判定で{@link Boolean#FALSE} が返る
     *
     * @param pattern 正規表現
     * @return この{@link UriPattern.Builder}
     * @see Uri#getScheme()
     * @see Pattern#compile(String)
     */
    public Builder scheme(final String pattern) {
      // compile(null) returns null, so passing null clears a pattern set earlier.
      mSchemePattern = compile(pattern);
      return this;
    }

    /**
     * ホストの正規表現を設定する。この設定が無い場合はホストは判定されない<br>
     * {@link Uri#getHost()}の戻り値が「null」の場合、{@link UriPattern#test(Uri)} 判定で{@link Boolean#FALSE} が返る
     *
     * @param pattern 正規表現
     * @return この{@link UriPattern.Builder}
     * @see Uri#getHost()
     * @see Pattern#compile(String)
     */
    public Builder host(final String pattern) {
      mHostPattern = compile(pattern);
      return this;
    }

    /**
     * {@link Uri#getPath()}の正規表現を設定する。この設定が無い場合はパスは判定されない<br>
     * {@link Uri#getPath()}の戻り値が「null」の場合、{@link UriPattern#test(Uri)} 判定で{@link Boolean#FALSE} が返る
     *
     * @param pattern {@link Uri#getPath()}の正規表現
     * @return この{@link UriPattern.Builder}
     * @see Uri#getPath()
     * @see Pattern#compile(String)
     */
    public Builder path(final String pattern) {
      mPathPattern = compile(pattern);
      return this;
    }

    /**
     * クエリパラメータの値の正規表現を設定する。<br>
     * 指定したキーのパラメータが存在しない場合、{@link UriPattern#test(Uri)} 判定で{@link Boolean#FALSE} が返る
     *
     * @param keyName クエリパラメータのキー名
     * @param valuePattern 値の正規表現
     * @return この{@link UriPattern.Builder}
     * @see Uri#getQuery()
     * @see Pattern#compile(String)
     */
    public Builder query(final String keyName, final String valuePattern) {
      // A second call with the same key replaces the earlier pattern.
      mQueryPatterns.put(keyName, compile(valuePattern));
      return this;
    }

    /**
     * 設定された正規表現で{@link UriPattern}を構築する<br>
     * 正規表現の文字列は{@link Pattern#quote(String)}の使用を推奨とする
     *
     * @return {@link UriPattern}
     * @see Pattern#quote(String)
     * @see Pattern#compile(String, int)
     * @see Pattern#CASE_INSENSITIVE
     */
    public UriPattern build() {
      return new UriPattern(this);
    }

    @Nullable
    private static Pattern compile(String pattern) {
      // Every pattern is case-insensitive. Null input stays null, so that part is left unchecked.
      return pattern == null ? null : Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
    }
  }

  /**
   * {@link Pattern#quote(String)} を使用しリテラル文字列として{@link UriPattern}を構築する
   *
   * @param literal 比較対照文字列
   * @return {@link UriPattern}
   */
  public static UriPattern parse(final String literal) {
    final Uri uri = Uri.parse(literal);

    // Each part is quoted, so the result accepts only this exact scheme, host and path, ignoring
    // case. It requires every query value of the literal; extra query keys in the tested Uri still
    // pass.
    final Builder builder =
      new Builder()
        .scheme(quoteOrNull(uri.getScheme()))
        .host(quoteOrNull(uri.getHost()))
        .path(quoteOrNull(uri.getPath()));

    for (final Entry<String, String> entry : Uris.getQueryMap(uri).entrySet()) {
      builder.query(entry.getKey(), Pattern.quote(entry.getValue()));
    }

    return builder.build();
  }

  @Nullable
  private static String quoteOrNull(@Nullable final String s) {
    return s == null ? null : Pattern.quote(s);
  }
}
