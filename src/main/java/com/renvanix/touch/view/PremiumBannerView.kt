/*
 * Shows a premium banner that starts with a bundled default image and swaps to a web image once
 * that loads. load chooses the path. For a web URL it resets to the default image, installs
 * success and failure callbacks, then starts the WebImageView load. For anything else it reports
 * straight away. The listener receives the shown URL on success or on non-web input, and null on
 * failure, so it should be set before load. Clicks on either child are forwarded to this view's
 * performClick.
 */
package com.renvanix.touch.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.util.Uris
import com.renvanix.android.view.WebDrawable
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.R

/**
 * メニューに表示されるプレミアムバナーView
 *
 */
class PremiumBannerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout( context, attrs, defStyleAttr ), LifecycleDependent {

    private var onPremiumBannerShownListener: OnPremiumBannerShownListener? = null

    /**
     * Both children are stacked in the FrameLayout, and load keeps at most one of them visible.
     */
    private val mDefaultBannerView = ImageView( context )
    private val mWebBannerView = WebImageView( context )

    init {
        mDefaultBannerView.apply {
            adjustViewBounds = true
            contentDescription = context.getString( R.string.premium_menu_image )
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource( R.drawable.menu_premium_default )
            setOnClickListener { this@PremiumBannerView.performClick() }
        }
        addView( mDefaultBannerView, LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) )

        mWebBannerView.apply {
            adjustViewBounds = true
            contentDescription = context.getString( R.string.premium_menu_image )
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = View.GONE
            setOnClickListener { this@PremiumBannerView.performClick() }
        }
        addView( mWebBannerView, LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) )
    }

    /**
     * For creating the view in code with a lifecycle already attached.
     */
    constructor( lifecycleContext: LifecycleContext ) : this( lifecycleContext.context() ) {
        setLifecycle( lifecycleContext )
    }

    override fun setLifecycle( lifecycleContext: LifecycleContext? ) {
        // Only the web image view needs the lifecycle.
        mWebBannerView.setLifecycle( lifecycleContext )
    }

    fun setOnPremiumBannerShownListener( listener: OnPremiumBannerShownListener? ) {
        onPremiumBannerShownListener = listener
    }

    /**
     * バナー画像のURLを指定してバナー画像をロードします。
     *
     * @param bannerUrl バナー画像のURL
     */
    fun load( bannerUrl: String? ) {
        // In the layout editor nothing is loaded and the listener is not called.
        if ( isInEditMode ) return
        if ( Uris.isWeb( bannerUrl ) ) {
            mDefaultBannerView.visibility = View.VISIBLE
            mWebBannerView.visibility = View.GONE
            // Clears the previous web image before attaching the new callbacks and starting the
            // load.
            mWebBannerView.setImageDrawable( null )
            // The callbacks are replaced on every load, so only the latest load reports.
            mWebBannerView.setOnLoadSuccessListener { _, _ ->
                mWebBannerView.visibility = View.VISIBLE
                mDefaultBannerView.visibility = View.GONE
                onPremiumBannerShownListener?.onPremiumBannerShown( this, bannerUrl )
            }
            // On failure the default image stays visible and null is reported.
            mWebBannerView.setOnLoadFailedListener { _, _ -> onPremiumBannerShownListener?.onPremiumBannerShown( this, null ) }
            mWebBannerView.setImageDrawable( WebDrawable( Uri.parse( bannerUrl ) ) )
        } else {
            // Non-web input, including null, leaves the current images unchanged; a banner shown
            // by an earlier load stays visible, and bannerUrl is passed on as-is.
            onPremiumBannerShownListener?.onPremiumBannerShown( this, bannerUrl )
        }
    }

    /**
     * バナー画像が表示されたタイミングでイベントを受け取るためのリスナーです。
     */
    fun interface OnPremiumBannerShownListener {

        /**
         * バナーの表示処理が終わったタイミングで呼び出されます。
         *
         * @param view PremiumBannerViewオブジェクト
         * @param url 表示されたバナーのURL（画像の読み込みに失敗した場合はnull）
         */
        fun onPremiumBannerShown( view: PremiumBannerView, url: String? )

    }

}
