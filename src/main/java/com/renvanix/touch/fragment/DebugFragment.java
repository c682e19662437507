/*
 * Builds a diagnostics page by appending cards to the binding's debugItems container when the
 * content view is first created: heap figures, the Play services package state, the FCM token, the
 * PreferenceKey constants with their stored values, and the fields of android.os.Build. Each card
 * is a private vertical LinearLayout with a bold title and a content text that logs itself when
 * tapped. The binding is kept across view recreations, so cards are built once per fragment
 * instance.
 */
package com.renvanix.touch.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renvanix.touch.R;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.databinding.FragmentDebugBinding;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.util.Logger;

import java.lang.reflect.Field;
import java.text.NumberFormat;

public class DebugFragment extends FragmentBase {
	private static final String TAG = "DebugFragment";

	private FragmentDebugBinding mBinding;

	public DebugFragment() {
		super(R.string.debug, 0);
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returning the cached, already populated view keeps the cards from being appended a
		// second time, which rerunning the create methods would do.
		if(mBinding != null){
			return mBinding.getRoot();
		}
		mBinding = FragmentDebugBinding.inflate(inflater, container, false);
		// The order of these calls sets the top-to-bottom order of the cards.
		createMemoryInfo();
		createPlayDeveloperServiceInfo();
		createFcmInfo();
		createPreferenceInfo();
		createBuildInfo();
		return mBinding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void createMemoryInfo() {
		NumberFormat format = NumberFormat.getNumberInstance();
		Runtime runtime = Runtime.getRuntime();

		// Used is total minus free heap, e.g. total 64,000,000 and free 24,000,000 give Used
		// 40,000,000; figures are bytes, grouped by the default locale's number format.
		final StringBuilder contents = new StringBuilder()
				.append("Used: ").append(format.format(runtime.totalMemory() - runtime.freeMemory()))
				.append("\n")
				.append("Free: ").append(format.format(runtime.freeMemory()))
				.append("\n")
				.append("Total: ").append(format.format(runtime.totalMemory()))
				.append("\n")
				.append("Max: ").append(format.format(runtime.maxMemory()));

		CardView memoryCard = new CardView(requireContext());
		memoryCard.mTitleTextView.setText("メモリ");
		memoryCard.mContentTextView.setText(contents);

		mBinding.debugItems.addView(memoryCard);
	}

	private void createPlayDeveloperServiceInfo() {
		CardView playGmsCard = new CardView(requireContext());
		playGmsCard.mTitleTextView.setText("Google Play開発者サービス");

		PackageManager pm = requireContext().getPackageManager();
		// Either lookup throws NameNotFoundException when the package is absent, and the card then
		// shows the exception message instead.
		try {
			PackageInfo packageInfo = pm.getPackageInfo("com.google.android.gms", 0);
			StringBuilder builder = new StringBuilder()
					.append("バージョン: ").append(packageInfo.versionName).append("\n")
					.append("状態: ");
			ApplicationInfo appInfo = pm.getApplicationInfo("com.google.android.gms", 0);
			builder.append(appInfo.enabled ? "使用可能" : "無効化されている");
			Logger.d(TAG, Logger.dump(appInfo, false, true).toString());
			playGmsCard.mContentTextView.setText(builder.toString());
		} catch (PackageManager.NameNotFoundException e) {
			playGmsCard.mContentTextView.setText(e.getMessage());
		}

		mBinding.debugItems.addView(playGmsCard);
	}

	private void createFcmInfo() {
		CardView card = new CardView(requireContext());
		card.mTitleTextView.setText("FCM Token");
		card.mContentTextView.setText("-");
		Task<String> token = FirebaseMessaging.getInstance().getToken();
		// A token task that already succeeded is shown at once; otherwise a success listener sets
		// the text on the UI thread later, and the card shows "-" until then or if it never
		// succeeds.
		if(token.isComplete() && token.isSuccessful()){
			card.mContentTextView.setText(token.getResult());
		} else {
			token.addOnSuccessListener(result -> runOnUiThread(() -> card.mContentTextView.setText(result)));
		}
		mBinding.debugItems.addView(card);
	}

	private void createPreferenceInfo(){
		// Each declared field is read statically with field.get(null) and cast; a field that
		// throws on the read or cast falls into the catch and adds no card.
		for(Field field : PreferenceKey.class.getDeclaredFields()){
			if(!field.isAccessible()){
				field.setAccessible(true);
			}
			try {
				Object value = field.get(null);
				final PreferenceKey preference = (PreferenceKey) value;
				// Null is the default passed for a key with nothing stored.
				Object objValue = preferences().get(preference, null);
				CardView cardView = new CardView(requireContext());
				cardView.mTitleTextView.setText(preference.getPreferenceName()+":"+preference.getKey());
				cardView.mContentTextView.setText(Logger.dump(objValue).toString());

				mBinding.debugItems.addView(cardView);
			} catch (Exception e){

			}
		}
	}

	private void createBuildInfo(){
		CardView card = new CardView(requireContext());
		card.mTitleTextView.setText("android.os.Build");
		card.mContentTextView.setText(Logger.dump(Build.class, true).toString());
		mBinding.debugItems.addView(card);
	}

	private void onClickCacheClear(View v) {
	}

	private void onClickCrash(View v) {
	}

	private void onClickSchemaTestDialog(View v) {
	}

	private void onClickSchemaTestFragment(View v) {
	}

	/**
	 * Full width, wrapping height, with the base content padding used both inside and as the
	 * bottom margin that separates stacked cards.
	 */
	private static class CardView extends LinearLayout {
		private final TextView mTitleTextView;
		private final TextView mContentTextView;

		public CardView(final Context context) {
			super(context);
			final int padding = context.getResources().getDimensionPixelOffset(R.dimen.app_base_content_padding);
			setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT
			) {{
				setMargins(0, 0, 0, padding);
			}});
			setPadding(padding, padding, padding, padding);
			setOrientation(LinearLayout.VERTICAL);
			setBackgroundColor(ContextCompat.getColor(context, R.color.app_base_background));

			mTitleTextView = new TextView(context);
			mTitleTextView.setTypeface(Typeface.DEFAULT_BOLD);
			addView(mTitleTextView);

			mContentTextView = new TextView(context);
			// Tapping writes the current content to the log, so long values such as the token can
			// be read there.
			mContentTextView.setOnClickListener(view -> Logger.i("DEBUG", "%s", mContentTextView.getText()));
			addView(mContentTextView);
		}
	}
}
