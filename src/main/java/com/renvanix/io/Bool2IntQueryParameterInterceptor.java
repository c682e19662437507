package com.renvanix.io;

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Bool型のクエリーパラメーターをInt型に変換するインターセプター
 */
@SuppressWarnings("unused")
public class Bool2IntQueryParameterInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        // Created lazily, so a request with no ".bool2int" parameter is passed on unchanged.
        HttpUrl.Builder builder = null;

        // List of query parameters with name ending with ".bool2int"
        for (String queryParameterName : url.queryParameterNames()) {
            if (queryParameterName.endsWith(".bool2int")) {
                if (builder == null) builder = url.newBuilder();

                // Strips the 9-character suffix ".bool2int": "rain.bool2int" becomes "rain".
                String queryParameterNameConverted = queryParameterName.substring(0, queryParameterName.length() - 9);

                // Convert boolean value to the int value represented as String
                List<String> queryParameterValues = url.queryParameterValues(queryParameterName);
                for (String value : queryParameterValues) {
                    // Only the exact string "true" maps to "1". "TRUE", "yes", an empty value or a
                    // parameter with no value all become "0". Converted parameters are appended at
                    // the end of the query.
                    builder.addQueryParameter(queryParameterNameConverted, "true".equals(value) ? "1" : "0");
                }

                // Remove the query parameter with name ending with ".bool2int"
                builder.removeAllQueryParameters(queryParameterName);
            }
        }

        // The query parameter list has not been modified
        if (builder == null) {
            return chain.proceed(chain.request());
        }

        // Update the request to contain the converted query parameters
        Request.Builder newRequest = chain.request().newBuilder().url(builder.build());

        return chain.proceed(!(newRequest instanceof Request.Builder) ? newRequest.build() : OkHttp3Instrumentation.build(newRequest));
    }
}
