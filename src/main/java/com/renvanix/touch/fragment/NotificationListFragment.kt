/*
 * Shows the user's notifications as a paged list, fetching pages from WxReportApi and appending
 * them to a list that the fragment owns. After each change the fragment hands that list to the
 * adapter through updateData and then sends the matching notify call. Scrolling near the end
 * requests more items while the adapter's hasNext, taken from the last response, is true;
 * pull-to-refresh reloads from the start. The adapter adds one trailing row that shows a progress
 * bar or an end marker. NotificationListViewBinder fills each row with reporter icons that fit the
 * row width, up to two clickable reporter names and the message.
 */
package com.renvanix.touch.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.ex.showToast
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.dpToPx
import com.renvanix.android.view.WebDrawable
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.R
import com.renvanix.touch.api.WxReportApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentNotificationListBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.wxreport.WxNotificationListInfo
import com.renvanix.touch.model.wxreport.WxNotificationListInfo.WxNotification
import com.renvanix.touch.model.wxreport.WxNotificationListInfo.WxNotification.WxNotificationType
import com.renvanix.touch.model.wxreport.WxReporterListInfo.WxReporter
import com.renvanix.touch.util.Devices
import com.renvanix.touch.view.FetchScrollListener
import com.renvanix.touch.view.RoundedLayout
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * The fragment is passed to the adapter both as the LifecycleContext for image loading and as the
 * click listener for rows, icons and names.
 */
class NotificationListFragment : FragmentBase(R.string.notification, 0),
        OnClickNotificationListItemListener {
    private lateinit var binding: FragmentNotificationListBinding

    /**
     * Single backing list for the adapter, changed in place; every change here must be followed by
     * updateData and a notify call, or the RecyclerView shows stale rows.
     */
    private val notificationList = mutableListOf<WxNotification>()
    /**
     * Reads and writes the RecyclerView's own adapter; it is null before onViewCreated assigns it.
     */
    private var adapter: NotificationListAdapter?
        get() = binding.notificationListView.adapter as? NotificationListAdapter
        set(value) {
            binding.notificationListView.adapter = value
        }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated only once, so a recreated view reuses the same views, including
        // the list already attached.
        if (!this::binding.isInitialized) binding = FragmentNotificationListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When isRestartedInstance is true, the rest of setup is skipped, so the adapter and
        // listeners are not created a second time.
        if (isRestartedInstance) return

        adapter = NotificationListAdapter(this, notificationList, this)

        binding.notificationListView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            addOnScrollListener(object : FetchScrollListener() {
                override fun onFetchRequest(recyclerView: RecyclerView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    // Stops paging once a response has reported no further items.
                    if (this@NotificationListFragment.adapter?.hasNext != true) return

                    // The request index is the current item count plus one, so with 10 items held
                    // the next call asks for index 11.
                    val size = notificationList.size
                    loadNotificationList(size + 1, onSuccess = {
                        if (it.notificationList.isNotEmpty()) {
                            // Passing the old size makes updateNotificationList insert a range
                            // after the existing rows instead of redrawing everything.
                            updateNotificationList(it.notificationList, oldItemCount = size)
                        }
                    }, onError = {
                        Logger.e(this@NotificationListFragment, it)
                        showToast(R.string.message_load_error)
                    })
                }
            })
        }

        binding.swipeRefreshLayout.apply {
            isEnabled = true
            setOnRefreshListener {
                // The list is cleared only on success, so a failed refresh keeps the rows already
                // shown.
                loadNotificationList(1, onSubscribe = {
                    showContentMask()
                }, onSuccess = {
                    notificationList.clear()
                    if (it.notificationList.isEmpty()) {
                        showMessage(R.string.not_yet_received_notification)
                    } else {
                        // An oldItemCount of 0 selects notifyDataSetChanged, which is required
                        // here because the list was just cleared and refilled.
                        updateNotificationList(it.notificationList, 0)
                        hideMessage()
                    }
                }, onError = {
                    Logger.e(this@NotificationListFragment, it)
                    showToast(R.string.message_load_error)
                }, onFinally = {
                    hideContentMask()
                    isRefreshing = false
                })
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (isRestartedInstance) return
        // The trailing lambda is onFinally, so the content mask is hidden after either success or
        // error; a failed first load shows the empty message as well as a toast.
        loadNotificationList(1, onSubscribe = {
            showContentMask()
        }, onSuccess = {
            if (it.notificationList.isEmpty()) {
                showMessage(R.string.not_yet_received_notification)
            } else {
                updateNotificationList(it.notificationList, 0)
                hideMessage()
            }
        }, onError = {
            Logger.e(this, it)
            showMessage(R.string.not_yet_received_notification)
            showToast(R.string.message_load_error)
        }) {
            hideContentMask()
        }
    }

    /**
     * Shows the message view in place of the list; hideMessage reverses this.
     */
    private fun showMessage(@StringRes id: Int) {
        binding.messageView.visibility = View.VISIBLE
        binding.messageView.setText(id)
        binding.notificationListView.visibility = View.GONE
    }

    private fun hideMessage() {
        binding.messageView.visibility = View.GONE
        binding.notificationListView.visibility = View.VISIBLE
    }

    /**
     * Shared loader for the first load, paging and refresh; each callback is optional, and the
     * request is retried through Rx.retryWithDelay(3, 1, SECONDS) before onError is reached.
     */
    private fun loadNotificationList(pageIndex: Int,
                                     onSubscribe: (() -> Unit)? = null,
                                     onSuccess: ((WxNotificationListInfo) -> Unit)? = null,
                                     onError: ((Throwable) -> Unit)? = null,
                                     onFinally: (() -> Unit)? = null) {

        // Falls back to the undefined string resource when no AKEY is stored.
        val akey = preferences().get(PreferenceKey.AKEY, getString(R.string.undefined))
        val carrier = Devices.getCarrier(requireContext()).toString()
        action().onApi(WxReportApi::class)
            .getNotification(pageIndex, PER_PAGE, akey!!, carrier, "6.4.3")
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .doOnSubscribe { onSubscribe?.invoke() }
            .doFinally { onFinally?.invoke() }
            .subscribe({
                // hasNext is stored on the adapter before onSuccess runs, so the footer rebind in
                // updateNotificationList sees the new value; a null or invalid response is sent to
                // onError as an exception, so callers handle it like a network failure.
                if (it != null && it.isValid()) {
                    adapter?.hasNext = it.hasNext
                    onSuccess?.invoke(it)
                } else {
                    onError?.invoke(Exception("通知リストの返値が異常です"))
                }
            }, {
                onError?.invoke(it)
            })
    }

    /**
     * Appends a page and chooses the notify call from how many rows were there before.
     */
    private fun updateNotificationList(list: List<WxNotification>, oldItemCount: Int) {
        notificationList.addAll(list)
        adapter?.updateData(notificationList)
        if (oldItemCount == 0) {
            adapter?.notifyDataSetChanged()
        } else {
            // With 10 rows before and 20 now, 10 rows are inserted at position 10, pushing the
            // footer to position 20; updateLastItem then rebinds that footer so it follows
            // hasNext.
            val itemCount = notificationList.size - oldItemCount
            adapter?.notifyItemRangeInserted(oldItemCount, itemCount)
            adapter?.updateLastItem()
        }
    }

    private fun updateNotification(notification: WxNotification) {
        // Matches by notificationId; indexOfFirst gives -1 when there is no match, so nothing is
        // changed.
        val index = notificationList.indexOfFirst { it.notificationId == notification.notificationId }
        if (index < notificationList.size && index >= 0) {
            notificationList[index] = notification
            adapter?.updateData(notificationList)
            adapter?.notifyItemChanged(index)
        }
    }

    override fun onClickItem(view: View, notification: WxNotification) {
        Logger.d(TAG, "onClickItem(). notification=$notification")

        // Replaces the entry with the result of applyUnread(false) before navigating, so the row
        // rebinds with the read background.
        updateNotification(notification.applyUnread(false))
        when (notification.type) {
            WxNotificationType.FOLLOW -> {
                // A follow notification opens a profile only when exactly one reporter is listed;
                // with zero, several or a null list nothing opens.
                val reporterId = notification.reporterList?.let {
                    if (it.size == 1) it.first().reporterId else null
                }
                reporterId?.apply {
                    showFragment(OthersProfileFragment.newInstance(this))
                }
            }
            WxNotificationType.COMMENT, WxNotificationType.THANKS -> {
                // Opens the report detail with the stored RID preference as its source, defaulting
                // to an empty string.
                notification.reportId?.apply {
                    val source = preferences().get(PreferenceKey.RID, "")
                    showFragment(ReportDetailFragment.newInstance(this, source, "notification"))
                }
            }
            WxNotificationType.INFO -> {
                // Info notifications open the browser only when a destination URL is present.
                notification.info.destinationUrl?.apply {
                    showFragment(BrowserFragment.withUri(this).withTitle("").newInstance())
                }
            }
        }
    }

    override fun onClickReporterIcon(view: View, notification: WxNotification, reporter: WxReporter) {
        Logger.d(TAG, "onClickItem(). onClickReporterIcon=$notification, reporter=$reporter")
        reporter.reporterId?.let {
            showFragment(OthersProfileFragment.newInstance(it))
        }
    }

    override fun onClickReporterName(view: View, notification: WxNotification, reporter: WxReporter) {
        Logger.d(TAG, "onClickItem(). onClickReporterName=$notification, reporter=$reporter")
        reporter.reporterId?.let {
            showFragment(OthersProfileFragment.newInstance(it))
        }
    }

    companion object {
        /**
         * Number of items requested per call.
         */
        private const val PER_PAGE = 10
        private const val TAG = "NotificationListFragment"
    }
}

/**
 * Fills both row layouts; sizes below are in dp and are turned into pixels with dpToPx at bind
 * time.
 */
private object NotificationListViewBinder {

    private const val REPORTER_ICON_SIZE = 40
    private const val REPORTER_ICON_MARGIN = 4
    /**
     * Width kept free for the rest of the row and never used by reporter icons.
     */
    private const val FIX_LAYOUT_WIDTH = 90
    /**
     * Names shown in full before the rest are summed up as a count.
     */
    private const val REPORTER_NAME_COUNT = 2

    fun bind(holder: NotificationListViewHolder, notification: WxNotification, lifecycleContext: LifecycleContext,
             listener: OnClickNotificationListItemListener?, itemWidth: Int, currentYear: Int) {
        val context = holder.itemView.context ?: return
        val (drawable, message) = getResource(context, notification)
        holder.typeIconView?.setLifecycle(lifecycleContext)
        holder.typeIconView?.setImageDrawable(drawable)
        holder.typeIconView?.setErrorResource(R.drawable.avatar_undefined)

        holder.reporterIconsLayout?.removeAllViews()
        // Icons are added while width remains: at density 1 with a 360px row, 270 is left, and
        // icons cost 40 then 44 each, leaving 230, 186, 142, 98, 54, 10, so the seventh icon
        // (giving -34) and all later ones are dropped.
        var remainWidth = itemWidth - context.dpToPx(FIX_LAYOUT_WIDTH)
        notification.reporterList?.forEachIndexed { index, reporter ->
            val leftMargin = if (index == 0) 0 else REPORTER_ICON_MARGIN
            remainWidth -= context.dpToPx(REPORTER_ICON_SIZE + leftMargin)
            if (remainWidth > 0) {
                val imageView = createRoundedIcon(context, lifecycleContext, reporter.reporterPhoto,
                        REPORTER_ICON_SIZE, leftMargin)
                holder.reporterIconsLayout?.addView(imageView)
                // Info notifications get icons without click handlers.
                if (notification.type != WxNotificationType.INFO) {
                    imageView.setOnClickListener { view -> listener?.onClickReporterIcon(view, notification, reporter) }
                }
            }
        }

        val spannable = SpannableStringBuilder()
        if (notification.type != WxNotificationType.INFO) {
            // Takes at most three reporters: indices 0 and 1 become names and index 2 becomes the
            // "others" text, so five reporters give two names followed by other_reporters with 3.
            val count = min(notification.reporterList?.size ?: 0, REPORTER_NAME_COUNT + 1)
            notification.reporterList?.subList(0, count)?.forEachIndexed { index, reporter ->
                if (index != 0) {
                    // Separator before every entry but the first.
                    spannable.append("、")
                }
                if (index == REPORTER_NAME_COUNT) {
                    notification.reporterList?.size?.let {
                        spannable.append(context.getString(R.string.other_reporters, it - index))
                    }
                } else {
                    val start = spannable.length
                    spannable.append(reporter.reporterName)
                    val end = spannable.length
                    spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Only the name range carries the bold style and the HighlightClickableSpan,
                    // whose handler calls onClickReporterName for this reporter.
                    spannable.setSpan(HighlightClickableSpan(ContextCompat.getColor(context, R.color.notification_comment_text), { view: View ->
                        listener?.onClickReporterName(view, notification, reporter)
                    }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The honorific is appended after the span ends, so it is neither bold nor
                    // clickable.
                    spannable.append(context.getString(R.string.honorific_san))
                }
            }
        }
        spannable.append(message)

        holder.messageTextView?.text = spannable
        // A movement method is needed for the spans to receive taps; setting it makes the TextView
        // clickable, so both click flags are turned off again right after.
        holder.messageTextView?.movementMethod = HighlightLinkMovementMethod()
        holder.messageTextView?.isClickable = false
        holder.messageTextView?.isLongClickable = false


        holder.dateTextView?.text = notification.time?.let {
            // Dates in the current year use the localized this-year pattern, older dates the full
            // pattern.
            val pattern = if (it.year == currentYear) R.string.format_date_time_localized_this_year else R.string.format_date_time
            DateTimeFormatter.ofPattern(context.getString(pattern)).format(it)
        }

        // Read and unread rows differ only in their ripple background.
        val drawableId = if (notification.unread) R.drawable.notification_unread_ripple else R.drawable.notification_read_ripple
        holder.itemView.background = ContextCompat.getDrawable(context, drawableId)
        holder.itemView.setOnClickListener { view -> listener?.onClickItem(view, notification) }
    }

    /**
     * Footer row: a progress bar while more items may follow, the end marker once none do.
     */
    fun bind(holder: NotificationListViewHolder, hasNext: Boolean) {
        holder.progressBar?.visibility = if (hasNext) View.VISIBLE else View.GONE
        holder.endPointView?.visibility = if (hasNext) View.GONE else View.VISIBLE
    }

    /**
     * Built-in types use a local icon and message string; info notifications use their own icon
     * URL and comment text.
     */
    private fun getResource(context: Context, notification: WxNotification): Pair<Drawable?, String> {
        return when (notification.type) {
            WxNotificationType.FOLLOW -> {
                Pair(ContextCompat.getDrawable(context, R.drawable.icon_info_follow), context.getString(R.string.notification_follow))
            }
            WxNotificationType.THANKS -> {
                Pair(ContextCompat.getDrawable(context, R.drawable.icon_info_thanks), context.getString(R.string.notification_thanks))
            }
            WxNotificationType.COMMENT -> {
                Pair(ContextCompat.getDrawable(context, R.drawable.icon_info_comment), context.getString(R.string.notification_comment))
            }
            WxNotificationType.INFO -> {
                val comment = notification.info.comment
                Pair(getWebDrawable(notification.info.iconUrl, R.drawable.avatar_undefined, context), comment)
            }
        }
    }

    /**
     * Builds one square reporter icon of iconPixel dp, with rounded corners, a grey background and
     * the undefined avatar as its error image.
     */
    private fun createRoundedIcon(context: Context, lifecycleContext: LifecycleContext, url: Uri?, iconPixel: Int, leftMargin: Int): RoundedLayout {
        return RoundedLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(context.dpToPx(iconPixel), context.dpToPx(iconPixel)).apply { setMargins(context.dpToPx(leftMargin), 0, 0, 0) }
            setCornerRadius(context.dpToPx(4).toFloat())
            setBorderColor(0)
            setBorderWidth(0f)
            addView(WebImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(context.dpToPx(iconPixel), context.dpToPx(iconPixel))
                setBackgroundColor(Color.parseColor("#CCCCCC"))
                setLifecycle(lifecycleContext)
                setImageDrawable(getWebDrawable(url, R.drawable.avatar_undefined, context))
                setErrorResource(R.drawable.avatar_undefined)
            })
        }
    }

    /**
     * A null URL falls back to the given local resource.
     */
    private fun getWebDrawable(url: Uri?, @DrawableRes id: Int, context: Context): Drawable? {
        return if (url == null) ContextCompat.getDrawable(context, id) else WebDrawable(url)
    }
}

/**
 * Both row layouts share this holder, so every view is looked up even when its layout lacks it,
 * which leaves those fields null.
 */
private class NotificationListViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val typeIconView = itemView.findViewById<WebImageView>(R.id.typeIconView)
    val reporterIconsLayout = itemView.findViewById<LinearLayout>(R.id.reporterIconsLayout)
    val messageTextView = itemView.findViewById<TextView>(R.id.messageTextView)
    val dateTextView = itemView.findViewById<TextView>(R.id.date_text_view)
    val progressBar = itemView.findViewById<ContentLoadingProgressBar>(R.id.progressBar)
    val endPointView = itemView.findViewById<View>(R.id.endPointView)
}

private class NotificationListAdapter(private val lifecycleContext: LifecycleContext,
                                      private var notificationList: List<WxNotification>,
                                      private val listener: OnClickNotificationListItemListener? = null) : RecyclerView.Adapter<NotificationListViewHolder>() {

    /**
     * Taken from the RecyclerView width when a holder is created and used as the row width for
     * icon fitting.
     */
    private var parentWidth: Int = 0
    var hasNext: Boolean = false
    /**
     * Fixed when the adapter is created, so the year-based date pattern does not change while it
     * lives.
     */
    private val currentYear = Dates.now().year

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationListViewHolder {
        parentWidth = parent.width
        return LayoutInflater.from(parent.context).inflate(viewType, parent, false).let { NotificationListViewHolder(it) }
    }

    /**
     * One extra row for the footer, so an empty list still has one item.
     */
    override fun getItemCount(): Int = notificationList.size + 1

    override fun onBindViewHolder(holder: NotificationListViewHolder, position: Int) {
        if (isLastItem(position)) {
            NotificationListViewBinder.bind(holder, hasNext)
        } else {
            NotificationListViewBinder.bind(holder, notificationList[position], lifecycleContext, listener, parentWidth, currentYear)
        }
    }

    /**
     * The layout id doubles as the view type, which lets onCreateViewHolder inflate it directly.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isLastItem(position)) R.layout.notification_list_last_item else R.layout.notification_list_item
    }

    private fun isLastItem(position: Int): Boolean = position == itemCount - 1

    /**
     * Only swaps the list reference; callers must send the notify call themselves.
     */
    fun updateData(notificationList: List<WxNotification>) {
        this.notificationList = notificationList
    }

    /**
     * Rebinds the footer so its progress or end marker follows the current hasNext.
     */
    fun updateLastItem() {
        notifyItemChanged(itemCount - 1)
    }
}
