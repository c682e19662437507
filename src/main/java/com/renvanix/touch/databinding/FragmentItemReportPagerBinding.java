/*
 * Builds a typed holder for the thirty-six id'd views of the fragment_item_report_pager layout,
 * whose root is a CoordinatorLayout. inflate creates the tree from that layout and passes the root
 * to bind. bind looks up each view by id in a fixed order, throws a NullPointerException with the
 * resource name of the first id it cannot find, then casts the root and hands everything to the
 * private constructor. Since only bind reaches that constructor, every public field of a returned
 * binding is non-null. The binding only finds views: it sets no listeners, adapters, media or map
 * state, and its fields are the live views themselves.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.ReportThanksCommentView;
import com.renvanix.touch.view.RippleImageButton;
import com.renvanix.touch.view.RoundedLayout;

/**
 * このクラスは、ViewBinding(ビューバインディング)により、XML(フラグメントの
 * レイアウト)から自動で生成されます。ビュー(フラグメント)を表示する場合は、
 * ビューのインスタンスを生成する inflate メソッドを呼び出します。
 */
public final class FragmentItemReportPagerBinding implements ViewBinding {

    /**
     * ルートの CoordinatorLayout を fragment_item_report_pager でinfalte します。
     */
    public static FragmentItemReportPagerBinding inflate(final LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root CoordinatorLayout gets no
        // LayoutParams built from a container. Attributes such as layout_width on the root element
        // are not applied, and whoever later adds the view supplies params.
        return inflate(inflater, null, false);
    }

    /**
     * fragment_item_report_pager からルートの CoordinatorLayout を infalte します。
     * 
     * <code>
     * View view = LayoutInflater.from(context).inflate(R.layout.fragment_item_report_pager, parent, false);
     * if (attachToParent) {
     *     parent.addView(view);
     * }
     * FragmentItemReportPagerBinding.bind(view);
     * </code>
     */
    public static FragmentItemReportPagerBinding inflate(final LayoutInflater inflater, final @Nullable ViewGroup parent, final boolean attachToParent) {
        // The parent is passed only so LayoutInflater can build LayoutParams matching the parent's
        // type from the root element's layout attributes. Attaching is deferred because inflate
        // with attach set to true returns parent rather than the inflated root. bind would then
        // search under parent and cast parent to CoordinatorLayout.
        final View view = inflater.inflate(R.layout.fragment_item_report_pager, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; with a null parent this call
            // throws NullPointerException. The view is appended after the parent's existing
            // children.
            parent.addView(view);
        }
        // If bind throws, a view attached above stays in parent, because nothing here removes it.
        return bind(view);
    }

    /**
     * 引数 rootView (fragment_item_report_pager を infalte したもの) を元に、ビューバ
     * インディングを生成します。
     * 
     * <code>
     * View view = LayoutInflater.from(context).inflate(R.layout.fragment_item_report_pager, parent, false);
     * FragmentItemReportPagerBinding fragmentItemReportPagerBinding = FragmentItemReportPagerBinding.bind(view);
     * </code>
     */
    public static FragmentItemReportPagerBinding bind(final View rootView) {
        // Reassigned before every lookup, so a failure always reports the id that was just
        // searched, not an earlier one.
        int id;

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する LinearLayout です。
        // binding.bottomSheet ... で、LinearLayoutを参照可能になります。
        // =============================================================
        id = R.id.bottom_sheet;
        // findChildViewById returns null when no descendant of rootView carries the id. Its result
        // type is inferred from the variable, so a view under this id of an unrelated class throws
        // ClassCastException at the assignment instead of reaching the null check.
        final LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
        if (bottomSheet == null) {
            // The first missing id ends bind and later ids are not checked. A layout lacking
            // several views therefore reveals them one run at a time, in the order the lookups
            // appear here.
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する ImageView です。
        // binding.bottomSheetClose ... で、ImageViewを参照可能になります。
        // =============================================================
        id = R.id.bottom_sheet_close;
        // bottom_sheet and bottom_sheet_close are separate ids and both must exist; bind does not
        // check that one is nested inside the other.
        final ImageView bottomSheetClose = ViewBindings.findChildViewById(rootView, id);
        if (bottomSheetClose == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する LinearLayout です。
        // binding.buttonArea ... で、LinearLayoutを参照可能になります。
        // =============================================================
        id = R.id.button_area;
        // Any LinearLayout subclass under button_area passes the assignment; a different container
        // class fails with ClassCastException.
        final LinearLayout buttonArea = ViewBindings.findChildViewById(rootView, id);
        if (buttonArea == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する TextView です。
        // binding.commentCollapsed ... で、TextViewを参照可能になります。
        // =============================================================
        id = R.id.comment_collapsed;
        // comment_collapsed and comment_expanded are each required, as are the date and place
        // pairs below. A layout that keeps only one view of a pair fails at the missing one.
        final TextView commentCollapsed = ViewBindings.findChildViewById(rootView, id);
        if (commentCollapsed == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する TextView です。
        // binding.commentExpanded ... で、TextViewを参照可能になります。
        // =============================================================
        id = R.id.comment_expanded;
        // Both comment TextViews are stored side by side as same-typed fields, so each must be
        // passed to its own constructor parameter.
        final TextView commentExpanded = ViewBindings.findChildViewById(rootView, id);
        if (commentExpanded == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する EditText です。
        // binding.commentInput ... で、EditTextを参照可能になります。
        // =============================================================
        id = R.id.comment_input;
        // Typed as EditText, so any EditText subclass in the layout, including AppCompatEditText,
        // satisfies the assignment.
        final EditText commentInput = ViewBindings.findChildViewById(rootView, id);
        if (commentInput == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する LinearLayout です。
        // binding.commentInputArea ... で、LinearLayoutを参照可能になります。
        // =============================================================
        id = R.id.comment_input_area;
        // The input area and the input field are separate lookups; removing the container from the
        // layout fails here even if comment_input is still present.
        final LinearLayout commentInputArea = ViewBindings.findChildViewById(rootView, id);
        if (commentInputArea == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する RecyclerView です。
        // binding.commentRecyclerView ... で、RecyclerViewを参照可能になります。
        // =============================================================
        id = R.id.comment_recycler_view;
        // bind attaches no adapter or layout manager, and RecyclerView lays out no items until the
        // owner sets both.
        final RecyclerView commentRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (commentRecyclerView == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する RippleImageButton です。
        // binding.commentSendButton ... で、RippleImageButtonを参照可能になります。
        // =============================================================
        id = R.id.comment_send_button;
        // commentSendButton and thanksButton share the RippleImageButton type but are distinct
        // ids. bind sets no click handler on either.
        final RippleImageButton commentSendButton = ViewBindings.findChildViewById(rootView, id);
        if (commentSendButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する WebImageView です。
        // binding.commentThumbnail ... で、WebImageViewを参照可能になります。
        // =============================================================
        id = R.id.comment_thumbnail;
        // commentThumbnail, imageView and reporterIcon are all WebImageViews under different ids,
        // and each is checked on its own.
        final WebImageView commentThumbnail = ViewBindings.findChildViewById(rootView, id);
        if (commentThumbnail == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する TextView です。
        // binding.dateCollapsed ... で、TextViewを参照可能になります。
        // =============================================================
        id = R.id.date_collapsed;
        // dateCollapsed and dateExpanded are both TextViews, so the compiler cannot catch the two
        // being swapped anywhere they are passed positionally.
        final TextView dateCollapsed = ViewBindings.findChildViewById(rootView, id);
        if (dateCollapsed == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する TextView です。
        // binding.dateExpanded ... で、TextViewを参照可能になります。
        // =============================================================
        id = R.id.date_expanded;
        final TextView dateExpanded = ViewBindings.findChildViewById(rootView, id);
        if (dateExpanded == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する TextView です。
        // binding.deleteReportText ... で、TextViewを参照可能になります。
        // =============================================================
        id = R.id.delete_report_text;
        // Only presence and type are checked; bind reads no text from this view or changes its
        // visibility.
        final TextView deleteReportText = ViewBindings.findChildViewById(rootView, id);
        if (deleteReportText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する View です。
        // binding.divider1 ... で、Viewを参照可能になります。
        // =============================================================
        id = R.id.divider1;
        // Declared as plain View, so any widget class under divider1 passes the type check and
        // only its absence can fail this lookup.
        final View divider1 = ViewBindings.findChildViewById(rootView, id);
        if (divider1 == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する View です。
        // binding.divider2 ... で、Viewを参照可能になります。
        // =============================================================
        id = R.id.divider2;
        // Like divider1, divider2 is checked for presence alone.
        final View divider2 = ViewBindings.findChildViewById(rootView, id);
        if (divider2 == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する LinearLayout です。
        // binding.expandedContent ... で、LinearLayoutを参照可能になります。
        // =============================================================
        id = R.id.expanded_content;
        // A container with other ids inside it is looked up like any leaf view. Its children are
        // found through rootView by their own ids, not through this view.
        final LinearLayout expandedContent = ViewBindings.findChildViewById(rootView, id);
        if (expandedContent == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する RelativeLayout です。
        // binding.header ... で、RelativeLayoutを参照可能になります。
        // =============================================================
        id = R.id.header;
        // header and infoCard are RelativeLayouts. Changing either to another container class in
        // the layout fails with ClassCastException at the assignment, not with the missing-id
        // message.
        final RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
        if (header == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する WebImageView です。
        // binding.imageView ... で、WebImageViewを参照可能になります。
        // =============================================================
        id = R.id.image_view;
        final WebImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する RelativeLayout です。
        // binding.infoCard ... で、RelativeLayoutを参照可能になります。
        // =============================================================
        id = R.id.info_card;
        final RelativeLayout infoCard = ViewBindings.findChildViewById(rootView, id);
        if (infoCard == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する MapView です。
        // binding.map ... で、MapViewを参照可能になります。
        // =============================================================
        id = R.id.map;
        // bind only finds the MapView and makes none of the lifecycle calls, such as onCreate,
        // onResume or onDestroy, that MapView needs forwarded. No map is drawn until the owner
        // makes them.
        final MapView map = ViewBindings.findChildViewById(rootView, id);
        if (map == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する FrameLayout です。
        // binding.mapArea ... で、FrameLayoutを参照可能になります。
        // =============================================================
        id = R.id.map_area;
        // map_area is required even though map is looked up separately; each id must exist on its
        // own.
        final FrameLayout mapArea = ViewBindings.findChildViewById(rootView, id);
        if (mapArea == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する FrameLayout です。
        // binding.mediaContainer ... で、FrameLayoutを参照可能になります。
        // =============================================================
        id = R.id.media_container;
        // FrameLayout is the expected class here. mediaContainer, imageView and videoView are each
        // bound independently, and bind chooses none of them to show.
        final FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
        if (mediaContainer == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する TextView です。
        // binding.placeCollapsed ... で、TextViewを参照可能になります。
        // =============================================================
        id = R.id.place_collapsed;
        // placeCollapsed and placeExpanded follow the same both-required rule as the comment and
        // date pairs.
        final TextView placeCollapsed = ViewBindings.findChildViewById(rootView, id);
        if (placeCollapsed == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する TextView です。
        // binding.placeExpanded ... で、TextViewを参照可能になります。
        // =============================================================
        id = R.id.place_expanded;
        final TextView placeExpanded = ViewBindings.findChildViewById(rootView, id);
        if (placeExpanded == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する ProgressMaskView です。
        // binding.progressMask ... で、ProgressMaskViewを参照可能になります。
        // =============================================================
        id = R.id.progressMask;
        // progressMask and reportThanksCommentView use camelCase ids, so their R.id names match
        // the field names, unlike the snake_case ids around them.
        final ProgressMaskView progressMask = ViewBindings.findChildViewById(rootView, id);
        if (progressMask == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // ===============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する ReportThanksCommentView です。
        // binding.reportThanksCommentView ... で、ReportThanksCommentViewを参照可能になります。
        // ===============================================================
        id = R.id.reportThanksCommentView;
        final ReportThanksCommentView reportThanksCommentView = ViewBindings.findChildViewById(rootView, id);
        if (reportThanksCommentView == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する WebImageView です。
        // binding.reporterIcon ... で、WebImageViewを参照可能になります。
        // =============================================================
        id = R.id.reporter_icon;
        // reporterIcon and reporterIconArea are separate lookups with different types,
        // WebImageView and RoundedLayout; both must be present.
        final WebImageView reporterIcon = ViewBindings.findChildViewById(rootView, id);
        if (reporterIcon == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する RoundedLayout です。
        // binding.reporterIconArea ... で、RoundedLayoutを参照可能になります。
        // =============================================================
        id = R.id.reporter_icon_area;
        final RoundedLayout reporterIconArea = ViewBindings.findChildViewById(rootView, id);
        if (reporterIconArea == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する TextView です。
        // binding.reporterName ... で、TextViewを参照可能になります。
        // =============================================================
        id = R.id.reporter_name;
        final TextView reporterName = ViewBindings.findChildViewById(rootView, id);
        if (reporterName == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する RoundedLayout です。
        // binding.roundedLayout ... で、RoundedLayoutを参照可能になります。
        // =============================================================
        id = R.id.rounded_layout;
        // A second RoundedLayout under a different id; it shares a type with reporterIconArea, so
        // the two are interchangeable only as far as the compiler can tell.
        final RoundedLayout roundedLayout = ViewBindings.findChildViewById(rootView, id);
        if (roundedLayout == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する NestedScrollView です。
        // binding.scrollView ... で、NestedScrollViewを参照可能になります。
        // =============================================================
        id = R.id.scroll_view;
        // bind changes no state on the NestedScrollView, including its scroll position.
        final NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
        if (scrollView == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する ImageButton です。
        // binding.shareButton ... で、ImageButtonを参照可能になります。
        // =============================================================
        id = R.id.share_button;
        // shareButton is typed as ImageButton, so an ImageButton subclass passes the assignment
        // while a plain ImageView under this id throws ClassCastException.
        final ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
        if (shareButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する TextView です。
        // binding.shareText ... で、TextViewを参照可能になります。
        // =============================================================
        id = R.id.share_text;
        final TextView shareText = ViewBindings.findChildViewById(rootView, id);
        if (shareText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する RippleImageButton です。
        // binding.thanksButton ... で、RippleImageButtonを参照可能になります。
        // =============================================================
        id = R.id.thanks_button;
        // thanksButton and thanksCountText are independent lookups; bind does not link the count
        // text to the button.
        final RippleImageButton thanksButton = ViewBindings.findChildViewById(rootView, id);
        if (thanksButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する TextView です。
        // binding.thanksCountText ... で、TextViewを参照可能になります。
        // =============================================================
        id = R.id.thanks_count_text;
        final TextView thanksCountText = ViewBindings.findChildViewById(rootView, id);
        if (thanksCountText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_item_report_pager.xml の何らかの id に対応する VideoView です。
        // binding.videoView ... で、VideoViewを参照可能になります。
        // =============================================================
        id = R.id.video_view;
        // This is the last lookup. Only after it succeeds is rootView cast to CoordinatorLayout,
        // so a root of another type throws ClassCastException once all thirty-six lookups have
        // passed. bind sets no video source and starts no playback.
        final VideoView videoView = ViewBindings.findChildViewById(rootView, id);
        if (videoView == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // ==============================================================
        // ルートビュー(binding.getRoot())です。引数 rootView と同じです。
        // ==============================================================
        final CoordinatorLayout rootViewById = (CoordinatorLayout) rootView;

        // ============================================
        // 全てのビューに対応した FragmentItemReportPagerBinding の生成と返却
        // ============================================
        return new FragmentItemReportPagerBinding(
            rootViewById,
            bottomSheet,
            bottomSheetClose,
            buttonArea,
            commentCollapsed,
            commentExpanded,
            commentInput,
            commentInputArea,
            commentRecyclerView,
            commentSendButton,
            commentThumbnail,
            dateCollapsed,
            dateExpanded,
            deleteReportText,
            divider1,
            divider2,
            expandedContent,
            header,
            imageView,
            infoCard,
            map,
            mapArea,
            mediaContainer,
            placeCollapsed,
            placeExpanded,
            progressMask,
            reportThanksCommentView,
            reporterIcon,
            reporterIconArea,
            reporterName,
            roundedLayout,
            scrollView,
            shareButton,
            shareText,
            thanksButton,
            thanksCountText,
            videoView
        );
    }

    /**
     * エラーとして返す文字列を組み立てるメソッドです。
     */
    private static String missingId(final View rootView, final @IdRes int id) {
        // Reports the resource entry name instead of the integer id. For R.id.map, for example,
        // the message is the fixed prefix followed by a name of the form package:id/map.
        // getResourceName throws Resources.NotFoundException for an id missing from the resources.
        return "Missing required view with ID: " + rootView.getResources().getResourceName(id);
    }

    /**
     * Private so that callers reach the root only through getRoot(), typed as CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    /**
     * Every public field is final and assigned once in the constructor. Because only bind calls
     * it, after its null checks, none of them is ever null in a binding that exists.
     */
    public final LinearLayout bottomSheet;
    public final ImageView bottomSheetClose;
    public final LinearLayout buttonArea;
    public final TextView commentCollapsed;
    public final TextView commentExpanded;
    public final EditText commentInput;
    public final LinearLayout commentInputArea;
    public final RecyclerView commentRecyclerView;
    public final RippleImageButton commentSendButton;
    public final WebImageView commentThumbnail;
    public final TextView dateCollapsed;
    public final TextView dateExpanded;
    public final TextView deleteReportText;
    public final View divider1;
    public final View divider2;
    public final LinearLayout expandedContent;
    public final RelativeLayout header;
    public final WebImageView imageView;
    public final RelativeLayout infoCard;
    public final MapView map;
    public final FrameLayout mapArea;
    public final FrameLayout mediaContainer;
    public final TextView placeCollapsed;
    public final TextView placeExpanded;
    public final ProgressMaskView progressMask;
    public final ReportThanksCommentView reportThanksCommentView;
    public final WebImageView reporterIcon;
    public final RoundedLayout reporterIconArea;
    public final TextView reporterName;
    public final RoundedLayout roundedLayout;
    public final NestedScrollView scrollView;
    public final ImageButton shareButton;
    public final TextView shareText;
    public final RippleImageButton thanksButton;
    public final TextView thanksCountText;
    /**
     * videoView is the last field and matches the last constructor parameter and the last argument
     * in bind; all three lists share one order.
     */
    public final VideoView videoView;

    /**
     * Private, so only bind creates instances. Parameters are matched by position, and many
     * neighbours share a type, such as several TextViews in a row. An argument swapped at the call
     * in bind would still compile and would bind one view under another's name.
     */
    private FragmentItemReportPagerBinding(
        final CoordinatorLayout rootViewById,
        final LinearLayout bottomSheet,
        final ImageView bottomSheetClose,
        final LinearLayout buttonArea,
        final TextView commentCollapsed,
        final TextView commentExpanded,
        final EditText commentInput,
        final LinearLayout commentInputArea,
        final RecyclerView commentRecyclerView,
        final RippleImageButton commentSendButton,
        final WebImageView commentThumbnail,
        final TextView dateCollapsed,
        final TextView dateExpanded,
        final TextView deleteReportText,
        final View divider1,
        final View divider2,
        final LinearLayout expandedContent,
        final RelativeLayout header,
        final WebImageView imageView,
        final RelativeLayout infoCard,
        final MapView map,
        final FrameLayout mapArea,
        final FrameLayout mediaContainer,
        final TextView placeCollapsed,
        final TextView placeExpanded,
        final ProgressMaskView progressMask,
        final ReportThanksCommentView reportThanksCommentView,
        final WebImageView reporterIcon,
        final RoundedLayout reporterIconArea,
        final TextView reporterName,
        final RoundedLayout roundedLayout,
        final NestedScrollView scrollView,
        final ImageButton shareButton,
        final TextView shareText,
        final RippleImageButton thanksButton,
        final TextView thanksCountText,
        final VideoView videoView
    ) {
        // The cast root goes into the private field that getRoot() returns. Each other argument is
        // copied by reference into the public field of the same name.
        this.rootView = rootViewById;
        this.bottomSheet = bottomSheet;
        this.bottomSheetClose = bottomSheetClose;
        this.buttonArea = buttonArea;
        this.commentCollapsed = commentCollapsed;
        this.commentExpanded = commentExpanded;
        this.commentInput = commentInput;
        this.commentInputArea = commentInputArea;
        this.commentRecyclerView = commentRecyclerView;
        this.commentSendButton = commentSendButton;
        this.commentThumbnail = commentThumbnail;
        this.dateCollapsed = dateCollapsed;
        this.dateExpanded = dateExpanded;
        this.deleteReportText = deleteReportText;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.expandedContent = expandedContent;
        this.header = header;
        this.imageView = imageView;
        this.infoCard = infoCard;
        this.map = map;
        this.mapArea = mapArea;
        this.mediaContainer = mediaContainer;
        this.placeCollapsed = placeCollapsed;
        this.placeExpanded = placeExpanded;
        this.progressMask = progressMask;
        this.reportThanksCommentView = reportThanksCommentView;
        this.reporterIcon = reporterIcon;
        this.reporterIconArea = reporterIconArea;
        this.reporterName = reporterName;
        this.roundedLayout = roundedLayout;
        this.scrollView = scrollView;
        this.shareButton = shareButton;
        this.shareText = shareText;
        this.thanksButton = thanksButton;
        this.thanksCountText = thanksCountText;
        this.videoView = videoView;
    }

    /**
     * Narrows ViewBinding's View return type to CoordinatorLayout, so callers can use
     * CoordinatorLayout methods on the root without a cast.
     */
    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
