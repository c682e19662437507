/*
 * Extends the base legend item contract with a nullable color string.
 */
package com.renvanix.touch.model.radar

interface ColoredLegendItem : ReportModeInfoBase.LegendItemBase {
    val color: String?
}
