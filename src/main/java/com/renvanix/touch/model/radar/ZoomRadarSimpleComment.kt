/*
 * Carries only an optional title; because the field is transient, Gson leaves it out by default.
 */
package com.renvanix.touch.model.radar

class ZoomRadarSimpleComment(
  @Transient val title: String?
) : ZoomRadarComment
