/*
 * Gives typed access to each child view of the fragment_report_top layout, so callers avoid
 * repeated id lookups. Both inflate methods inflate the layout and then call bind, and bind also
 * accepts a root that was inflated elsewhere. bind finds each of the twenty-five required children
 * by id and wraps those that are included layouts in their own binding classes. It then passes
 * everything to the private constructor. If any lookup fails, no object is built and bind throws
 * an exception that names the first missing id, so a returned binding always holds every view.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.CircularButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

/**
 * Instances come only from bind, since the constructor is private, and every field is final, so
 * the references stay fixed for the binding's lifetime.
 */
public final class FragmentReportTopBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to FrameLayout, so a layout whose top view is
   * another class fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a SettingButtonBinding built from the view under about_report, so the inner views of
   * that included layout are reached through this object rather than looked up here.
   */
  @NonNull
  public final SettingButtonBinding aboutReport;

  @NonNull
  public final CircularButton cameraButton;

  @NonNull
  public final TextView curationTitle;

  /**
   * Wrapped in WidgetEmptyCurationBinding, so its inner views come from that binding's own
   * lookups, not from this class.
   */
  @NonNull
  public final WidgetEmptyCurationBinding emptyLayout;

  /**
   * incentiveMessage, incentiveMessageDeleteButton and incentiveMessageText are three independent
   * lookups on the same root, and nothing here requires the last two to sit inside the first.
   */
  @NonNull
  public final FrameLayout incentiveMessage;

  @NonNull
  public final ImageView incentiveMessageDeleteButton;

  @NonNull
  public final TextView incentiveMessageText;

  /**
   * Uses BadgeSettingButtonBinding, a different wrapper type from the SettingButtonBinding entries
   * around it, so its fields differ from theirs.
   */
  @NonNull
  public final BadgeSettingButtonBinding myProfile;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * reportEarthquake through reportSky each wrap their own included view in a separate
   * SettingButtonBinding, so changing one entry's id affects only that lookup.
   */
  @NonNull
  public final SettingButtonBinding reportEarthquake;

  @NonNull
  public final SettingButtonBinding reportGensai;

  @NonNull
  public final SettingButtonBinding reportLifestyle;

  @NonNull
  public final SettingButtonBinding reportNature;

  @NonNull
  public final SettingButtonBinding reportOtherCategory;

  @NonNull
  public final SettingButtonBinding reportSky;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SettingButtonBinding searchByReporterId;

  @NonNull
  public final SettingButtonBinding searchByReporterName;

  /**
   * Each of the four search report fields wraps an included layout in its own binding class, which
   * performs any further lookups inside that layout.
   */
  @NonNull
  public final SearchReportEditViewBinding searchReportEditView;

  @NonNull
  public final SearchReportOptionViewBinding searchReportOptionView;

  @NonNull
  public final SearchReportResultViewBinding searchReportResultView;

  @NonNull
  public final SearchReportViewBinding searchReportView;

  @NonNull
  public final SettingButtonBinding sendReport;

  @NonNull
  public final SettingButtonBinding showReportOnMap;

  /**
   * Typed as the project's ScrollSwipeRefreshLayout; if the view under swipe_refresh were another
   * class, the assignment in bind would fail with ClassCastException.
   */
  @NonNull
  public final ScrollSwipeRefreshLayout swipeRefresh;

  /**
   * Only stores references. bind has already confirmed that every view exists before calling this,
   * so no argument reaching here is null.
   */
  private FragmentReportTopBinding(@NonNull FrameLayout rootView,
      @NonNull SettingButtonBinding aboutReport, @NonNull CircularButton cameraButton,
      @NonNull TextView curationTitle, @NonNull WidgetEmptyCurationBinding emptyLayout,
      @NonNull FrameLayout incentiveMessage, @NonNull ImageView incentiveMessageDeleteButton,
      @NonNull TextView incentiveMessageText, @NonNull BadgeSettingButtonBinding myProfile,
      @NonNull RecyclerView recyclerView, @NonNull SettingButtonBinding reportEarthquake,
      @NonNull SettingButtonBinding reportGensai, @NonNull SettingButtonBinding reportLifestyle,
      @NonNull SettingButtonBinding reportNature, @NonNull SettingButtonBinding reportOtherCategory,
      @NonNull SettingButtonBinding reportSky, @NonNull NestedScrollView scrollView,
      @NonNull SettingButtonBinding searchByReporterId,
      @NonNull SettingButtonBinding searchByReporterName,
      @NonNull SearchReportEditViewBinding searchReportEditView,
      @NonNull SearchReportOptionViewBinding searchReportOptionView,
      @NonNull SearchReportResultViewBinding searchReportResultView,
      @NonNull SearchReportViewBinding searchReportView,
      @NonNull SettingButtonBinding sendReport, @NonNull SettingButtonBinding showReportOnMap,
      @NonNull ScrollSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.aboutReport = aboutReport;
    this.cameraButton = cameraButton;
    this.curationTitle = curationTitle;
    this.emptyLayout = emptyLayout;
    this.incentiveMessage = incentiveMessage;
    this.incentiveMessageDeleteButton = incentiveMessageDeleteButton;
    this.incentiveMessageText = incentiveMessageText;
    this.myProfile = myProfile;
    this.recyclerView = recyclerView;
    this.reportEarthquake = reportEarthquake;
    this.reportGensai = reportGensai;
    this.reportLifestyle = reportLifestyle;
    this.reportNature = reportNature;
    this.reportOtherCategory = reportOtherCategory;
    this.reportSky = reportSky;
    this.scrollView = scrollView;
    this.searchByReporterId = searchByReporterId;
    this.searchByReporterName = searchByReporterName;
    this.searchReportEditView = searchReportEditView;
    this.searchReportOptionView = searchReportOptionView;
    this.searchReportResultView = searchReportResultView;
    this.searchReportView = searchReportView;
    this.sendReport = sendReport;
    this.showReportOnMap = showReportOnMap;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportTopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached
    // nowhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  /**
   * Gives parent to the inflater only so it can supply layout params, and always passes
   * attachToRoot as false. The root is then added by hand when attachToParent is true, so bind
   * always receives the layout's own root view.
   */
  @NonNull
  public static FragmentReportTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_report_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child is missing, the exception is thrown while the
    // root is already inside parent.
    return bind(root);
  }

  /**
   * Checks the children in a fixed order and stops at the first null, so only the earliest missing
   * id is reported; if both curation_title and recycler_view were absent, the message would name
   * curation_title.
   */
  @NonNull
  public static FragmentReportTopBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.about_report;
      // findChildViewById looks for the id among rootView's descendants, not at rootView itself,
      // and returns null when it is not found.
      View aboutReport = ViewBindings.findChildViewById(rootView, id);
      if (aboutReport == null) {
        break missingId;
      }
      // Nested bindings are built right after each lookup, and any exception they raise passes
      // straight out of this method before the later lookups run.
      SettingButtonBinding binding_aboutReport = SettingButtonBinding.bind(aboutReport);

      id = R.id.camera_button;
      CircularButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.curation_title;
      TextView curationTitle = ViewBindings.findChildViewById(rootView, id);
      if (curationTitle == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      WidgetEmptyCurationBinding binding_emptyLayout = WidgetEmptyCurationBinding.bind(emptyLayout);

      id = R.id.incentive_message;
      FrameLayout incentiveMessage = ViewBindings.findChildViewById(rootView, id);
      if (incentiveMessage == null) {
        break missingId;
      }

      id = R.id.incentive_message_delete_button;
      ImageView incentiveMessageDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (incentiveMessageDeleteButton == null) {
        break missingId;
      }

      id = R.id.incentive_message_text;
      TextView incentiveMessageText = ViewBindings.findChildViewById(rootView, id);
      if (incentiveMessageText == null) {
        break missingId;
      }

      id = R.id.my_profile;
      View myProfile = ViewBindings.findChildViewById(rootView, id);
      if (myProfile == null) {
        break missingId;
      }
      BadgeSettingButtonBinding binding_myProfile = BadgeSettingButtonBinding.bind(myProfile);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.report_earthquake;
      View reportEarthquake = ViewBindings.findChildViewById(rootView, id);
      if (reportEarthquake == null) {
        break missingId;
      }
      SettingButtonBinding binding_reportEarthquake = SettingButtonBinding.bind(reportEarthquake);

      id = R.id.report_gensai;
      View reportGensai = ViewBindings.findChildViewById(rootView, id);
      if (reportGensai == null) {
        break missingId;
      }
      SettingButtonBinding binding_reportGensai = SettingButtonBinding.bind(reportGensai);

      id = R.id.report_lifestyle;
      View reportLifestyle = ViewBindings.findChildViewById(rootView, id);
      if (reportLifestyle == null) {
        break missingId;
      }
      SettingButtonBinding binding_reportLifestyle = SettingButtonBinding.bind(reportLifestyle);

      id = R.id.report_nature;
      View reportNature = ViewBindings.findChildViewById(rootView, id);
      if (reportNature == null) {
        break missingId;
      }
      SettingButtonBinding binding_reportNature = SettingButtonBinding.bind(reportNature);

      id = R.id.report_other_category;
      View reportOtherCategory = ViewBindings.findChildViewById(rootView, id);
      if (reportOtherCategory == null) {
        break missingId;
      }
      SettingButtonBinding binding_reportOtherCategory = SettingButtonBinding.bind(reportOtherCategory);

      id = R.id.report_sky;
      View reportSky = ViewBindings.findChildViewById(rootView, id);
      if (reportSky == null) {
        break missingId;
      }
      SettingButtonBinding binding_reportSky = SettingButtonBinding.bind(reportSky);

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.search_by_reporter_id;
      View searchByReporterId = ViewBindings.findChildViewById(rootView, id);
      if (searchByReporterId == null) {
        break missingId;
      }
      SettingButtonBinding binding_searchByReporterId = SettingButtonBinding.bind(searchByReporterId);

      id = R.id.search_by_reporter_name;
      View searchByReporterName = ViewBindings.findChildViewById(rootView, id);
      if (searchByReporterName == null) {
        break missingId;
      }
      SettingButtonBinding binding_searchByReporterName = SettingButtonBinding.bind(searchByReporterName);

      id = R.id.search_report_edit_view;
      View searchReportEditView = ViewBindings.findChildViewById(rootView, id);
      if (searchReportEditView == null) {
        break missingId;
      }
      // The search report wrappers are created in the order edit, option, result, then view,
      // matching the constructor's parameter order below.
      SearchReportEditViewBinding binding_searchReportEditView = SearchReportEditViewBinding.bind(searchReportEditView);

      id = R.id.search_report_option_view;
      View searchReportOptionView = ViewBindings.findChildViewById(rootView, id);
      if (searchReportOptionView == null) {
        break missingId;
      }
      SearchReportOptionViewBinding binding_searchReportOptionView = SearchReportOptionViewBinding.bind(searchReportOptionView);

      id = R.id.search_report_result_view;
      View searchReportResultView = ViewBindings.findChildViewById(rootView, id);
      if (searchReportResultView == null) {
        break missingId;
      }
      SearchReportResultViewBinding binding_searchReportResultView = SearchReportResultViewBinding.bind(searchReportResultView);

      id = R.id.search_report_view;
      View searchReportView = ViewBindings.findChildViewById(rootView, id);
      if (searchReportView == null) {
        break missingId;
      }
      SearchReportViewBinding binding_searchReportView = SearchReportViewBinding.bind(searchReportView);

      id = R.id.send_report;
      View sendReport = ViewBindings.findChildViewById(rootView, id);
      if (sendReport == null) {
        break missingId;
      }
      SettingButtonBinding binding_sendReport = SettingButtonBinding.bind(sendReport);

      id = R.id.show_report_on_map;
      View showReportOnMap = ViewBindings.findChildViewById(rootView, id);
      if (showReportOnMap == null) {
        break missingId;
      }
      SettingButtonBinding binding_showReportOnMap = SettingButtonBinding.bind(showReportOnMap);

      id = R.id.swipe_refresh;
      // The assignment casts the generic lookup result, so a wrong view class fails here even
      // though the id exists.
      ScrollSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed; the order of the arguments must match
      // the constructor's parameter list, or views would land in the wrong fields.
      return new FragmentReportTopBinding((FrameLayout) rootView, binding_aboutReport, cameraButton,
          curationTitle, binding_emptyLayout, incentiveMessage, incentiveMessageDeleteButton,
          incentiveMessageText, binding_myProfile, recyclerView, binding_reportEarthquake,
          binding_reportGensai, binding_reportLifestyle, binding_reportNature,
          binding_reportOtherCategory, binding_reportSky, scrollView, binding_searchByReporterId,
          binding_searchByReporterName, binding_searchReportEditView, binding_searchReportOptionView,
          binding_searchReportResultView, binding_searchReportView, binding_sendReport,
          binding_showReportOnMap, swipeRefresh);
    }
    // id still holds the value set just before the failing lookup, and getResourceName turns it
    // into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a required view that is absent from the inflated layout, so it fails at bind time
    // rather than later when the field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
