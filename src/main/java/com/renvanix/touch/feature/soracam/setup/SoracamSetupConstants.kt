/*
 * Tag used when adding setup screens as the flow advances.
 */
package com.renvanix.touch.feature.soracam.setup

const val TAG_SORACAM_SETUP_FLOW = "soracam_setup_flow"
