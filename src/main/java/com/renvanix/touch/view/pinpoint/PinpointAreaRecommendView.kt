package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.touch.databinding.WidgetPinpointAreaRecommendBinding
import com.renvanix.touch.model.pinpoint.AreaRecommend
import com.renvanix.touch.model.pinpoint.Content

/**
 * ピンポイント天気の「おすすめスポット」カード。項目ごとに [PinpointAreaRecommendDtlView] を並べる。
 */
class PinpointAreaRecommendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PinpointContentView<AreaRecommend>(context, attrs, defStyle), LifecycleDependent {

    // 項目がクリックされた事を通知するリスナー
    private var onItemClickListener: OnItemClickListener? = null

    // 項目のインプレッションを通知するリスナー
    private var onItemImpressionListener: OnItemImpressionListener? = null

    private val binding = WidgetPinpointAreaRecommendBinding.inflate(LayoutInflater.from(context), this, true)

    // ライフサイクル
    private var lifecycleContext: LifecycleContext? = null

    /**
     * ライフサイクル通知先を指定可能なコンストラクタ。
     */
    constructor(context: LifecycleContext) : this(context.context()) {
        this.lifecycleContext = context
    }

    /**
     * おすすめスポットのデータを設定し、項目を配置する。null の場合は非表示にする。
     */
    fun setData(data: AreaRecommend?) {
        if (data == null || !data.isValid()) {
            visibility = GONE
            isImpressionEnabled = false
            return
        }
        visibility = VISIBLE
        binding.topicsDummyLayout.visibility = GONE
        binding.topicsArea.visibility = VISIBLE
        binding.cardTitle.text = data.title

        binding.topicsViewArea.removeAllViews()
        // isValid を満たさない項目には View を作らない
        for (item in data.recommendList) {
            if (!item.isValid()) {
                continue
            }
            val itemView = PinpointAreaRecommendDtlView(context).apply {
                lifecycleContext?.let { setLifecycle(it) }
                setContent(item)
                setOnClickListener {
                    onItemClickListener?.onItemClick(item)
                }
            }
            // インプレッション用判定 (項目ごとに計測する)
            itemView.setOnImpressionContentListener(object : PinpointContentView.OnContentImpressionListener {
                override fun onImpression(data: Content) {
                    onItemImpressionListener?.onImpression(item)
                }

                override fun onViewableImpression(data: Content) {
                    onItemImpressionListener?.onViewableImpression(item)
                }
            })
            itemView.isImpressionEnabled = true
            binding.topicsViewArea.addView(itemView)
        }
        isImpressionEnabled = true
    }

    /**
     * データが来たら、setData で項目が揃うまで読み込み中の表示にする。
     */
    override fun onDataUpdated(data: AreaRecommend?) {
        if (data == null) {
            return
        }
        binding.topicsDummyLayout.visibility = VISIBLE
        binding.topicsArea.visibility = GONE
    }

    /**
     * 配置済みの項目にライフサイクルを渡す。
     */
    override fun setLifecycle(lifecycleContext: LifecycleContext?) {
        this.lifecycleContext = lifecycleContext
        for (i in 0 until binding.topicsViewArea.childCount) {
            val child = binding.topicsViewArea.getChildAt(i)
            if (child is PinpointAreaRecommendDtlView && lifecycleContext != null) {
                child.setLifecycle(lifecycleContext)
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }

    fun setOnItemImpressionListener(listener: OnItemImpressionListener?) {
        this.onItemImpressionListener = listener
    }

    /**
     * 項目のクリックイベントを受け取るリスナー。
     */
    fun interface OnItemClickListener {
        fun onItemClick(item: AreaRecommend.AreaRecommendList)
    }

    /**
     * 項目のインプレッションイベントを受け取るリスナー。
     */
    interface OnItemImpressionListener {
        fun onImpression(item: AreaRecommend.AreaRecommendList)

        fun onViewableImpression(item: AreaRecommend.AreaRecommendList)
    }
}
