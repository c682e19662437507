package com.renvanix.wrapper.twitter

import twitter4j.Twitter
import twitter4j.TwitterFactory
import twitter4j.auth.AccessToken
import twitter4j.auth.RequestToken
import twitter4j.conf.ConfigurationBuilder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Twitter4J を使った OAuth 認証のクライアント。
 * 通信はワーカースレッドで行い、結果のコールバックもそのスレッドで呼ばれる。
 */
class TwitterClient(consumerKey: String, consumerSecret: String) {

  private val twitter: Twitter = TwitterFactory(
    ConfigurationBuilder()
      .setOAuthConsumerKey(consumerKey)
      .setOAuthConsumerSecret(consumerSecret)
      .build()
  ).instance

  private val executor: ExecutorService = Executors.newSingleThreadExecutor()

  /**
   * リクエストトークンを取得する。失敗した場合はトークンが null で、例外が渡される。
   */
  fun getRequestToken(callbackUrl: String?, callback: (RequestToken?, Exception?) -> Unit) {
    executor.execute {
      val result = try {
        Pair(twitter.getOAuthRequestToken(callbackUrl), null)
      } catch (e: Exception) {
        Pair(null, e)
      }
      callback(result.first, result.second)
    }
  }

  /**
   * 認証画面で得た PIN (verifier) とリクエストトークンからアクセストークンを取得する。
   */
  fun getAccessToken(requestToken: RequestToken, verifier: String, callback: (AccessToken?, Exception?) -> Unit) {
    executor.execute {
      val result = try {
        Pair(twitter.getOAuthAccessToken(requestToken, verifier), null)
      } catch (e: Exception) {
        Pair(null, e)
      }
      callback(result.first, result.second)
    }
  }
}
