/*
 * Declares an empty public final class that has no members.
 */
package com.renvanix.android.compat;

public final class NotificationChannelManager$Api26Delegate$$ExternalSyntheticApiModelOutline3 {}
