package com.renvanix.wrapper.ad

/**
 * Criteo 用のレスポンス型
 */
interface CriteoResponse
