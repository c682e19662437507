/*
 * Static factories for the functions used in this package: converters from response to string,
 * using a given or the default charset, and a DelayedRetry built from a retry count, a delay and a
 * time unit.
 */
package com.renvanix.android.rx;

import com.renvanix.io.WebResponse;

import io.reactivex.functions.Function;

import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

public class Rx {

  public static Function<WebResponse, String> stringFromResponse() {
    return new StringTransformer(null);
  }

  public static Function<WebResponse, String> stringFromResponse(final Charset charset) {
    return new StringTransformer(charset);
  }

  public static <T> Function<T, T> retryWithDelay(final int maxRetry, final int delay, final TimeUnit unit) {
    return new DelayedRetry<>(maxRetry, delay, unit);
  }
}
