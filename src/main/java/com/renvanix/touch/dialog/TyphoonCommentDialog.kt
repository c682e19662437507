/*
 * Shows a typhoon comment dialog with a title, a body, one table per typhoon detail and a list of
 * related articles. showDialog stores the detail list as a JSON string and the article list as a
 * parcelable list in the arguments. onDialogCreated rebuilds both lists, adds one child view per
 * item and fills in the texts. A tap on an article is passed to the listener held in a field. That
 * field is not stored in the arguments, so a recreated instance has no listener until
 * setOnItemClickListener is called again.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.google.gson.reflect.TypeToken
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.util.Bundles
import com.renvanix.touch.R
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.DialogTyphoonCommentBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.TyphoonInfo
import com.renvanix.touch.model.pinpoint.AreaRecommend
import com.renvanix.touch.view.TyphoonDetailView
import com.renvanix.touch.view.pinpoint.PinpointAreaRecommendDtlView

class TyphoonCommentDialog : DialogFragmentBase() {
    /**
     * Set in onCreateDialogBuilder and used by every view-building step in onDialogCreated.
     */
    private lateinit var binding: DialogTyphoonCommentBinding
    /**
     * Null until setOnItemClickListener is called; article taps do nothing while it is null.
     */
    private var onItemClickListener: OnItemClickListener? = null

    companion object {
        private const val COMMENT_TITLE = "comment_title"
        private const val COMMENT_BODY = "comment_body"
        private const val TYPHOON_DETAIL = "typhoon_detail"
        private const val RECOMMEND_LIST = "recommend_list"

        @JvmStatic
        fun showDialog(parent: FragmentBase, typhoonData: TyphoonInfo.Typhoon): TyphoonCommentDialog {
            return TyphoonCommentDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putString(COMMENT_TITLE, typhoonData.commentTitle)
                    args.putString(COMMENT_BODY, typhoonData.commentBody)
                    // The detail list travels as JSON through the parent's gson, and
                    // onDialogCreated parses it back with a TypeToken.
                    args.putString(TYPHOON_DETAIL, parent.gson().toJson(typhoonData.detailList))
                    // putParcelableArrayList needs an ArrayList, so the list is copied into one.
                    args.putParcelableArrayList(RECOMMEND_LIST, ArrayList(typhoonData.recommendList))
                }
            }.apply {
                show(parent.childFragmentManager, "typhoon_comment")
            }
        }
    }

    /**
     * 関連記事がタップされた時のリスナー
     */
    fun interface OnItemClickListener {
        /**
         * Receives the article that was tapped, exactly as it was passed to its view.
         */
        fun onItemClick(recommend: AreaRecommend.AreaRecommendList)
    }

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = DialogTyphoonCommentBinding.inflate(layoutInflater)
        return super.onCreateDialogBuilder(savedInstanceState).setPositiveButton(R.string.close) { _, _ ->
            dismiss()
        }.setView(binding.root)
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        // The value is copied into a local so the null check holds for the rest of the method;
        // with no arguments the dialog closes at once.
        val arguments = arguments
        if(arguments == null) {
            dismiss()
            return
        }

        // The article list read from the bundle may be null, and createRecommendView handles that.
        createRecommendView(
            Bundles.optParcelableList(arguments, RECOMMEND_LIST, AreaRecommend.AreaRecommendList::class)
        )

        val detailList: List<TyphoonInfo.Detail> = gson().fromJson(
            arguments.getString(TYPHOON_DETAIL),
            object : TypeToken<ArrayList<TyphoonInfo.Detail>>() {}.type)
        createTyphoonDetailView(detailList)

        binding.commentTitle.text = arguments.getString(COMMENT_TITLE)
        binding.commentBody.text = arguments.getString(COMMENT_BODY)
    }

    private fun createRecommendView(recommendList: List<AreaRecommend.AreaRecommendList>?) {
        // Only articles that pass isValid are shown. If none are left, or the list is null, both
        // border lines and the article area are hidden.
        val filterList = recommendList?.filter { it.isValid() }
        if(filterList.isNullOrEmpty()) {
            // 記事が無い場合は、関連記事のラインやView全体を消しておく
            binding.borderTop.visibility = View.GONE
            binding.borderBottom.visibility = View.GONE
            binding.topicsViewArea.visibility = View.GONE
            return
        }

        // The dialog itself is the lifecycle owner given to each article view.
        val context: LifecycleContext = this

        for(recommend in filterList) {
            val areaRecommendView = PinpointAreaRecommendDtlView(context).also {
                it.setLifecycle(context)
                it.setContent(recommend)
                // The premium flag is read from preferences for each view and defaults to false.
                it.isPremiumUser = preferences().get(PreferenceKey.IS_PREMIUM, false)
                it.setOnClickListener {
                    // The listener field is read at tap time, so a listener set after the views
                    // were built still receives taps.
                    onItemClickListener?.onItemClick(recommend)
                }
            }
            // Articles are added in list order, after any children already in the area.
            binding.topicsViewArea.addView(areaRecommendView)
        }
    }

    private fun createTyphoonDetailView(detailList: List<TyphoonInfo.Detail>) {
        // An empty list adds no tables.
        for(detail in detailList) {
            val detailView = TyphoonDetailView(context()).also {
                it.setTyphoonDetail(detail)
            }
            // Each table fills the width, with the side margin on the left and right, no top
            // margin, and the bottom margin separating it from the next table.
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(
                    resources.getDimensionPixelSize(R.dimen.typhoon_detail_table_margin_side),
                    0,
                    resources.getDimensionPixelSize(R.dimen.typhoon_detail_table_margin_side),
                    resources.getDimensionPixelSize(R.dimen.typhoon_detail_table_margin_bottom)
                )
            }
            binding.typhoonComment.addView(detailView, layoutParams)
        }
    }

    /**
     * Replaces any earlier listener; only one listener is held at a time.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}
