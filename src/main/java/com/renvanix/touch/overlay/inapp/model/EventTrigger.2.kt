package com.renvanix.touch.overlay.inapp.model

/**
 * Log tag for this file; a private top-level constant is visible only within this file.
 */
private const val TAG = "EventTrigger"
