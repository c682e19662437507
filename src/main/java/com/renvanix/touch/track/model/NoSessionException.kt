/*
 * Runtime exception whose message names an event that happened without a session.
 */
package com.renvanix.touch.track.model

class NoSessionException(eventName: String) : RuntimeException("セッションがない状態で $eventName が発生しました")
