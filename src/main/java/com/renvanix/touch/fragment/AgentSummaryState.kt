/*
 * Summary states; each non-default one carries a status string, while DEFAULT's is null.
 */
package com.renvanix.touch.fragment

enum class AgentSummaryState(val statusStr: String? = null) {
  DEFAULT(),
  SUMMARY_READY("generated"),
  SUMMARY_AVAILABLE("available"),
  SUMMARY_UNAVAILABLE("unavailable")
}
