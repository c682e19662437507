/*
 * Static entry point for app validation and logging: each public method forwards its arguments
 * unchanged to one shared delegate, so callers need no instance.
 */
package com.renvanix.wrapper.apppass;

import android.app.Activity;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

public class AppPass {
	/**
	 * Created once when the class initializes and shared by every call; any state it holds spans
	 * activities, services and widget updates.
	 */
	private static final AppPassDelegate sDelegate = new AppPassDelegateImpl();

	public static void validate(final Activity activity) {
		sDelegate.validate(activity);
	}

	/**
	 * The id array is handed on as is, with no copy or null check here.
	 */
	public static void validateWidgetUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		sDelegate.validateWidgetUpdate(context, appWidgetManager, appWidgetIds);
	}

	public static void validateService(final Service service) {
		sDelegate.validateService(service);
	}

	public static void sendStartLog(final Context context, final String sourceType) {
		sDelegate.sendStartLog(context, sourceType);
	}

	public static void sendUseLog(final Context context) {
		sDelegate.sendUseLog(context);
	}

	public static void onNewIntent(final Context context, final Intent intent) {
		sDelegate.onNewIntent(context, intent);
	}
}
