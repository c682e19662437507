/*
 * Renders a horizontally scrollable table in which each DetailedDayWeather entry left after past
 * filtering becomes one column of five stacked rows: a date header, a weather icon with its text
 * and sunrise/sunset times, maximum and minimum temperatures with their differences, precipitation
 * or morning/afternoon probabilities, and wind. setWeather rebuilds every column at once; while
 * the view is not visible it parks the data in queuedData, and setVisibility replays it later.
 * Past-day columns sit at the start, and pastItemWidth holds their total width so that scroll
 * reports, snapping and resetScrollPosition treat the first non-past column as position zero.
 * blockScrollListener is raised around layout and programmatic scrolling so that user scrolls
 * alone reach onUserScrollListener.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import com.renvanix.android.util.Drawables
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.setHtml
import com.renvanix.android.util.setTextSize
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.BindingCustomView
import com.renvanix.android.view.Scrollable
import com.renvanix.android.view.debounced
import com.renvanix.touch.R
import com.renvanix.touch.databinding.WidgetPinpointWeatherDetailedDaysBinding
import com.renvanix.touch.model.AlertLevel
import com.renvanix.touch.model.Direction16
import com.renvanix.touch.model.Telop
import com.renvanix.touch.model.pinpoint.DetailedDayWeather
import com.renvanix.touch.model.pinpoint.MutableWeatherList
import com.renvanix.touch.model.pinpoint.WeatherList
import com.renvanix.touch.util.asTemperatureInt
import com.renvanix.touch.view.ArrowDrawable
import com.renvanix.touch.view.pinpoint.WeatherViews.newTextView
import com.renvanix.util.Comparables
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import com.renvanix.util.rounded
import java.text.MessageFormat
import java.time.DayOfWeek
import java.time.Duration
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * Column layout depends on per-instance state: the lazy resource values and view ids below, the
 * past-column width, and any queued data. Callers should set showPast before setWeather, because
 * the flag is read only while columns are built.
 */
class DetailedDayWeatherView : BindingCustomView<WidgetPinpointWeatherDetailedDaysBinding>, WeatherAndCommentView<DetailedDayWeather> {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, style: Int) : super(context, attr, style) {
        // Scroll offsets passed to the outside listener are shifted by pastItemWidth. For example,
        // with two past columns of width 100, pastItemWidth is 200, so a raw left of 250 and
        // maxLeft of 900 are reported as 50 and 700; past columns then show up as negative
        // positions.
        views.weatherScroll.setOnScrollChangedListener(object : Scrollable.Listener {
            override fun onScrollChange(scroll: View, top: Int, left: Int, maxTop: Int, maxLeft: Int) {
                // レイアウト中・プログラムによるスクロール中は通知しない
                if (!blockScrollListener) {
                    // スクロール位置に関して、Past領域を無視する
                    onUserScrollListener?.onScrollChange(scroll, top, left - pastItemWidth, maxTop, maxLeft - pastItemWidth)
                }
            }
        })
        // The comment area is clickable in every state, but the listener fires only when text is
        // present, so a cleared or empty comment swallows the tap. debounced wraps the handler so
        // that rapid repeat taps are filtered.
        views.commentLayout.root.setOnClickListener(debounced {
            if (views.commentLayout.commentText.text?.isNotEmpty() == true) {
                onClickCommentListener?.onClick(this)
            }
        })
        // The header starts disabled and is enabled only by setWeather when at least one column is
        // built.
        views.header.setEnabled(false)

        if (attr != null) {
            // The first attribute of the DetailedDayWeatherView styleable defaults to true; only
            // an explicit false hides the comment area. The typed array is recycled right after
            // the read, as TypedArray requires.
            context.obtainStyledAttributes(attr, R.styleable.DetailedDayWeatherView, style, 0).apply {
                if (!getBoolean(0, true)) {
                    views.commentLayout.root.setVisible(false)
                }
            }.recycle()
        }
    }

    /**
     * Layout can move the scroll position of the child scroller, so the flag is raised for the
     * duration of super.onLayout to keep those changes from being reported as user scrolls.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        blockScrollListener = true
        super.onLayout(changed, l, t, r, b)
        blockScrollListener = false
    }

    /**
     * Scrolling to pastItemWidth puts the first non-past column at the left edge; with no past
     * columns that is zero. The flag hides this programmatic move from the user-scroll listener.
     */
    override fun resetScrollPosition() {
        blockScrollListener = true
        views.weatherScroll.setScrollX(pastItemWidth)
        blockScrollListener = false
    }

    override fun setOnUserScrollListener(listener: Scrollable.Listener?) {
        onUserScrollListener = listener
    }

    override fun setOnClickCommentListener(listener: View.OnClickListener?) {
        onClickCommentListener = listener
    }

    /**
     * A null level clears the text but leaves the clickable and focusable state from the previous
     * call untouched. With a level, the text is underlined, and the area becomes clickable only
     * for a non-empty comment, matching the emptiness check in the click handler.
     */
    override fun setComment(level: AlertLevel?, comment: CharSequence?) {
        views.commentLayout.apply {
            if (level == null) {
                commentText.text = null
            } else {
                commentText.text = comment
                // OR-ing in the underline flag keeps any existing paint flags, and repeated calls
                // have no further effect.
                commentText.setPaintFlags(commentText.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
                if (comment.isNullOrEmpty()) {
                    root.isClickable = false
                    root.isFocusable = false
                } else {
                    root.isClickable = true
                    root.isFocusable = true
                }
            }
        }
    }

    /**
     * Only stored here; no rebuild happens, so the new value takes effect on the next setWeather
     * call.
     */
    override fun setShowPast(value: Boolean) {
        showPast = value
    }

    fun setShowComment(value: Boolean) {
        views.commentLayout.root.setVisible(value)
    }

    /**
     * Any data queued while hidden is replayed once the visibility changes. queuedData is cleared
     * before the call, so if the view is still not visible, setWeather queues it again rather than
     * looping.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        queuedData?.also {
            queuedData = null
            setWeather(it.weathers, it.now)
        }
    }

    /**
     * Each call discards all existing columns and rebuilds them, so the cost grows with the number
     * of entries. Only the most recent data is kept while hidden, because each call overwrites
     * queuedData.
     */
    override fun setWeather(weathers: WeatherList<DetailedDayWeather>, now: ZonedDateTime) {
        if (visibility != View.VISIBLE) {
            queuedData = WeatherViews.Queue(weathers, now)
            return
        }

        // Resetting scrollX to zero before the views are removed is a programmatic move, so the
        // listener is blocked first.
        blockScrollListener = true
        views.weatherScroll.apply {
            scrollX = 0
        }

        views.content.removeAllViews()

        // Past detection is measured from the start of the day of whichever is later, the current
        // time or the list's last update. For example, now at 15:00 on one day and lastUpdated at
        // 09:00 the next day gives midnight of that next day.
        val lastUpdated = Dates.dayStartOf(Comparables.max(now, weathers.lastUpdated))
        // WeatherViews.filterPast decides from showPast which past entries survive. The isPast
        // checks below are run against this same lastUpdated.
        val filteredWeathers = WeatherViews.filterPast(weathers, lastUpdated, showPast)

        // With nothing to show, the header and its shadow are hidden, a placeholder background
        // fills the scroller and snapping is reset, so none of the state from an earlier data set
        // is left visible.
        if (filteredWeathers.isEmpty()) {
            views.header.setEnabled(false)
            views.headerShadow.setVisible(false)
            views.weatherScroll.background = placeholderDrawable
            views.weatherScroll.scrollSnapX = 0
            return
        }

        val stopWatch = Logger.newStopWatch(this)
        views.header.setEnabled(true)
        views.headerShadow.setVisible(true)
        views.weatherScroll.background = null

        // The past check uses the list's duration, so a daily list compares whole days.
        val pastCount = filteredWeathers.count {
            it.isPast(lastUpdated, weathers.duration)
        }
        for (index in filteredWeathers.indices) {
            val weather = filteredWeathers[index]
            // Columns are styled as past purely by position: the first pastCount columns count as
            // past. This presumes past entries lead the filtered list.
            val isPast = pastCount != 0 && index < pastCount
            // The alternating header shade is counted from the first non-past column, which always
            // gets the odd colour. Kotlin's % keeps the sign of the dividend: with pastCount 2,
            // index 2 gives -1 % 2 = -1 (odd), index 3 gives 0 (even), index 1 gives -2 % 2 = 0
            // (even), and index 0 gives -1 (odd).
            val isEvenDay = (index - 1 - pastCount) % 2 == 0
            // Each column is its own RelativeLayout, so the shared row ids stay unique within it
            // and the BELOW rules chain the rows date, telop, temperature, precipitation, wind.
            // Row heights come from itemHeights by the INDEX constants.
            views.content.addView(RelativeLayout(context).apply {
                addView(createDateRow(weather, isEvenDay, isPast), RelativeLayout.LayoutParams(itemWidth, itemHeights[INDEX_DATE]))
                addView(createTelopRow(weather, isPast), RelativeLayout.LayoutParams(itemWidth, itemHeights[INDEX_WEATHER]).apply {
                    addRule(RelativeLayout.BELOW, dateRowId)
                })
                addView(createTemperatureRow(weather, isPast), RelativeLayout.LayoutParams(itemWidth, itemHeights[INDEX_TEMP]).apply {
                    addRule(RelativeLayout.BELOW, telopRowId)
                })
                addView(createPrecipitationRow(weather, isPast), RelativeLayout.LayoutParams(itemWidth, itemHeights[INDEX_PREC]).apply {
                    addRule(RelativeLayout.BELOW, temperatureRowId)
                })
                addView(createWindRow(weather, isPast), RelativeLayout.LayoutParams(itemWidth, itemHeights[INDEX_WIND]).apply {
                    addRule(RelativeLayout.BELOW, precipitationRowId)
                })
                // The 1-pixel-wide splitter forms the column's end border. It is aligned to the
                // end of the date row and stretched from the top of the telop row to the bottom of
                // the wind row, inset 8dp at each end, so it never crosses the date header.
                addView(createSplitter(), RelativeLayout.LayoutParams(dp1, 0).apply {
                    addRule(RelativeLayout.ALIGN_END, dateRowId)
                    addRule(RelativeLayout.ALIGN_TOP, telopRowId)
                    addRule(RelativeLayout.ALIGN_BOTTOM, windRowId)
                    topMargin = dp8
                    bottomMargin = dp8
                })
            }, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // With no past columns, snapping starts at zero and the scroll position is left at the
        // zero set above.
        if (pastCount == 0) {
            pastItemWidth = 0

            views.weatherScroll.scrollSnapX = 0
        } else {
            // For example, three past columns with an itemWidth of 120 px give 360 px. Both the
            // snap point and the initial scroll are placed there, so the view opens on the first
            // non-past day.
            pastItemWidth = itemWidth * pastCount

            views.weatherScroll.scrollSnapX = pastItemWidth
            views.weatherScroll.scrollX = pastItemWidth
            blockScrollListener = false
        }

        stopWatch.split("ビューの生成が完了しました")
    }

    /**
     * Colour precedence is Sunday or holiday first, then Saturday, then ordinary days; each
     * special case has its own past variants of text and background. The text is the entry's time
     * rendered with dateFormat.
     */
    private fun createDateRow(weather: DetailedDayWeather, evenDay: Boolean, past: Boolean): View {
        return newTextView(context, Gravity.CENTER_VERTICAL).apply {
            id = dateRowId

            setPadding(commonPadding, dp1, commonPadding, dp1)

            @Suppress("UsePropertyAccessSyntax")
            setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)

            if (weather.time.dayOfWeek == DayOfWeek.SUNDAY || weather.isHoliday) {
                if (past) {
                    setTextColor(holidayPastTextColor)
                    setBackgroundColor(holidayPastHeaderColor)
                } else {
                    setTextColor(holidayTextColor)
                    setBackgroundColor(holidayHeaderColor)
                }
            } else if (weather.time.dayOfWeek == DayOfWeek.SATURDAY) {
                if (past) {
                    setTextColor(saturdayPastTextColor)
                    setBackgroundColor(saturdayPastHeaderColor)
                } else {
                    setTextColor(saturdayTextColor)
                    setBackgroundColor(saturdayHeaderColor)
                }
            } else {
                // Ordinary days keep the default text colour from newTextView unless past, and
                // only they use the alternating even/odd background.
                if (past) {
                    setTextColor(pastTextColor)
                }
                setBackgroundColor(if (evenDay) evenHeaderBackgroundColor else oddHeaderBackgroundColor)
            }

            text = dateFormat.format(weather.time)
        }
    }

    /**
     * Lays out the icon at 35% of the column width on the start side; to its end sit a one-line
     * weather text at one third of the row height, and below that text a two-row table of sunrise
     * and sunset times.
     */
    private fun createTelopRow(weather: DetailedDayWeather, past: Boolean): View {
        return RelativeLayout(context).apply {
            id = telopRowId

            addView(AppCompatImageView(context).apply {
                val padding = commonPadding
                setPadding(padding, padding, padding, padding)
                id = android.R.id.icon
                scaleType = ImageView.ScaleType.FIT_CENTER

                // Past columns load their icon through a URI from WeatherViews built from the same
                // icon resource; current columns use the resource directly.
                if (past) {
                    val uri = WeatherViews.getPastTelopImageUri(context, weather.telop.roundedDailyIcon)
                    setImageURI(uri)
                } else {
                    setImageResource(weather.telop.roundedDailyIcon)
                }
            }, (itemWidth * 0.35).toInt(), itemHeights[INDEX_WEATHER])

            addView(newTextView(context, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply {
                id = android.R.id.text1
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.MIDDLE
                context.getString(weather.telop.text).also {
                    // A telop string containing spaces is split on every space and passed to the
                    // composite format as separate arguments, for example "A B" gives the
                    // arguments "A" and "B". Otherwise the whole string is the single argument.
                    // The result is set as HTML.
                    setHtml(when (it.contains(" ")) {
                        true -> compositTelopTextFormat.format(it.split(" ").toTypedArray())
                        false -> singleTelopTextFormat.format(arrayOf(it))
                    })
                }

                if (past) {
                    setTextColor(pastTextColor)
                }

                // Auto-sizing shrinks the text in 1dp steps from itemTextSize down to
                // commonPadding, all in pixels, so long texts fit before the middle ellipsis is
                // applied.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, commonPadding, itemTextSize, dp1, TypedValue.COMPLEX_UNIT_PX)
            }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (itemHeights[INDEX_WEATHER] * 0.333).toInt()).apply {
                addRule(RelativeLayout.END_OF, android.R.id.icon)
            })

            addView(TableLayout(context).apply {
                gravity = Gravity.CENTER
                addView(TableRow(context).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    addView(newTextView(context).apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        if (past) {
                            setTextColor(pastAstroTextColor)
                        } else {
                            setTextColor(astroTextColor)
                        }
                        setText(R.string.sunrise)
                    })
                    addView(newTextView(context, Gravity.END).apply {
                        setPadding(commonPadding, 0, 0, 0)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        if (past) {
                            setTextColor(pastAstroTextColor)
                        } else {
                            setTextColor(astroTextColor)
                        }
                        // A missing sunrise or sunset shows blankText rather than an empty cell.
                        text = weather.sunrise?.let {
                            timeFormat.format(it)
                        } ?: blankText
                    })
                })
                addView(TableRow(context).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    addView(newTextView(context).apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        if (past) {
                            setTextColor(pastAstroTextColor)
                        } else {
                            setTextColor(astroTextColor)
                        }
                        setText(R.string.sunset)
                    })
                    addView(newTextView(context, Gravity.END).apply {
                        setPadding(commonPadding, 0, 0, 0)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        if (past) {
                            setTextColor(pastAstroTextColor)
                        } else {
                            setTextColor(astroTextColor)
                        }
                        text = weather.sunset?.let {
                            timeFormat.format(it)
                        } ?: blankText
                    })
                })
            }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                addRule(RelativeLayout.END_OF, android.R.id.icon)
                addRule(RelativeLayout.BELOW, android.R.id.text1)
            })
        }
    }

    /**
     * The row is split at a 1dp invisible anchor centred in the parent: the maximum legend, value
     * and difference run from the start, and the minimum group starts right after the centre.
     */
    private fun createTemperatureRow(weather: DetailedDayWeather, past: Boolean): View {
        return RelativeLayout(context).apply {
            id = temperatureRowId

            addView(createLegend(R.string.temperature_max, past).apply {
                id = android.R.id.icon1
            }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                marginStart = commonPadding
            })

            addView(newTextView(context).apply {
                id = android.R.id.text1

                // 最高気温
                setTextColor(maxTemperatureColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)

                // Temperatures go through asTemperatureInt before formatting, and a null value
                // shows blankText. The max colour set above is replaced by the past colour for
                // past columns.
                val maxTemperature = weather.maxTemperature
                setHtml(
                    if (maxTemperature == null) {
                        blankText
                    } else {
                        temperatureFormat.format(arrayOf(maxTemperature.asTemperatureInt()))
                            ?: blankText
                    }
                )

                if (past) {
                    setTextColor(pastTextColor)
                }
            }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.END_OF, android.R.id.icon1)
                marginStart = commonPadding
            })

            addView(newTextView(context).apply {
                // 気温差

                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

                // A difference of exactly zero shows a dedicated text instead of the formatted
                // number; null shows blankText; every other value goes through
                // temperatureDiffFormat.
                if (weather.maxTemperatureDiff == 0) {
                    text = temperatureDiffZeroText
                } else {
                    val maxTemperatureDiff = weather.maxTemperatureDiff
                    setHtml(
                        if (maxTemperatureDiff == null) {
                            blankText
                        } else {
                            temperatureDiffFormat.format(arrayOf(maxTemperatureDiff))
                                ?: blankText
                        }
                    )
                }

                if (past) {
                    setTextColor(pastTextColor)
                }
            }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.END_OF, android.R.id.text1)
                marginStart = commonPadding
            })

            // This hidden 1dp view exists only as a centre anchor for the END_OF rule of the
            // second group.
            addView(View(context).apply {
                // 空白表示
                id = android.R.id.hint
            }, RelativeLayout.LayoutParams(dp1, dp1).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            })

            addView(createLegend(R.string.temperature_min, past).apply {
                id = android.R.id.icon2
            }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.END_OF, android.R.id.hint)
            })

            addView(newTextView(context).apply {
                id = android.R.id.text2

                // 最低気温
                setTextColor(minTemperatureColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)

                val minTemperature = weather.minTemperature
                setHtml(
                    if (minTemperature == null) {
                        blankText
                    } else {
                        temperatureFormat.format(arrayOf(minTemperature.asTemperatureInt()))
                            ?: blankText
                    }
                )

                if (past) {
                    setTextColor(pastTextColor)
                }
            }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.END_OF, android.R.id.icon2)
                marginStart = commonPadding
            })

            addView(newTextView(context).apply {
                // 気温差

                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

                if (weather.minTemperatureDiff == 0) {
                    text = temperatureDiffZeroText
                } else {
                    val minTemperatureDiff = weather.minTemperatureDiff
                    setHtml(
                        if (minTemperatureDiff == null) {
                            blankText
                        } else {
                            temperatureDiffFormat.format(arrayOf(minTemperatureDiff))
                                ?: blankText
                        }
                    )
                }

                if (past) {
                    setTextColor(pastTextColor)
                }
            }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.END_OF, android.R.id.text2)
                marginStart = commonPadding
            })
        }
    }

    /**
     * Past columns show only the measured precipitation, centred; current columns show morning and
     * afternoon probabilities split at a centre anchor in the same way as the temperature row.
     */
    private fun createPrecipitationRow(weather: DetailedDayWeather, past: Boolean): View {
        return RelativeLayout(context).apply {
            id = precipitationRowId

            // Values below 1 are formatted as they are, and values of 1 or more pass through
            // rounded() first; null shows blankText.
            if (past) {
                addView(newTextView(context, Gravity.CENTER).apply {
                    setTextColor(pastTextColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
                    setHtml(weather.precipitation.let {
                        when {
                            it == null -> blankText
                            it < 1f -> precipitationFormat.format(arrayOf(it))
                            else -> precipitationFormat.format(
                                arrayOf(
                                    it.rounded()
                                )
                            )
                        }
                    })
                }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                })

                // Leaves only the apply block, so a past column never receives the probability
                // views below.
                return@apply
            }

            addView(createLegend(R.string.am, past).apply {
                id = android.R.id.icon1
            }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                marginStart = commonPadding
            })

            addView(newTextView(context).apply {
                // 午前降水確率

                setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
                if (past) {
                    setTextColor(pastTextColor)
                }
                setHtml(
                    weather.amProbability?.let {
                        probabilityFormat.format(arrayOf(it))
                    } ?: blankText)
            }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.END_OF, android.R.id.icon1)
                marginStart = commonPadding
            })

            addView(View(context).apply {
                // 空白表示
                id = android.R.id.hint
            }, RelativeLayout.LayoutParams(dp1, dp1).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            })

            addView(createLegend(R.string.pm, past).apply {
                id = android.R.id.icon2
            }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.END_OF, android.R.id.hint)
            })

            addView(newTextView(context).apply {
                // 午後降水確率

                setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
                if (past) {
                    setTextColor(pastTextColor)
                }
                setHtml(weather.pmProbability?.let {
                    probabilityFormat.format(arrayOf(it))
                } ?: blankText)
            }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.END_OF, android.R.id.icon2)
                marginStart = commonPadding
            })
        }
    }

    /**
     * Lays out wind speed and direction text in two halves split at the centre anchor, followed by
     * an arrow icon placed after the direction text.
     */
    private fun createWindRow(weather: DetailedDayWeather, past: Boolean): View {
        return RelativeLayout(context).apply {
            id = windRowId
            setPadding(0, dp1, 0, dp1)

            addView(createLegend(R.string.wind_speed, past).apply {
                id = android.R.id.icon1
            }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                marginStart = commonPadding
            })

            addView(newTextView(context).apply {
                // 風速
                setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)

                if (past) {
                    setTextColor(pastTextColor)
                }

                setHtml(weather.windSpeed?.let {
                    windSpeedFormat.format(arrayOf(it))
                } ?: blankText)
            }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.END_OF, android.R.id.icon1)
                marginStart = commonPadding
            })

            addView(View(context).apply {
                // 空白表示
                id = android.R.id.hint
            }, RelativeLayout.LayoutParams(dp1, dp1).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            })

            addView(createLegend(R.string.wind_direction, past).apply {
                id = android.R.id.icon2
            }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.END_OF, android.R.id.hint)
            })

            addView(newTextView(context).apply {
                // 風向

                id = android.R.id.text2
                setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
                if (past) {
                    setTextColor(pastTextColor)
                }
                text = weather.windDirection?.let {
                    context.getString(it.windTextRes)
                } ?: blankText
            }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.END_OF, android.R.id.icon2)
                marginStart = commonPadding
            })

            // ArrowDrawable.create may return null, and in that case no icon view is added, so the
            // row shows the texts alone.
            ArrowDrawable.create(context, weather.windSpeed, weather.windDirection, windIconSize)?.also {
                if (past) {
                    it.fillColor = pastTextColor
                    // Past arrows use the past fill colour with no border, and current arrows get
                    // a 1dp border. The icon's contentDescription reuses the direction text for
                    // accessibility.
                    it.borderWidth = dpToPx(0)
                } else {
                    it.borderWidth = dpToPx(1)
                }
                it.borderColor = Color.parseColor("#808080")
            }?.also {
                addView(AppCompatImageView(context).apply {
                    setImageDrawable(it)
                    contentDescription = weather.windDirection?.let { direction ->
                        context.getString(direction.windTextRes)
                    }
                    // Past arrows are also faded to one third opacity on top of the recoloured
                    // fill.
                    alpha = if (past) 0.33f else 1f
                }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.END_OF, android.R.id.text2)
                    marginStart = commonPadding
                })
            }
        }
    }

    /**
     * Past legends keep the default background and take the past text colour; current legends use
     * the legend text and background colours.
     */
    private fun createLegend(@StringRes text: Int, past: Boolean): TextView {
        return newTextView(context, Gravity.CENTER).apply {
            setPadding(dp2, dp2, dp2, dp2)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            setText(text)
            if (past) {
                setTextColor(pastTextColor)
            } else {
                setTextColor(legendTextColor)
                setBackgroundColor(legendBackgroundColor)
            }
        }
    }

    private fun createSplitter(): View {
        return View(context).apply {
            setBackgroundColor(splitterLineColor)
        }
    }

    /**
     * Set through setOnUserScrollListener and called only for scrolls made while
     * blockScrollListener is false.
     */
    private var onUserScrollListener: Scrollable.Listener? = null
    private var onClickCommentListener: View.OnClickListener? = null
    private var showPast = true
    /**
     * True while layout or setWeather moves the scroller, so those moves are not reported.
     */
    private var blockScrollListener = false
    /**
     * Total width of the leading past columns, recalculated by every setWeather that builds
     * columns and subtracted from every reported scroll offset.
     */
    private var pastItemWidth = 0
    private val itemWidth by lazy { resources.getDimensionPixelSize(R.dimen.pinpoint_weather_item_width_2days) }
    /**
     * Read by the INDEX constants, so the array resource needs at least five entries in the order
     * date, weather, temperature, precipitation, wind.
     */
    private val itemHeights by lazy { WeatherViews.getPixelSizeArray(resources, R.array.pinpoint_weather_2days_heights) }
    private val itemTextSize by lazy { resources.getDimensionPixelSize(R.dimen.pinpoint_weather_item_text_size) }
    private val commonPadding by lazy { resources.getDimensionPixelSize(R.dimen.app_base_content_padding) }
    private val dp1 by lazy { WeatherViews.dpToPixelSize(resources, 1) }
    private val dp2 by lazy { WeatherViews.dpToPixelSize(resources, 2) }
    private val dp8 by lazy { WeatherViews.dpToPixelSize(resources, 8) }
    private val windIconSize by lazy { resources.getDimensionPixelSize(R.dimen.app_base_text_size) }
    private val pastTextColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_text_past) }
    private val astroTextColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_astro_text) }
    private val pastAstroTextColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_text_past) }
    private val minTemperatureColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_min_temperature) }
    private val maxTemperatureColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_max_temperature) }
    private val dateFormat by lazy { DateTimeFormatter.ofPattern(resources.getString(R.string.pinpoint_weather_date_header_format_1)) }
    private val timeFormat by lazy { DateTimeFormatter.ofPattern(resources.getString(R.string.format_time_short)) }
    private val singleTelopTextFormat by lazy { MessageFormat(context.getString(R.string.pinpoint_weather_single_telop_text_format)) }
    private val compositTelopTextFormat by lazy { MessageFormat(context.getString(R.string.pinpoint_weather_composit_telop_text_format)) }
    private val temperatureFormat by lazy { MessageFormat(context.getString(R.string.pinpoint_weather_temperature_format)) }
    private val precipitationFormat by lazy { MessageFormat(context.getString(R.string.pinpoint_weather_precipitation_format)) }
    private val probabilityFormat by lazy { MessageFormat(context.getString(R.string.pinpoint_weather_probability_format)) }
    private val windSpeedFormat by lazy { MessageFormat(context.getString(R.string.pinpoint_weather_wind_speed_format)) }
    private val temperatureDiffFormat by lazy { MessageFormat(context.getString(R.string.pinpoint_weather_temperature_diff_format)) }
    private val temperatureDiffZeroText by lazy { context.getString(R.string.pinpoint_weather_temperature_diff_none) }
    private val blankText by lazy { context.getString(R.string.blank) }
    private val evenHeaderBackgroundColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_date_even_background) }
    private val oddHeaderBackgroundColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_date_odd_background) }
    private val legendTextColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_legend_text) }
    private val legendBackgroundColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_legend_background_dark) }
    private val holidayTextColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_day_holiday_text) }
    private val holidayHeaderColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_day_holiday_background) }
    private val holidayPastTextColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_day_holiday_past_text) }
    private val holidayPastHeaderColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_day_holiday_past_background) }
    private val saturdayTextColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_day_saturday_text) }
    private val saturdayHeaderColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_day_saturday_background) }
    private val saturdayPastTextColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_day_saturday_past_text) }
    private val saturdayPastHeaderColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_day_saturday_past_background) }
    private val placeholderDrawable by lazy { Drawables.getColorDrawable(context, R.color.placeholder) }
    private val splitterLineColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_border) }
    /**
     * Each id is generated once per view instance on first use, so every column and every rebuild
     * reuses the same ids; they stay unambiguous only because each column is its own
     * RelativeLayout.
     */
    private val dateRowId by lazy { ViewCompat.generateViewId() }
    private val telopRowId by lazy { ViewCompat.generateViewId() }
    private val temperatureRowId by lazy { ViewCompat.generateViewId() }
    private val precipitationRowId by lazy { ViewCompat.generateViewId() }
    private val windRowId by lazy { ViewCompat.generateViewId() }
    /**
     * Holds only the latest data passed to setWeather while not visible; setVisibility consumes
     * and clears it.
     */
    private var queuedData: WeatherViews.Queue<DetailedDayWeather>? = null

    companion object {
        // ============================================================================================
        // DEBUG & DUMMY DATA
        // ============================================================================================
        private val DUMMY_DATA: WeatherList<DetailedDayWeather>
            get() {
                // Builds four consecutive days from two days before today to tomorrow, each with a
                // different randomly chosen telop.
                val today = Dates.dayStartOf(Dates.now())
                // UNKNOWN is excluded, and subList(0, 4) requires at least four remaining telops.
                val extractedTelops = Telop.entries.filterNot {
                    it === Telop.UNKNOWN
                }.shuffled().subList(0, 4)
                val random = Random(System.nanoTime())
                return MutableWeatherList<DetailedDayWeather>(today, Duration.ofDays(1)).apply {
                    for (day in -2..1) {
                        val time = today.plusDays(day.toLong())
                        val telop = extractedTelops[day + 2]
                        // Temperatures are drawn in tenths of a degree: maxTemp from -290 to 299
                        // becomes -29.0 to 29.9 after the division by 10. minTemp is drawn from
                        // -300 up to just below maxTemp, and the range is never empty because
                        // maxTemp is at least -290.
                        val maxTemp = random.nextInt(-290, 300)
                        val minTemp = random.nextInt(-300, maxTemp)
                        val last = lastOrNull()
                        val maxTempDiff: Int?
                        val minTempDiff: Int?
                        if (last != null) {
                            // Differences are taken from the previously added entry, which is read
                            // with lastOrNull before the current one is added; the first day gets
                            // random values from -10 to 9 instead.
                            maxTempDiff = last.maxTemperature?.let { maxT ->
                                (maxT - maxTemp / 10f).roundToInt()
                            }
                            minTempDiff = last.minTemperature?.let { minT ->
                                (minT - minTemp / 10f).roundToInt()
                            }
                        } else {
                            maxTempDiff = random.nextInt(-10, 10)
                            minTempDiff = random.nextInt(-10, 10)
                        }
                        // Only past days (day < 0) get precipitation: 0.5 for light rain, a random
                        // multiple of 10 for rain (150 to 390 when severe, otherwise 10 to 140)
                        // and 0 otherwise. Later days get null.
                        val precipitation = when {
                            day < 0 -> when {
                                WeatherViews.isLightRain(telop) -> 0.5f
                                WeatherViews.isRain(telop) -> (if (WeatherViews.isSevere(telop)) random.nextInt(15, 40) else random.nextInt(1, 15)) * 10f
                                else -> 0f
                            }
                            else -> null
                        }
                        // Probabilities exist only for today and later: a random multiple of 10
                        // from 10 to 90 for rain, otherwise 0. The same value fills both the
                        // morning and afternoon slots.
                        val probability = when {
                            day < 0 -> null
                            WeatherViews.isRain(telop) -> random.nextInt(1, 10) * 10f
                            else -> 0f
                        }
                        // Only directions with an even id are picked, and NONE gets a wind speed
                        // of 0.
                        val windDirection = Direction16.entries.filter {
                            it.id % 2 == 0
                        }.shuffled().first()
                        val windSpeed = when (windDirection) {
                            Direction16.NONE -> 0f
                            else -> random.nextInt(1, 20).toFloat()
                        }
                        // Sunrise and sunset shift by one hour per day relative to today, 6 + day
                        // and 18 + day, so day -2 gives 4:00 and 16:00. Only Sundays are marked as
                        // holidays.
                        val data = DetailedDayWeather(
                            time, telop,
                            minTemp / 10f, minTempDiff, maxTemp / 10f, maxTempDiff,
                            probability, probability, precipitation,
                            windDirection, windSpeed,
                            today.withHour(6 + day), today.withHour(18 + day),
                            time.dayOfWeek == DayOfWeek.SUNDAY
                        )
                        add(data)
                    }
                }
            }

        /**
         * Positions in itemHeights for each row of a column, in top-to-bottom order.
         */
        private const val INDEX_DATE = 0
        private const val INDEX_WEATHER = 1
        private const val INDEX_TEMP = 2
        private const val INDEX_PREC = 3
        private const val INDEX_WIND = 4
    }
}
