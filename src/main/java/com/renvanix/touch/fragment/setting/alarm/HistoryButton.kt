/*
 * Builds in code a tappable row that shows one alarm history entry: an icon on the left and, to
 * its right, a bold title, a date line and a one-line message stacked top to bottom. The init
 * block creates the four child views and their RelativeLayout rules once, and setHistory only
 * swaps their contents, so one view can be reused for many entries. The fixed child ids in the
 * companion object are what the RIGHT_OF and BELOW rules point at. The background comes from
 * Drawables.getRippleBackground.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.renvanix.android.util.Drawables
import com.renvanix.android.util.dpToPx
import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.AlarmHistory

internal class HistoryButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val icon: ImageView = AppCompatImageView(context)
    private val title = AppCompatTextView(context)
    private val date = AppCompatTextView(context)
    private val body = AppCompatTextView(context)

    init {
        // Both sizes are whole pixels from dpToPx, reused below for the icon box and every margin.
        val iconSize = dpToPx(this, 30)
        val spaceSize = dpToPx(this, 8)
        background = Drawables.getRippleBackground(context)

        run {
            // The id must be set so that the siblings' RIGHT_OF rules can resolve to this view.
            icon.id = ICON_ID
            val params = RelativeLayout.LayoutParams(iconSize, iconSize)
            params.leftMargin = spaceSize
            params.topMargin = spaceSize
            params.rightMargin = spaceSize
            addView(icon, params)
        }

        run {
            title.id = TITLE_ID
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            title.typeface = Typeface.DEFAULT_BOLD
            title.setTextColor(ContextCompat.getColor(context, R.color.app_base_title_text))

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. With no BELOW rule the title sits at
            // the top, offset by the same 8 dp as the icon, so their top edges line up.
            val params = RelativeLayout.LayoutParams(-1, -2)
            params.addRule(RIGHT_OF, ICON_ID)
            params.topMargin = spaceSize
            addView(title, params)
        }

        run {
            date.id = DATE_ID
            date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            date.setTextColor(ContextCompat.getColor(context, R.color.alarm_receive_date))

            val params = RelativeLayout.LayoutParams(-1, -2)
            params.addRule(RIGHT_OF, ICON_ID)
            params.addRule(BELOW, TITLE_ID)
            // This halves the pixel value with integer division, so an odd spaceSize such as 21 px
            // gives 10 px.
            params.bottomMargin = spaceSize / 2
            addView(date, params)
        }

        run {
            body.id = BODY_ID
            body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            body.setTextColor(ContextCompat.getColor(context, R.color.app_base_text_secondary_dark))
            // A single line with an end ellipsis keeps the body to one line however long the
            // message is, while the title and date have no such limit and may wrap.
            body.isSingleLine = true
            body.ellipsize = TextUtils.TruncateAt.END

            val params = RelativeLayout.LayoutParams(-1, -2)
            params.addRule(RIGHT_OF, ICON_ID)
            params.addRule(BELOW, DATE_ID)
            params.bottomMargin = spaceSize
            addView(body, params)
        }
    }

    /**
     * Each call overwrites all four views, so nothing from a previously shown entry carries over.
     */
    fun setHistory(item: AlarmHistory) {
        icon.setImageResource(item.type.iconRes)
        title.text = item.getTitle(resources)
        date.text = item.getDateString(context)
        body.text = item.message
    }

    companion object {
        /**
         * Plain literal ids that only need to be distinct among these four children; the layout
         * rules above depend on them.
         */
        private const val ICON_ID = 1000
        private const val TITLE_ID = 1001
        private const val DATE_ID = 1002
        private const val BODY_ID = 1003
    }
}
