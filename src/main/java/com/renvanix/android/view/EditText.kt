/*
 * Turns the Enter key on a single-line field, and the send, search, go and done editor actions,
 * into one submit callback that first hides the soft keyboard and then receives the current text.
 * Each constructor installs its own key and editor-action listeners on the superclass. The public
 * setters only store user listeners, which those installed listeners ask first, so a user listener
 * that returns true stops the submit. Text-change events are forwarded only while the field has
 * focus. Touches in the right padding area go to a drawable click listener.
 */
package com.renvanix.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.SingleLineTransformationMethod
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.UiThread
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.renvanix.android.util.Contexts
import com.renvanix.android.util.getInputMethodManager
import com.renvanix.model.Size
import com.renvanix.util.Logger

/**
 * 独自に拡張した [EditText]
 *
 * 1. 独自に拡張した OnTextChangedListener の提供
 */
class EditText : AppCompatEditText {
    /**
     * OnTextChangedListener
     */
    fun interface OnTextChangedListener {
        /**
         * text changed event.
         */
        fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int)
    }

    /**
     * submit event.
     */
    fun interface OnTextSubmitListener {
        /**
         * Receives the value of text_, which is null when getText returns null.
         */
        fun onTextSubmitted(text: CharSequence?)
    }

    /**
     * OnTextChangedListener
     */
    private var onTextChangedListener: OnTextChangedListener? = null

    /**
     * OnTextSubmitListener
     */
    private var onTextSubmitListener: OnTextSubmitListener? = null

    /**
     * text value
     */
    var text_: String?
        get() = super.getText()?.toString()
        /**
         * The JVM name makes Java callers see this setter as a setText(String) overload beside the
         * inherited setText(CharSequence).
         */
        @JvmName("setText")
        set(value) {
            super.setText(value)
        }

    /**
     * Backed by the LengthFilter entries in filters rather than by a field. For example, with
     * filters [AllCaps, LengthFilter(10)], setting 5 gives [AllCaps, LengthFilter(5)], and setting
     * -1 gives [AllCaps].
     */
    var maxLength: Int
        get() {
            // When several LengthFilter entries exist, only the first one's max is reported.
            for (filter in filters) {
                if (filter is InputFilter.LengthFilter) return filter.max
            }

            // -1 means no LengthFilter is present, and it is the same sentinel the setter treats
            // as "remove the limit".
            return -1
        }
        set(value) {
            // Any negative value, not only -1, removes every LengthFilter.
            if (value < 0) {
                // clear filter
                filters = filters.filterNot { it is InputFilter.LengthFilter }
                    .toTypedArray()
            } else {
                // Falls back to an empty array so a null filters value still lets the loop and the
                // append run.
                var newFilters: Array<InputFilter> = filters ?: arrayOf()
                var replaced = false

                // rewrite filter
                for (i in newFilters.indices) {
                    // Every LengthFilter is rewritten, not just the first, so duplicates all end
                    // up with the same max.
                    if (newFilters[i] is InputFilter.LengthFilter) {
                        newFilters[i] = InputFilter.LengthFilter(value)
                        replaced = true
                    }
                }

                // A new filter is appended at the end only when none was replaced, so any other
                // filters keep their order.
                if (!replaced) {
                    // add filter
                    newFilters = newFilters.toMutableList().apply { this.add(InputFilter.LengthFilter(value)) }
                        .toTypedArray()
                }

                // Assigning through the filters setter installs the result, including the
                // replace-only case where the array length is unchanged.
                filters = newFilters
            }
        }

    /**
     * フォーカスの入った右端の Drawable のクリックリスナー
     */
    private var rightDrawableClickListener: ((EditText) -> Unit)? = null

    /**
     * ユーザが設定した OnKeyListener
     */
    private var userOnKeyListener: OnKeyListener? = null

    /**
     * ユーザが設定した OnEditorActionListener
     */
    private var userOnEditorActionListener: TextView.OnEditorActionListener? = null

    /**
     * 独自保持する TextWatcher
     *
     * フォーカス中のみ登録し、[onTextChangedListener] へイベントを転送する内部リスナ
     */
    private val internalTextChangedListener: TextWatcher = object : TextWatcher {
        // The before and after callbacks are left empty. Only the in-change callback is forwarded.
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        @Suppress("NAME_SHADOWING")
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The listener is read on each event, so it can be swapped at any time. While it is
            // null, events are dropped.
            onTextChangedListener?.onTextChanged(s, start, before, count)
        }
    }

    /**
     * @see [android.view.View.View]
     */
    @Suppress("UsePropertyAccessSyntax")
    constructor(context: Context) : super(context) {
        // setup enter-key listener
        super.setOnKeyListener { view, keyCode, event ->
            when {
                // The user's key listener runs first. If it returns true, the event is consumed
                // and no submit happens.
                userOnKeyListener != null && userOnKeyListener!!.onKey(view, keyCode, event) -> true

                // Only ACTION_DOWN of Enter on a single-line field submits. The key-up, and Enter
                // on a multi-line field, return false and are left to default handling, such as
                // inserting a newline.
                isEnterKeyIgnored() && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER -> {
                    onTextSubmitted()
                    true
                }

                else -> false
            }
        }

        // setup done-key listener
        super.setOnEditorActionListener { textView, actionId, event ->
            when {
                // The user's editor-action listener is always given this view and a null event,
                // whatever event arrived.
                userOnEditorActionListener != null && userOnEditorActionListener!!.onEditorAction(
                    this,
                    actionId,
                    null
                ) -> true

                // Only these four actions submit. Others, such as IME_ACTION_NEXT, return false so
                // default handling like moving focus still happens.
                actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE -> {
                    onTextSubmitted()

                    true
                }

                else -> false
            }
        }
    }

    /**
     * @see [android.view.View.View]
     */
    @Suppress("UsePropertyAccessSyntax")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // setup enter-key listener
        super.setOnKeyListener { view, keyCode, event ->
            when {
                // Same chain as in the one-argument constructor, so every construction path has
                // identical Enter handling.
                userOnKeyListener != null && userOnKeyListener!!.onKey(view, keyCode, event) -> true

                isEnterKeyIgnored() && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER -> {
                    onTextSubmitted()
                    true
                }

                else -> false
            }
        }

        // setup done-key listener
        super.setOnEditorActionListener { textView, actionId, event ->
            when {
                // As in the first constructor, the user listener can claim the action before the
                // built-in submit.
                userOnEditorActionListener != null && userOnEditorActionListener!!.onEditorAction(
                    this,
                    actionId,
                    null
                ) -> true

                actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE -> {
                    onTextSubmitted()

                    true
                }

                else -> false
            }
        }
    }

    /**
     * @see [android.view.View.View]
     */
    @Suppress("UsePropertyAccessSyntax")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // setup enter-key listener
        super.setOnKeyListener { view, keyCode, event ->
            when {
                // Third copy of the same key chain, for inflation with a default style attribute.
                userOnKeyListener != null && userOnKeyListener!!.onKey(view, keyCode, event) -> true

                isEnterKeyIgnored() && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER -> {
                    onTextSubmitted()
                    true
                }

                else -> false
            }
        }

        // setup done-key listener
        super.setOnEditorActionListener { textView, actionId, event ->
            when {
                // Third copy of the editor-action chain.
                userOnEditorActionListener != null && userOnEditorActionListener!!.onEditorAction(
                    this,
                    actionId,
                    null
                ) -> true

                actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE -> {
                    onTextSubmitted()

                    true
                }

                else -> false
            }
        }
    }

    //region private method.

    /**
     * Enter キーによる [OnTextSubmitListener.onTextSubmitted] 呼び出しを無効化するかどうか
     *
     * @return 入力行数1の単一行 = true / 複数行 = false
     */
    @Suppress("DEPRECATION")
    private fun isEnterKeyIgnored(): Boolean {
        // Returns true when any of four single-line tests passes, checked in order. For example,
        // maxLines 3 with an inputType that lacks both multi-line flags still returns true through
        // the last branch.
        return when {
            // API 29 以降は単一行設定で判定
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isSingleLine -> true

            // 入力行数が1の場合
            maxLines == 1 -> true

            // ワンライナー Transformation
            transformationMethod is SingleLineTransformationMethod -> true

            // 複数行フラグがいずれも無効
            inputType.and(InputType.TYPE_TEXT_FLAG_MULTI_LINE) != InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    && inputType.and(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE) != InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
            -> true

            else -> false
        }
    }

    /**
     * Body Handler (onKey 時に OnTextSubmitListener をコールバック)
     */
    private fun onTextSubmitted() {
        val ctx = context
        val target = ctx.getInputMethodManager()
        // The comparison with true also skips hiding when no input method manager is available.
        if (target?.isActive == true) target.hideSoftInputFromWindow(windowToken, HIDE_NOT_ALWAYS)

        // Called after the keyboard is hidden, so the listener sees the field in its post-submit
        // state.
        onTextSubmitListener?.onTextSubmitted(text_)
    }

    //endregion

    //region override methods.

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The area from width - totalPaddingRight to the right edge covers the right compound
        // drawable and the padding. With width 600 and totalPaddingRight 80, any x at or above 520
        // counts. It is active only once a listener is set.
        if (rightDrawableClickListener != null && event.x >= width - totalPaddingRight) {
            // Only ACTION_UP fires the listener. Down and move in this area are still consumed.
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    rightDrawableClickListener?.invoke(this)
                }
            }

            // Returning true here keeps these touches away from the default text handling, such as
            // cursor placement.
            return true
        }

        // Applies only to a focused multi-line field, where the text itself may need the drag to
        // scroll.
        if (!isEnterKeyIgnored() && hasFocus()) {
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_MOVE -> {
                    // The parent is kept from intercepting while the text can scroll either way.
                    // Otherwise it is released, so the parent can scroll instead.
                    if (canScrollVertically(+1) || canScrollVertically(-1)) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
                // Claims the gesture at the start, before the parent could decide to intercept.
                MotionEvent.ACTION_DOWN -> parent?.requestDisallowInterceptTouchEvent(true)
                // Releases the claim when the gesture ends, so later gestures start from the
                // default.
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> parent?.requestDisallowInterceptTouchEvent(false)
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * The internal watcher is added on focus gain and removed on loss, so text changes made while
     * unfocused never reach onTextChangedListener.
     */
    @UiThread
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)

        // switch text-change listener
        if (focused) {
            addTextChangedListener(internalTextChangedListener)
        } else {
            removeTextChangedListener(internalTextChangedListener)

            // 親 View によるタッチイベントの横取りを許可に戻す
            parent?.requestDisallowInterceptTouchEvent(false)

            // Nothing is scheduled when no input method manager is available.
            context.getInputMethodManager()?.let { imm ->
                postDelayed({
                    // The 100 ms delay means the activity's current focus is read after the focus
                    // change has settled.
                    val activity = Contexts.unwrapActivity(context)
                    val activityFocus = activity?.currentFocus

                    // フォーカス先が EditText でなければキーボードを閉じる
                    if (imm.isActive && activityFocus !is android.widget.EditText) {
                        imm.hideSoftInputFromWindow(windowToken, HIDE_NOT_ALWAYS)
                    }
                }, 100L)
            }
        }
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        // Verbose logging only, and the event is passed on unchanged.
        Logger.v(this, "dispatchKeyEventPreIme() event = %s", event)

        return super.dispatchKeyEventPreIme(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        Logger.v(this, "dispatchKeyEvent() event = %s", event)

        return super.dispatchKeyEvent(event)
    }

    /**
     * Stores the listener without replacing the one installed in the constructor, which calls this
     * one first. Passing null clears it.
     */
    override fun setOnKeyListener(l: OnKeyListener?) {
        userOnKeyListener = l
    }

    /**
     * Stored the same way, so the built-in submit on done, send, search and go stays in place.
     */
    override fun setOnEditorActionListener(l: TextView.OnEditorActionListener?) {
        userOnEditorActionListener = l
    }

    //endregion

    //region public method.

    /**
     * OnTextChangedLister を設定
     */
    @UiThread
    fun setOnTextChangedListener(listener: OnTextChangedListener?) {
        // Takes effect on the next change made while the field has focus.
        onTextChangedListener = listener
    }

    /**
     * 右端の Drawable の Click リスナーを登録
     */
    fun setOnRightDrawableClickListener(listener: (EditText) -> Unit) {
        // Once this is set, the right-edge area stops acting as normal text input.
        rightDrawableClickListener = listener
    }

    /**
     * 右端にフォーカス用の Drawable をセットする
     *
     * @param id drawable-resource id
     */
    @Suppress("DEPRECATION")
    fun setRightDrawable(@DrawableRes id: Int?) {
        // A null id yields a null drawable, which removes the right drawable.
        val drawable = id?.let {
            val d = ContextCompat.getDrawable(context, it)
            // setCompoundDrawables needs explicit bounds, so the drawable's intrinsic size is
            // used.
            d?.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)

            d
        }

        // Left, top and bottom are passed as null, so this also removes any left drawable set
        // earlier.
        setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * 左端にフォーカス用の Drawable をセットする
     *
     * @param id drawable-resource id
     * @param size drawable size (optional, null-able (null = 指定しない))
     */
    @Suppress("DEPRECATION")
    fun setLeftDrawable(@DrawableRes id: Int?, size: Size? = null) {
        val drawable = id?.let {
            val d = ContextCompat.getDrawable(context, it)
            if (size != null) {
                // A given size overrides the intrinsic size and may scale the drawable.
                d?.setBounds(0, 0, size.width, size.height)
            } else {
                d?.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
            }

            d
        }

        // Likewise clears any right drawable, including the one that the right-edge click area
        // sits over.
        setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * submit listener (to call [View.OnKeyListener.onKey] then done-action request)
     */
    fun setOnTextSubmitListener(listener: OnTextSubmitListener?) {
        // Called from both the Enter-key path and the editor-action path.
        onTextSubmitListener = listener
    }

    /**
     * Enter (送信) 時に入力テキストを受け取る [setOnTextSubmitListener] の別形
     */
    fun setOnEnterKeyClickListener(listener: (String) -> Unit) = setOnTextSubmitListener { listener(it?.toString().orEmpty()) }

    //endregion
}
