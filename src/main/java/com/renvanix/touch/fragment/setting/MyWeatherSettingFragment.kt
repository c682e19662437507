/*
 * Lets the user edit the saved My Weather list and pick which screen opens as the top page, using
 * two tabs that flip a view between a draggable My Weather list and a radio list of top-page
 * choices. onStart loads the My Weather list and the top-page type from preferences and builds
 * both adapters. The My Weather adapter edits that same list in place. Any change it reports saves
 * the list, rechecks the top page and rebuilds the top-page list. Radio changes in the top-page
 * list save the chosen type. onStop compares a JSON snapshot taken in onStart to send change
 * analytics.
 */
package com.renvanix.touch.fragment.setting

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.util.Bundles
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentMyWeatherSettingBinding
import com.renvanix.touch.databinding.ViewMyWeatherSettingMyWeatherItemBinding
import com.renvanix.touch.databinding.ViewMyWeatherSettingTopDisplayItemBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.BottomNavItem
import com.renvanix.touch.model.IconType
import com.renvanix.touch.model.TopPageType
import com.renvanix.touch.model.ch.Channel
import com.renvanix.touch.model.ch.MergedChannel
import com.renvanix.touch.model.ch.WebCh
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.model.user.MemberType
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger
import com.renvanix.util.Strings

/**
 * マイ天気を設定するフラグメントです。
 */
class MyWeatherSettingFragment : FragmentBase(R.string.title_my_weather_setting, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV), TabLayout.OnTabSelectedListener {

  companion object {
    private const val TAG = "MyWeatherSettingFragment"
    /**
     * Argument key for the entry source. Only the value "mywx" shows the settings shortcut.
     */
    private const val ARG_FROM = "from"

    /**
     * Creates the fragment with the entry source stored in its arguments, so onStart can read it
     * back with Bundles.optString.
     */
    @JvmStatic
    fun newInstance(from: String) = MyWeatherSettingFragment().also {
      it.arguments = Bundle().apply {
        putString(ARG_FROM, from)
      }
    }
  }

  private lateinit var binding: FragmentMyWeatherSettingBinding
  private lateinit var myWeatherAdapter: MyWeatherItemAdapter
  private lateinit var topDisplayItemAdapter: TopDisplayItemAdapter
  /**
   * JSON of myWeather as loaded in onStart. onStop compares it with the current JSON to detect
   * whether the list was edited during this visit.
   */
  private lateinit var rawMyWeather: String
  /**
   * Loaded from preferences in onStart and passed as the backing list of MyWeatherItemAdapter, so
   * adds, removes and moves done by the adapter change this object directly.
   */
  private lateinit var myWeather: MyWeather
  /**
   * The in-memory top-page choice. It is kept in step with PreferenceKey.TOP_PAGE by
   * correctTopPageType and by the top-page adapter's observer.
   */
  private lateinit var topPageType: TopPageType

  init {
    setUseGoUp(true)
  }

  /**
   * Builds only the views and listeners that do not depend on saved data. The data-bound adapters
   * are created in onStart instead.
   */
  override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = FragmentMyWeatherSettingBinding.inflate(inflater, container, false)

    // Pads the bottom of the root by the navigation bar height and keeps the other paddings. It
    // returns the insets unconsumed so child views still receive them.
    ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
      val navigationBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
      view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, navigationBar.bottom)
      insets
    }

    // Enables drag-to-reorder on the My Weather list through DraggableItemTouchCallback.
    ItemTouchHelper(DraggableItemTouchCallback()).also {
      it.attachToRecyclerView(binding.myWeatherItemList)
      binding.myWeatherItemList.addItemDecoration(it)
    }

    // Tab selection drives the view flipper in onTabSelected.
    binding.tabsMyWeatherSetting.addOnTabSelectedListener(this)

    // Opens the settings top screen with the same "mywx" source value that makes this shortcut
    // visible.
    binding.shortcutToSetting.setOnClickListener { showFragment(SettingsTopFragment.newInstance("mywx")) }

    return binding.root
  }

  /**
   * Reloads everything from preferences on every start, so changes made elsewhere while stopped
   * appear here. A new adapter and a new observer are created each time.
   */
  override fun onStart() {
    super.onStart()

    myWeather = MyWeather.getInstance(preferences())
    // Snapshot taken before any edit, so onStop can detect changes.
    rawMyWeather = gson().toJson(myWeather)
    topPageType = preferences().get(PreferenceKey.TOP_PAGE, TopPageType.CURRENT_LOCATION)
    // Corrected before the top-page list is built, so a stale saved choice is never shown as
    // checked.
    correctTopPageType()

    myWeatherAdapter = MyWeatherItemAdapter(myWeather)
    binding.myWeatherItemList.adapter = myWeatherAdapter
    setShowMyWeatherItem()
    // Every structural or content change to the My Weather list, including drags, deletions and
    // top-page flag changes, goes through update().
    myWeatherAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        Logger.v(TAG, "onItemRangeChanged() positionStart = %d, itemCount = %d", positionStart, itemCount)
        update()
      }

      override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        Logger.v(TAG, "onItemRangeChanged() positionStart = %d, itemCount = %d, payload = %s", positionStart, itemCount, payload)
        update()
      }

      override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        Logger.v(TAG, "onItemRangeInserted() positionStart = %d, itemCount = %d", positionStart, itemCount)
        update()
      }

      override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        Logger.v(TAG, "onItemRangeMoved() fromPosition = %d, toPosition = %d, itemCount = %d", fromPosition, toPosition, itemCount)
        update()
      }

      override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        Logger.v(TAG, "onItemRangeRemoved() positionStart = %d, itemCount = %d", positionStart, itemCount)
        update()
      }

      override fun onChanged() {
        Logger.v(TAG, "onChanged()")
        update()
      }

      // Order matters. The top page is corrected first, so that deleting the only top-page item
      // falls back to the current location. Then the list is persisted, the board visibility is
      // refreshed, and the top-page list is rebuilt from the edited list.
      private fun update() {
        Logger.v(TAG, "マイ天気が変更されました")
        correctTopPageType()
        preferences().set(PreferenceKey.MY_WEATHER, myWeather)
        setShowMyWeatherItem()
        initTopDisplayList()
      }
    })

    initTopDisplayList()

    // When no source argument is present, the shortcut visibility stays as laid out and no
    // analytics are sent.
    Bundles.optString(arguments, ARG_FROM)?.let { from ->
      binding.shortcutToSetting.isVisible = from == "mywx"

      // Logs the screen view only on a fresh creation, not when the fragment is restarted or
      // restored.
      if (!isRestartedInstance() && !isRestoredInstance()) {
        Analytics.logMyWeatherSettingFragmentShown(from)
        track("mywx_setting", Params("from", from))
      }
    }
  }

  /**
   * Falls back to the current location, both in memory and in preferences, when the saved top page
   * can no longer be shown. MY_WEATHER needs at least one item flagged isTopPage. ONE_MORE_SCREEN
   * needs a pro or BIZ account, or a valid One More Screen. Other types are left unchanged.
   */
  private fun correctTopPageType() {

    when (topPageType) {
      TopPageType.MY_WEATHER -> {
        if (myWeather.any { it.isTopPage }) return

        Logger.d(TAG, "correctTopPageType() トップページに設定されたチャンネルが削除されたので現在地をトップページにします")
        topPageType = TopPageType.CURRENT_LOCATION
        preferences().set(PreferenceKey.TOP_PAGE, TopPageType.CURRENT_LOCATION)
      }
      TopPageType.ONE_MORE_SCREEN -> {
        val proAcct = preferences().get(PreferenceKey.AWS_ACCT_PROF, null)
        // A BIZ member type counts as pro even when isProUser is false.
        val isPro = proAcct?.isProUser == true || proAcct?.memberType == MemberType.BIZ
        val oneMoreScreen = preferences().get(PreferenceKey.ONE_MORE_SCREEN, null)
        val hasScreen = oneMoreScreen?.isValid() == true

        if (!isPro && !hasScreen) {
          Logger.d(TAG, "correctTopPageType() トップページに設定されたOne More Screenが使用不能になったので現在地をトップページにします")
          topPageType = TopPageType.CURRENT_LOCATION
          preferences().set(PreferenceKey.TOP_PAGE, TopPageType.CURRENT_LOCATION)
        }
      }
      else -> {}
    }
  }

  /**
   * Rebuilds the whole top-page choice list and its adapter. The order is: optional One More
   * Screen, current location, one row per My Weather item, sky photo, previous screen. A row is
   * checked when its type equals topPageType. My Weather rows use each item's own isTopPage flag
   * instead.
   */
  private fun initTopDisplayList() {
    Logger.v(TAG, "initTopDisplayList() topPageType = %s", topPageType)

    val items = ArrayList<TopDisplayItem>()
    val proAcct = preferences().get(PreferenceKey.AWS_ACCT_PROF, null)
    val isPro = proAcct?.isProUser == true || proAcct?.memberType == MemberType.BIZ
    val oneMoreScreen = preferences().get(PreferenceKey.ONE_MORE_SCREEN, null)
    val hasScreen = oneMoreScreen?.isValid() == true

    // A valid One More Screen takes priority over the pro check. A pro user without a valid screen
    // gets a placeholder row with a generic icon and a loading title. A user with neither gets no
    // One More Screen row.
    when {
      hasScreen -> {
        items += TopDisplayItem(
             TopPageType.ONE_MORE_SCREEN,
             oneMoreScreen.colorIcon,
             oneMoreScreen.channelTitle,
             oneMoreScreen.title,
             topPageType == TopPageType.ONE_MORE_SCREEN,
        )
      }
      isPro -> {
        items += TopDisplayItem(
             TopPageType.ONE_MORE_SCREEN,
             AppCompatResources.getDrawable(requireContext(), R.drawable.ic_unknown_ch),
             requireContext().getString(R.string.renvanix_pro_loading_title),
             (topPageType == TopPageType.ONE_MORE_SCREEN),
        )
      }
    }

    // 現在地
    items += TopDisplayItem(
         TopPageType.CURRENT_LOCATION,
         ContextCompat.getDrawable(requireContext(), R.drawable.icon_gps),
         getString(R.string.here),
         (topPageType == TopPageType.CURRENT_LOCATION),
    )

    // マイ天気
    items += myWeather.map { myWeatherItem ->
      TopDisplayItem(
           TopPageType.MY_WEATHER,
           myWeatherItem.channel.getImage(this, IconType.COLOR),
           myWeatherItem.channel.getTitle(requireContext()),
           myWeatherItem.isTopPage,
           myWeatherItem,
      )
    }

    // スカイピース
    items += TopDisplayItem(
         TopPageType.SKY_PIECE,
         null,
         getString(R.string.title_sky_photo),
         topPageType == TopPageType.SKY_PIECE,
    )

    // 前回表示画面
    items += TopDisplayItem(
         TopPageType.LAST_SHOWN,
         null,
         getString(R.string.top_page_previous),
         topPageType == TopPageType.LAST_SHOWN,
    )

    // A new adapter replaces the old one on every rebuild. The observer below therefore reads this
    // call's items list.
    topDisplayItemAdapter = TopDisplayItemAdapter(items)
    binding.topPageItemList.adapter = topDisplayItemAdapter
    topDisplayItemAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = update()
      override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = update()
      override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = update()
      override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = update()
      override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = update()

      override fun onChanged() {
        update()
      }

      // Derives the type from the first checked row, or the current location when none is checked.
      // It saves the type only when it differs from topPageType.
      private fun update() {
        val type = items.firstOrNull { it.checked }?.type ?: TopPageType.CURRENT_LOCATION

        if (type != topPageType) {
          Logger.v(TAG, "トップページの種類が変更されました: %s -> %s", topPageType, type)
          topPageType = type
          preferences().set(PreferenceKey.TOP_PAGE, topPageType)

          // Choosing a My Weather row also changes an item's isTopPage flag, so the list is saved
          // together with the type.
          if (topPageType == TopPageType.MY_WEATHER) {
            preferences().set(PreferenceKey.MY_WEATHER, myWeather)
          }
        }
      }
    })
  }

  /**
   * Tab 0 flips back to the My Weather list and any other tab flips forward. The direction of the
   * animation follows the direction of the flip. This relies on the flipper's child order matching
   * the tab order.
   */
  override fun onTabSelected(tab: TabLayout.Tab) {

    if (tab.position == 0) {
      binding.flipperMyWeatherSetting.setInAnimation(requireContext(), R.anim.flip_in_left)
      binding.flipperMyWeatherSetting.setOutAnimation(requireContext(), R.anim.flip_out_right)
      binding.flipperMyWeatherSetting.showPrevious()
    } else {
      binding.flipperMyWeatherSetting.setInAnimation(requireContext(), R.anim.flip_in_right)
      binding.flipperMyWeatherSetting.setOutAnimation(requireContext(), R.anim.flip_out_left)
      binding.flipperMyWeatherSetting.showNext()
    }
  }

  override fun onTabReselected(tab: TabLayout.Tab) {
    // do nothing.
  }

  override fun onTabUnselected(tab: TabLayout.Tab) {
    // do nothing.
  }

  /**
   * The preference is read here rather than the field, so the check uses the value actually
   * stored.
   */
  override fun onStop() {

    // トップページが前回表示画面でない場合は前回表示の記録を消す
    if (preferences().get(PreferenceKey.TOP_PAGE, null) != TopPageType.LAST_SHOWN) {
      // Clears the stored previous channel and bottom-nav item, so they are not reused once the
      // top page is not the previous screen.
      preferences().set(PreferenceKey.LAST_SHOWN_CHANNEL, null as Channel?)
      preferences().set(PreferenceKey.LAST_SELECTED_BOTTOM_NAV_ITEM, null as BottomNavItem?)
    }

    // Sends the change event only when the serialized list differs from the snapshot taken at
    // start.
    if (!Strings.equals(rawMyWeather, gson().toJson(myWeather))) {
      Analytics.logChangeMyWeather()
      track("change_mywx")
    }

    super.onStop()
  }

  /**
   * Reorders My Weather rows by vertical drag only. Swiping is disabled.
   */
  private inner class DraggableItemTouchCallback : ItemTouchHelper.Callback() {

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
      val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN // 上下方向の移動可能
      // Combines a RIGHT flag for the idle state with UP and DOWN flags for the drag state.
      return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.RIGHT) or
        ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
      val from = viewHolder.bindingAdapterPosition
      val to = target.bindingAdapterPosition

      // Swaps the two items: set returns the element previously at the target position. For
      // example, with [A, B, C], from = 1 and to = 2, set(2, B) returns C, so the list becomes [A,
      // C, B]. For adjacent positions, a swap is the same as a move.
      myWeatherAdapter.items[from] = myWeatherAdapter.items.set(to, myWeatherAdapter.items[from])
      // Fires onItemRangeMoved, whose update() saves the new order and rebuilds the top-page list.
      myWeatherAdapter.notifyItemMoved(from, to)

      return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
      // 今は使ってない
    }
  }

  /**
   * Hides the My Weather board entirely when the list is empty.
   */
  private fun setShowMyWeatherItem() {
    if (myWeather.isEmpty()) {
      binding.myWeatherItemBoard.isGone = true
    } else {
      binding.myWeatherItemBoard.isVisible = true
    }
  }

  private class MyWeatherItemViewHolder(val binding: ViewMyWeatherSettingMyWeatherItemBinding) : RecyclerView.ViewHolder(binding.root)

  /**
   * Shows and deletes My Weather items by changing the list it was given, which is the fragment's
   * myWeather.
   */
  private inner class MyWeatherItemAdapter(val items: MutableList<MyWeather.Item>) : RecyclerView.Adapter<MyWeatherItemViewHolder>() {
    private val layoutInflater = LayoutInflater.from(requireContext())

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyWeatherItemViewHolder {
      val binding = ViewMyWeatherSettingMyWeatherItemBinding.inflate(layoutInflater, parent, false)

      // Attaches the fragment's lifecycle to the row views.
      LifecycleContext.setLifecycleRecursive(binding.root, this@MyWeatherSettingFragment)

      return MyWeatherItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyWeatherItemViewHolder, position: Int) {
      Logger.v(TAG, "MyWeatherItemAdapter#onBindViewHolder() position = %d", position)
      val item = items[position]

      holder.binding.myWeatherIcon.setImageDrawable(item.channel.getImage(this@MyWeatherSettingFragment, IconType.COLOR))

      // 統合されたチャンネルは元のチャンネルまでたどる
      var channel: Channel = item.channel
      // Follows nested merges down to the innermost original channel, which supplies the main
      // title.
      while (channel is MergedChannel) {
        channel = channel.original
      }
      // A WebCh uses its id as the main title.
      val title = if (channel is WebCh) channel.id else channel.getTitle(requireContext())
      val subTitle = item.channel.getTitle(requireContext())

      holder.binding.myWeatherTitle.text = title

      // The item's own channel title is shown as a subtitle only when it is non-empty and differs
      // from the main title. Otherwise the subtitle is cleared, so a recycled row keeps no stale
      // text.
      if (!Strings.isEmpty(subTitle) && !Strings.equals(title, subTitle)) {
        holder.binding.myWeatherSubTitle.text = subTitle
        holder.binding.myWeatherSubTitle.isVisible = true
      } else {
        holder.binding.myWeatherSubTitle.isGone = true
        holder.binding.myWeatherSubTitle.text = null
      }

      holder.binding.myWeatherDelete.setOnClickListener {
        AlertDialog.Builder(it.context)
          .setMessage(getString(R.string.message_confirm_delete, title))
          .setPositiveButton(R.string.delete) { _, _ ->
            val index = items.indexOf(item)
            if (index != -1) {
              items.remove(item)
              notifyItemRemoved(index)
            }
          }.setNegativeButton(R.string.cancel, null)
          .show()
      }
    }
  }

  private class TopDisplayItemViewHolder(val binding: ViewMyWeatherSettingTopDisplayItemBinding) : RecyclerView.ViewHolder(binding.root)

  /**
   * One row in the top-page list. It is an inner class because resolving My Weather titles needs
   * requireContext().
   */
  inner class TopDisplayItem private constructor(
          val type: TopPageType,
          val icon: Drawable?,
          title: String,
          subtitle: String?,
          val myWeatherItem: MyWeather.Item?,
          var checked: Boolean
  ) {
    val title: String
    val subTitle: String?

    constructor(type: TopPageType, icon: Drawable?, title: String, checked: Boolean) : this(type, icon, title, null, null, checked)
    constructor(type: TopPageType, icon: Drawable?, title: String, subTitle: String?, checked: Boolean) : this(type, icon, title, subTitle, null, checked)
    constructor(type: TopPageType, icon: Drawable?, title: String, checked: Boolean, myWeatherItem: MyWeather.Item?) : this(type, icon, title, null, myWeatherItem, checked)

    /**
     * Rows without a My Weather item keep the given title and subtitle. For My Weather items, the
     * title comes from the innermost original channel.
     */
    init {
      if (myWeatherItem == null) {
        this.title = title
        this.subTitle = subtitle
      } else {
        // 統合されたチャンネルは元のチャンネルまでたどる
        var channel: Channel = myWeatherItem.channel
        while (channel is MergedChannel) {
          channel = channel.original
        }

        // A WebCh shows its id as the title, and its channel title as the subtitle when that title
        // is non-empty and different from the id.
        if (channel is WebCh) {
          val webChTitle = channel.id
          val webChSubTitle = channel.getTitle(requireContext())

          this.title = webChTitle
          this.subTitle = if (!Strings.isEmpty(webChSubTitle) && !Strings.equals(webChTitle, webChSubTitle)) webChSubTitle else null
        } else {
          this.title = channel.getTitle(requireContext())
          // The given title becomes the subtitle when it differs. For example, a merged channel
          // titled "X" that wraps an original titled "Y" gives title "Y" and subtitle "X".
          this.subTitle = if (Strings.equals(this.title, title)) null else title
        }
      }
    }
  }

  /**
   * Single-choice radio list over the rows built by initTopDisplayList. Rows change their own
   * checked state in place.
   */
  private inner class TopDisplayItemAdapter(val items: List<TopDisplayItem>) : RecyclerView.Adapter<TopDisplayItemViewHolder>() {
    private val layoutInflater = LayoutInflater.from(requireContext())

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopDisplayItemViewHolder {
      val binding = ViewMyWeatherSettingTopDisplayItemBinding.inflate(layoutInflater, parent, false)

      LifecycleContext.setLifecycleRecursive(binding.root, this@MyWeatherSettingFragment)

      return TopDisplayItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TopDisplayItemViewHolder, position: Int) {
      Logger.v(TAG, "TopDisplayItemAdapter#onBindViewHolder() position = %d, title = %s, checked = %s", position, items[position].title, items[position].checked)
      val item = items[position]

      if (item.icon != null) {
        holder.binding.topDisplayIcon.isVisible = true
        holder.binding.topDisplayIcon.setImageDrawable(item.icon)
      } else {
        // A missing icon is made invisible rather than gone, so its space is kept and the titles
        // stay aligned.
        holder.binding.topDisplayIcon.isInvisible = true
      }

      holder.binding.topDisplayTitle.text = item.title

      if (item.subTitle == null) {
        holder.binding.topDisplaySubTitle.isGone = true
        holder.binding.topDisplaySubTitle.text = null
      } else {
        holder.binding.topDisplaySubTitle.text = item.subTitle
        holder.binding.topDisplaySubTitle.isVisible = true
      }

      // The old listener is removed before isChecked is set. Otherwise binding a recycled row
      // would fire the listener of the row it showed before.
      holder.binding.topDisplayRadio.setOnCheckedChangeListener(null)

      holder.binding.topDisplayRadio.isChecked = item.checked
      holder.binding.topDisplayRadio.setOnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
          // Unchecks the first previously checked row and clears its My Weather top-page flag.
          // Then it checks this row. Each notifyItemChanged reaches the observer that saves
          // topPageType.
          items.indices.indexOfFirst { items[it].checked }.let {
            if (it != -1) {
              items[it].checked = false
              items[it].myWeatherItem?.isTopPage = false
              notifyItemChanged(it)
            }
          }
          item.checked = true
          item.myWeatherItem?.isTopPage = true
          notifyItemChanged(items.indexOf(item))
        }
        // Notifies the My Weather adapter, either for this row's item or for the whole list when
        // the row has no item. That triggers its update(), which saves the list and rebuilds this
        // top-page list.
        val myWeatherIndex = item.myWeatherItem?.let { myWeatherAdapter.items.indexOf(it) } ?: -1
        if (myWeatherIndex != -1) myWeatherAdapter.notifyItemChanged(myWeatherIndex) else myWeatherAdapter.notifyDataSetChanged()
      }

      // Tapping anywhere on the row acts as a tap on its radio button.
      holder.binding.root.setOnClickListener {
        holder.binding.topDisplayRadio.performClick()
      }
    }
  }
}
