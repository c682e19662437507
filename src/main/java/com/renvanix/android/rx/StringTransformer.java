/*
 * Converts a WebResponse body to a String with the charset given at construction, or with the
 * platform default charset when that was null.
 */
package com.renvanix.android.rx;

import com.renvanix.io.WebResponse;

import io.reactivex.functions.Function;

import java.nio.charset.Charset;

class StringTransformer implements Function<WebResponse, String> {

  private final Charset mCharset;

  StringTransformer(final Charset charset) {
    mCharset = charset;
  }
  @Override
  public String apply(final WebResponse response) throws Exception {
    // 文字コードの指定がない場合は既定の文字コードを使う
    final Charset charset = mCharset != null ? mCharset : Charset.defaultCharset();
    return new String(response.body(), charset.name());
  }
}
