/*
 * Shows a list of topic items and swaps a waiting layout for the main area once data arrives.
 * setData clears the topic area and builds one PinpointTopicView for each valid item. It wires
 * click and impression callbacks to the listener fields, which are read only when events fire, so
 * a listener may be set before or after setData. The lifecycleContext field is shared: setData
 * hands it to each new topic view, and setLifecycle forwards changes to views already placed.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.touch.R
import com.renvanix.touch.model.pinpoint.News
import com.renvanix.touch.util.ViewableImpressionMeasurement

/**
 * ピンポイントページの「注目のトピックス」表示。
 */
class PinpointNewsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PinpointContentView<News>(
    context, attrs, defStyle
), LifecycleDependent {
    // 「その他のトピックス」がクリックされた事を通知するリスナー
    private var onShowMoreClickListener: OnShowMoreClickListener? = null

    // トピック項目がクリックされた事を通知するリスナー
    private var onItemClickListener: OnItemClickListener? = null

    // トピック項目のインプレッションを通知するリスナー
    private var onItemImpressionListener: OnItemImpressionListener? = null

    // データロード待機用レイアウト
    private val dummyLayout: LinearLayout

    // メインのコンテンツ領域
    private val mainLayout: RelativeLayout

    // その他のトピックスへのリンク
    private val topicsShowMore: LinearLayout

    // トピックの配置エリア
    private val topicsViewArea: LinearLayout

    // ライフサイクル
    private var lifecycleContext: LifecycleContext? = null

    init {
        // Inflates the layout into this view itself, so the findViewById lookups below must come
        // after it.
        inflate(context, R.layout.widget_pinpoint_news, this)

        dummyLayout = findViewById(R.id.topics_dummy_layout)
        mainLayout = findViewById(R.id.topics_area)
        topicsShowMore = findViewById(R.id.topics_show_more)
        topicsViewArea = findViewById(R.id.topics_view_area)

        // Comes after the four lookups, so every layout field is assigned before the base class is
        // handed content.
        setContent(null)
    }

    /**
     * ライフサイクル通知先を指定可能なコンストラクタ。
     */
    constructor(context: LifecycleContext) : this(context.context()) {
        // At this point the topic area has no children, so this call only stores the context. The
        // lifecycleContext stored below is what reaches topic views, because setData hands it to
        // each view it creates.
        setLifecycle(context)
        this.lifecycleContext = context
    }

    /**
     * トピックスのデータを設定し、トピック項目を配置する。null の場合は非表示にする。
     */
    fun setData(data: News?) {
        // Null hides this whole view and returns. Non-null data shows this view again.
        if (data == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // These two lines undo the dummy-shown state set by onDataUpdated, and this is the only
        // place that shows the main area.
        dummyLayout.visibility = GONE
        mainLayout.visibility = VISIBLE

        // エリアをクリア
        topicsViewArea.removeAllViews()

        // もっとみるボタンのクリック処理
        topicsShowMore.setOnClickListener {
            // The listener field is read at click time, so a listener set after setData still gets
            // the event.
            onShowMoreClickListener?.onShowMoreClick(data)
        }

        // Null entries are dropped and invalid items are skipped, so items [A, null, B] with B
        // invalid place only A's view.
        for (topic in data.getItems().filterNotNull()) {
            if (!topic.isValid) {
                continue
            }
            val topicView = PinpointTopicView(context).apply {
                // Passes the lifecycle held at this moment. A later setLifecycle call reaches this
                // view through its loop over children.
                setLifecycle(lifecycleContext)
                setContent(topic)
                setOnClickListener {
                    onItemClickListener?.onItemClick(topic)
                }
            }
            // インプレッション用判定
            ViewableImpressionMeasurement().apply {
                // The measurement object is referenced only by this listener, so it lives as long
                // as the topic view. It attaches when the view enters a window and detaches when
                // the view leaves, for example when removeAllViews clears the area on the next
                // setData.
                topicView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        this@apply.attach(topicView)
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        this@apply.detach()
                    }
                })
                enabled = true
                onImpressionListener = object : ViewableImpressionMeasurement.OnImpressionListener {
                    override fun onImpression(view: View) {
                        onItemImpressionListener?.onImpression(topic)
                    }

                    override fun onViewableImpression(view: View) {
                        onItemImpressionListener?.onViewableImpression(topic)
                    }
                }
            }
            // Added last, after the attach-state listener is registered, so an attach dispatched
            // while adding the view to an on-screen area is not missed.
            topicsViewArea.addView(topicView)
        }
    }

    /**
     * Non-null data switches to the dummy layout, and null leaves both layouts as they are. The
     * main area comes back only when setData runs.
     */
    override fun onDataUpdated(data: News?) {
        if (data == null) {
            return
        }
        dummyLayout.visibility = VISIBLE
        mainLayout.visibility = GONE
    }

    /**
     * Stores the lifecycle for topic views created later and forwards it to topic views already
     * placed. Children of any other type are skipped.
     */
    override fun setLifecycle(lifecycleContext: LifecycleContext?) {
        this.lifecycleContext = lifecycleContext
        if (topicsViewArea.childCount == 0) {
            return
        }
        for (i in 0..topicsViewArea.childCount) {
            // The loop runs from 0 through childCount. getChildAt returns null past the last
            // child, and null fails the type check, so that step is skipped.
            if (topicsViewArea.getChildAt(i) !is PinpointTopicView) {
                continue
            }
            (topicsViewArea.getChildAt(i) as PinpointTopicView).setLifecycle(lifecycleContext)
        }
    }

    /**
     * 「その他のトピックス」クリックを通知するリスナーを設定する。
     */
    fun setOnShowMoreClickListener(onShowMoreClickListener: OnShowMoreClickListener) {
        this.onShowMoreClickListener = onShowMoreClickListener
    }

    /**
     * トピック項目クリックを通知するリスナーを設定する。
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * 項目のインプレッション通知用リスナーを設定する。
     *
     * @param listener 設定するリスナー
     */
    fun setOnItemImpressionListener(listener: OnItemImpressionListener) {
        this.onItemImpressionListener = listener
    }

    /**
     * 「その他のトピックス」がクリックされたときのイベントを受け取るリスナー。
     */
    interface OnShowMoreClickListener {
        /**
         * 「その他のトピックス」がクリックされた時に呼ばれる。
         *
         * @param data トピックリスト
         */
        fun onShowMoreClick(data: News)
    }

    /**
     * トピック項目のクリックイベントを受け取るリスナー。
     */
    interface OnItemClickListener {
        /**
         * 項目がクリックされた時に呼ばれる。
         *
         * @param item クリックされた項目
         */
        fun onItemClick(item: News.Item)
    }

    /**
     * 項目のインプレッションイベントを受け取るリスナー。
     */
    interface OnItemImpressionListener {
        /**
         * 項目のインプレッションが測定されたタイミングで呼ばれる。
         *
         * @param item 項目
         */
        fun onImpression(item: News.Item)

        /**
         * 項目のビューアブルインプレッションが測定されたタイミングで呼ばれる。
         *
         * @param item 項目
         */
        fun onViewableImpression(item: News.Item)
    }
}
