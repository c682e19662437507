@file:JvmName("EventKt")

package com.renvanix.touch.track.model

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

// time is in microseconds
val Event.zonedDateTime: ZonedDateTime
    get() = ZonedDateTime.ofInstant(Instant.ofEpochMilli(time / 1_000), ZoneId.systemDefault())
