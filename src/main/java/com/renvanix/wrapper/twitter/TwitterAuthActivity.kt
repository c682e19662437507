/*
 * Runs a Twitter OAuth sign-in and hands the outcome back to the caller through setResult, under
 * "wni_twitter_auth:result" on success or "wni_twitter_auth:error" on an error. The caller builds
 * the launch intent with createIntent. The key, secret and callback URL are loaded into fields
 * from the intent or saved state, and onSaveInstanceState writes them back with authStarted so a
 * recreated activity continues the same sequence. The first onResume picks a route: a
 * signature-checked Twitter app answered in onActivityResult, or an in-page flow where
 * TwitterClient gets a request token, TwitterVerifyWebView returns a verifier, and the client
 * trades it for an access token.
 */
package com.renvanix.wrapper.twitter

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.renvanix.touch.R
import com.renvanix.wrapper.twitter.model.TwitterAuth
import twitter4j.auth.AccessToken
import twitter4j.auth.RequestToken

/**
 * Expects the caller to start it for a result, since every outcome is reported only through
 * setResult before finish.
 */
class TwitterAuthActivity : AppCompatActivity() {
  companion object {
    private const val RESULT_CODE: Int = 9998 // The request code for the Twitter app sign-on.

    /**
     * Returns the intent for OAuth signature.
     *
     * @param context The context.
     * @param consumerKey The consumer key.
     * @param consumerSecret The consumer secret key.
     * @param callbackUrl The callback URL.
     * @return The intent for this activity (OAuth signature).
     */
    @JvmStatic
    fun createIntent(context: Context, consumerKey: String, consumerSecret: String, callbackUrl: String?): Intent {
      // The extras use the same keys that applyParams reads and onSaveInstanceState writes, so
      // launch parameters and saved state share one path.
      return Intent(context, TwitterAuthActivity::class.java)
          .putExtra("wni_twitter_auth:consumer_key", consumerKey)
          .putExtra("wni_twitter_auth:consumer_secret", consumerSecret)
          .putExtra("wni_twitter_auth:callback_url", callbackUrl)
    }

    /**
     * Returns null when neither app package passes the signature check, or when the sign-on
     * activity does not resolve; onResume treats null as "use the in-page flow".
     */
    private fun createAppAuthIntent(context: Context, consumerKey: String?, consumerSecret: String?): Intent? {
      var appId: String = "com.twitter.android"
      // The release package is tried first; the beta package is consulted only if this check
      // fails.
      val hasAppInstalled = checkAppSignature(context, appId, "3082025d308201c6a00302010202044bd76cce300d06092a864886f70d01010505003073310b3009060355040613025553310b3009060355040813024341311630140603550407130d53616e204672616e636973636f31163014060355040a130d547769747465722c20496e632e310f300d060355040b13064d6f62696c65311630140603550403130d4c656c616e6420526563686973301e170d3130303432373233303133345a170d3438303832353233303133345a3073310b3009060355040613025553310b3009060355040813024341311630140603550407130d53616e204672616e636973636f31163014060355040a130d547769747465722c20496e632e310f300d060355040b13064d6f62696c65311630140603550403130d4c656c616e642052656368697330819f300d06092a864886f70d010101050003818d003081890281810086233c2e51c62232d49cc932e470713d63a6a1106b38f9e442e01bc79ca4f95c72b2cb3f1369ef7dea6036bff7c4b2828cb3787e7657ad83986751ced5b131fcc6f413efb7334e32ed9787f9e9a249ae108fa66009ac7a7932c25d37e1e07d4f9f66aa494c270dbac87d261c9668d321c2fba4ef2800e46671a597ff2eac5d7f0203010001300d06092a864886f70d0101050500038181003e1f01cb6ea8be8d2cecef5cd2a64c97ba8728aa5f08f8275d00508d64d139b6a72c5716b40a040df0eeeda04de9361107e123ee8d3dc05e70c8a355f46dbadf1235443b0b214c57211afd4edd147451c443d49498d2a7ff27e45a99c39b9e47429a1dae843ba233bf8ca81296dbe1dc5c5434514d995b0279246809392a219b")
      if (!hasAppInstalled) {
        // Beta build of the app
        val betaAppId: String = "com.twitter.android.beta"
        val hasBetaAppInstalled = checkAppSignature(context, betaAppId, "308203523082023aa00302010202044fd0006b300d06092a864886f70d0101050500306b310b3009060355040613025553310b3009060355040813024341311630140603550407130d53616e204672616e636973636f3110300e060355040a130754776974746572310f300d060355040b13064d6f62696c65311430120603550403130b4a6f6e617468616e204c65301e170d3132303630373031313431395a170d3339313032343031313431395a306b310b3009060355040613025553310b3009060355040813024341311630140603550407130d53616e204672616e636973636f3110300e060355040a130754776974746572310f300d060355040b13064d6f62696c65311430120603550403130b4a6f6e617468616e204c6530820122300d06092a864886f70d01010105000382010f003082010a028201010089e6cbdfed4288a9c0a215d33d4fa978a5bdd20be426ef4b497d358a9fd1c6efec9684f059f6955e60e5fda1b5910bb2d097e7421a78f9c81e95cd8ef3bf50add7f8d9f073c0478736a6c7fd38c5871559783a76420d37f3f874f2114ec02532e85587791d24037485b1b95ec8cbc75b52042867988b51c7c3589d5b5972fd20a2e8a7c9ced986873f5008a418b2921daa7cfb78afc174eecdb8a79dc0961bea9740d09c4656ac9b8c86263a788e35af1d4a3f86ce053a1aefb5369def91614a390219f896f378712376baa05934a341798950e229f4f735b86004952b259f23cc9fc3b8c1bc8171984884dc92940e91f2e9a78a84a78f0c2946b7e37bbf3b9b0203010001300d06092a864886f70d010105050003820101001cf15250365e66cc87bb5054de1661266cf87907841016b20dfa1f9f59842020cbc33f9b4d41717db0428d11696a0bade6a4950a48cc4fa8ae56c850647379a5c2d977436b644162c453dd36b7745ccb9ff0b5fc070125024de73dab6dcda5c69372e978a49865f569927199ed0f61d7cbee1839079a7da2e83f8c90f7421a8c81b3f17f1cc05d52aedac9acd6e092ffd9ad572960e779a5b91a78e1aeb2b3c7b24464bd223c745e40abd74fc586310809520d183443fcca3c6ade3be458afedbd3325df9c0e552636e35bb55b240eb8c0ba3973c4fb81213f22363be2d70e85014650c2f4fc679747a7ec31ea7b08da7dd9b9ba279a7fbbc1bd440fbe831bf4")
        if (!hasBetaAppInstalled) {
          // the app isn't found.
          return null
        }
        // From here on, appId names whichever package passed its signature check.
        appId = betaAppId
      }

      // An explicit component aims the intent at one activity in the chosen package, so no other
      // app can receive the key and secret.
      val intent = Intent().setComponent(ComponentName(appId, "com.twitter.android.SingleSignOnActivity"))
      // An empty list means that activity is not declared or not exported in the installed build,
      // which also falls back to null.
      val apps: List<ResolveInfo> = context.packageManager.queryIntentActivities(intent, 0)
      // Example: a release app with the right signature but no SingleSignOnActivity still yields
      // null here.
      return if (apps.size > 0) {
        intent.putExtra("ck", consumerKey)
            .putExtra("cs", consumerSecret)
      } else {
        null
      }
    }

    @Suppress("deprecation")
    private fun checkAppSignature(context: Context, appId: String, appSignature: String): Boolean {
      val packageInfo: PackageInfo
      try {
        // Not installed surfaces as NameNotFoundException, which counts as a failed check.
        packageInfo = context.packageManager.getPackageInfo(appId, PackageManager.GET_SIGNATURES)
      } catch (_: PackageManager.NameNotFoundException) {
        return false
      }

      // Sometimes there are multiple signatures
      for (signature in packageInfo.signatures) {
        // Each signature the package reports must equal the expected string exactly; one mismatch
        // rejects the package.
        if (appSignature != signature.toCharsString()) {
          return false
        }
      }
      return true
    }
  }

  /**
   * Set only by startInAppAuth, so onResume uses isInitialized to tell whether this instance has
   * started the in-page flow.
   */
  lateinit var twitterClient: TwitterClient

  private var consumerKey: String? = null
  private var consumerSecret: String? = null
  private var dialog: Dialog? = null

  private var authCallbackUrl: String? = null // The callback url for OAuth.
  private var authStarted: Boolean = false // true: in OAuth sequence.

  /**
   * Looked up on first use, so neither view may be touched before setContentView runs in onCreate.
   */
  private val progressMask: View by lazy { findViewById<View>(R.id.progress_mask) }
  private val twitterVerifyWebView: TwitterVerifyWebView by lazy { findViewById<TwitterVerifyWebView>(R.id.twitter_verify_webview) }

  /**
   * Shared by onCreate and onRestoreInstanceState; absent keys become null and a missing flag
   * becomes false.
   */
  private fun applyParams(bundle: Bundle?) {
    // A null bundle clears every field, which makes the next onResume finish the activity.
    if (bundle == null) {
      this.consumerKey = null
      this.consumerSecret = null
      this.authCallbackUrl = null
      this.authStarted = false

    } else {
      this.consumerKey = bundle.getString("wni_twitter_auth:consumer_key")
      this.consumerSecret = bundle.getString("wni_twitter_auth:consumer_secret")
      this.authCallbackUrl = bundle.getString("wni_twitter_auth:callback_url")
      this.authStarted = bundle.getBoolean("wni_twitter_auth:auth_started", false)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_twitter_auth)

    // Process parameters
    if (savedInstanceState == null) {
      // A fresh launch has no "auth_started" extra, so authStarted starts false and onResume
      // begins the sequence.
      applyParams(intent?.extras)
    } else {
      applyParams(savedInstanceState)
    }
  }

  /**
   * Handles only the app sign-on reply; other request codes go to the superclass.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == RESULT_CODE) {
      // A cancel with no data, or an OK result with no data, both land in this branch.
      if (data == null || resultCode != Activity.RESULT_OK) {
        if (data == null || !data.hasExtra("auth_error")) {
          // Cancelled operation.
          setResult(Activity.RESULT_CANCELED)
        } else {
          // API error
          val exception: Exception = data.getSerializableExtra("auth_error") as Exception
          // The app's exception is passed on under "wni_twitter_auth:error" while the result code
          // stays CANCELED.
          setResult(Activity.RESULT_CANCELED, Intent().putExtra("wni_twitter_auth:error", exception))
        }
      } else {
        // A valid user data is returned.
        val intent: Intent = Intent().putExtra("wni_twitter_auth:result", TwitterAuth(
          data.getStringExtra("tk") ?: "",
          data.getStringExtra("ts") ?: "",
          data.getLongExtra("user_id", 0),
          data.getStringExtra("screen_name") ?: ""
        ))
        // Missing extras become empty strings and a user id of 0 rather than failing.
        setResult(Activity.RESULT_OK, intent)
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * Runs after every return to the foreground, so the branches below must decide whether this is
   * the first start or a return.
   */
  override fun onResume() {
    super.onResume()
    // Forwarded on every resume, including the resume that then finishes below.
    twitterVerifyWebView.onResume()
    // Any missing parameter, as after applyParams with a null bundle, ends the activity without
    // calling setResult.
    if (consumerKey == null || consumerSecret == null || authCallbackUrl == null) {
      // Error parameters. Could not retain this activity.
      finish()
      return
    }
    // authStarted is saved in the instance state, so a later resume after the Twitter app flow
    // ends the activity with whatever result is set by then. The platform delivers onActivityResult
    // before onResume, so the sign-on reply is recorded before this finish.
    if (authStarted) {
      // Resumes after the dialog is dismissed, or after returning from another app, land here and
      // must not restart the flow.
      if (this::twitterClient.isInitialized) {
        // The in-app browser flow is still in progress.
        return
      }
      // With no usable Twitter app, the earlier attempt can only have been the in-page flow, so a
      // recreated activity starts it again.
      if (createAppAuthIntent(this, consumerKey, consumerSecret) == null) {
        // Recreated during the in-app browser flow; begin it again.
        startInAppAuth(consumerKey!!, consumerSecret!!)
        return
      }
      // Resumed after the authentication flow.
      finish()
    } else {
      // Start OAuth sequence.
      authStarted = true
      // authStarted is set before launching, so the resume that follows the app's reply takes the
      // finish path.
      val intent: Intent? = createAppAuthIntent(this, consumerKey, consumerSecret)
      if (intent != null) {
        // Authenticate via Twitter app
        startActivityForResult(intent, RESULT_CODE)
        return
      }
      // In-app browser based flow
      startInAppAuth(consumerKey!!, consumerSecret!!)
    }
  }

  /**
   * Pauses the WebView before the activity's own pause.
   */
  override fun onPause() {
    twitterVerifyWebView.onPause()
    super.onPause()
  }

  /**
   * Reapplies the saved values after onCreate has already read them, leaving the fields in the
   * same state.
   */
  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    applyParams(savedInstanceState)
  }

  /**
   * Saving authStarted is what stops a recreated activity from launching the app a second time.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString("wni_twitter_auth:consumer_key", consumerKey)
    outState.putString("wni_twitter_auth:consumer_secret", consumerSecret)
    outState.putString("wni_twitter_auth:callback_url", authCallbackUrl)
    outState.putBoolean("wni_twitter_auth:auth_started", authStarted)
  }

  /**
   * The WebView is destroyed before the superclass tears the activity down.
   */
  override fun onDestroy() {
    twitterVerifyWebView.destroy()
    super.onDestroy()
  }

  /**
   * Must run on the main thread, since it changes view visibility and listeners.
   */
  private fun startInAppAuth(consumerKey: String, consumerSecret: String) {
    // A new client each time; onResume's isInitialized check depends on this assignment.
    twitterClient = TwitterClient(consumerKey, consumerSecret)
    twitterVerifyWebView.visibility = View.VISIBLE
    // The progress mask covers the page while it loads and is hidden once loading finishes.
    twitterVerifyWebView.onStartLoading = {
      progressMask.visibility = View.VISIBLE
    }
    twitterVerifyWebView.onFinishLoading = {
      progressMask.visibility = View.GONE
    }
    // The WebView gets the same callback URL as the token request, so it can spot the redirect
    // carrying the verifier.
    twitterVerifyWebView.callbackUrl = authCallbackUrl
    beginGetToken()
  }

  /**
   * Also called by the retry button, so it needs twitterClient already set by startInAppAuth.
   */
  private fun beginGetToken() {
    // The exception is ignored; only a null token decides failure, and the UI work is passed to
    // runOnUiThread.
    twitterClient.getRequestToken(authCallbackUrl) { reqToken: RequestToken?, _: Exception? ->
      if (reqToken == null) {
        // Failed to get request token
        runOnUiThread {
          showErrorDialog()
        }
      } else {
        // Got a request token
        runOnUiThread {
          // Installed only after a request token exists, because the token exchange needs this
          // same reqToken.
          twitterVerifyWebView.onVerifySuccess = { verifier: String ->
            // Got a temporary PIN verifier
            // Get an access token
            twitterClient.getAccessToken(reqToken, verifier) { accessToken: AccessToken?, _: Exception? ->
              runOnUiThread {
                // A null token gives CANCELED with a fresh IllegalStateException as the error
                // extra.
                if (accessToken != null) {
                  // Got the access token
                  val tk: String = accessToken.token
                  val ts: String = accessToken.tokenSecret
                  val userId: Long = accessToken.userId
                  val screenName: String = accessToken.screenName
                  // Unlike the app route, these values come straight from the AccessToken with no
                  // defaults.
                  setResult(Activity.RESULT_OK, Intent().putExtra("wni_twitter_auth:result", TwitterAuth(
                    tk, ts, userId, screenName
                  )))
                } else {
                  // Failed to get the access token
                  setResult(Activity.RESULT_CANCELED, Intent().putExtra("wni_twitter_auth:error", IllegalStateException()))
                }
                // Both outcomes finish here, right after setResult, so the caller gets exactly one
                // answer.
                finish()
              }
            }
          }
          // A failed verification offers retry, which requests a brand new token.
          twitterVerifyWebView.onVerifyFail = {
            showErrorDialog()
          }
          // Loading starts only after all callbacks are set, so the first page events reach them.
          twitterVerifyWebView.loadUrl(reqToken.authorizationURL)
        }
      }
    }
  }

  /**
   * Reused for request-token and verification failures; at most one dialog is kept in the field.
   */
  fun showErrorDialog() {
    // Closes any earlier dialog, so repeated failures do not stack dialogs.
    dialog?.dismiss()

    // Not cancelable, so the user must pick retry or cancel.
    dialog = AlertDialog.Builder(this)
        .setMessage(R.string.auth_failed)
        .setPositiveButton(R.string.retry) { dialogInterface: DialogInterface, _: Int ->
          beginGetToken()
          // Retry starts a new request-token call before dismissing.
          dialogInterface.dismiss()
        }
        .setNegativeButton(android.R.string.cancel) { dialogInterface: DialogInterface, _: Int ->
          dialogInterface.dismiss()
          // Cancel sets no error extra, unlike the access-token failure.
          setResult(Activity.RESULT_CANCELED)
          finish()
        }
        .setOnDismissListener { dialogInterface: DialogInterface ->
          if (dialog == dialogInterface) {
            // The identity check matters because a replaced dialog's dismiss listener can fire
            // after the new one is stored; clearing only on a match keeps the current dialog
            // referenced.
            dialog = null
          }
        }
        .setCancelable(false)
        .create()
        .also { it.show() }
  }
}
