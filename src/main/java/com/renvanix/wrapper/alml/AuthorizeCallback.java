/*
 * Receives the license authorization result that Alml forwards from ALMLClient.
 */
package com.renvanix.wrapper.alml;

import java.util.Map;

public interface AuthorizeCallback {

    public void onAuthorizeLicenseResult(int status, String packagename, String skuid, Map<String, Object> obj);
}
