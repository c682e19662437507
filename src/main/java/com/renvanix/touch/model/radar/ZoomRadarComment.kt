/*
 * Declares an empty interface with no members to implement.
 */
package com.renvanix.touch.model.radar

interface ZoomRadarComment
