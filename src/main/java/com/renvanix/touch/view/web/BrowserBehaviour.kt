package com.renvanix.touch.view.web

private const val TAG = "BrowserBehaviour"
