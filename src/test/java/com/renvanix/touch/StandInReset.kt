package com.renvanix.touch

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/** Surefire's listener: every test starts on the example data, with what earlier tests put and received gone. */
class StandInReset : RunListener() {
    override fun testStarted(description: Description) = StandIn.reset()
}
