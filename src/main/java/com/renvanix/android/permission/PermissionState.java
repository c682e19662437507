/*
 * Snapshots, for one request code, each permission's PermissionInfo, grant result and whether a
 * rationale may be shown, and answers questions about them. ofRequest and ofResult both build it
 * through of, which checks the current process's grants and drops names the PackageManager does
 * not know. Every query runs one of three filters over the entries, and get collects matching
 * names or groups into a sorted, unmodifiable set. UNAVAILABLE is returned when there is no
 * Context or PackageManager.
 */
package com.renvanix.android.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * パーミッションの状態やパーミッションダイアログの表示必要性について判別する 解釈器
 *
 */
@SuppressWarnings("unused")
public class PermissionState {
  /**
   * Has no entries and request code 0; checkPermission is forced to false, because with no entries
   * the default check would report everything granted.
   */
  static private final PermissionState UNAVAILABLE = new PermissionState(0, Collections.emptyList(), false) {
    @Override
    public boolean checkPermission(@NonNull String... permissions) {
      return false;
    }
  };

  private static final Filter ALL = entry -> true;

  private static final Filter GRANTED = entry -> entry.state == PackageManager.PERMISSION_GRANTED;

  private static final Filter DENIED = entry -> entry.state != PackageManager.PERMISSION_GRANTED;

  private final int requestCode;

  private final List<Entry> permissions;

  private final boolean rationaleShown;

  private static class Entry {
    private final PermissionInfo info;
    private final int state;
    private final boolean canShowRationale;

    private Entry(final PermissionInfo info, final int state, final boolean canShowRationale) {
      this.info = info;
      this.state = state;
      this.canShowRationale = canShowRationale;
    }

    @NonNull
    @Override
    public String toString() {
      // A denied entry reads DENIED when a rationale can be shown and FORCE_DENIED when it cannot.
      return new StringBuilder()
        .append(info.name)
        .append(" [").append(info.group).append("]")
          .append(
          state == PackageManager.PERMISSION_GRANTED
            ? " GRANTED"
            : canShowRationale
              ? " DENIED"
              : " FORCE_DENIED"
        )
        .toString();
    }
  }

  private interface Filter {
    boolean matches(final Entry entry);
  }

  private PermissionState(final int requestCode,
                          @NonNull final List<Entry> permissions,
                          final boolean rationaleShown) {
    this.requestCode = requestCode;
    this.permissions = permissions;
    this.rationaleShown = rationaleShown;
  }

  /**
   * 指定したパーミッションがすべて許可済みか判定する<br>
   * 引数が空の場合は、本状態のパーミッションがすべて許可済みか判定する
   *
   * @param permissions パーミッション
   * @return 許可済みならばtrue、そうでなければfalseを返却
   */
  public boolean checkPermission(@NonNull final String... permissions) {
    // With no arguments the state counts as granted when no entry is denied; an empty state from
    // normal construction therefore returns true.
    if (permissions.length == 0) {
      return getDeniedPermissions().isEmpty();
    }

    // Names absent from the state are never in the granted set, so asking about them gives false.
    return getGrantedPermissions().containsAll(Arrays.asList(permissions));
  }

  /**
   * 指定したパーミッションがすべて本状態に含まれていればtrue<br>
   * 引数が空の場合はfalse
   */
  public boolean contains(@NonNull final String... permissions) {
    if (permissions.length == 0) {
      return false;
    }

    return getAllPermissions().containsAll(Arrays.asList(permissions));
  }

  /**
   * 本状態のパーミッションと配列の内容が等しいか
   *
   * @param permissions パーミッション
   * @return 集合として等しいならばtrue、引数が空もしくは等しくなければfalseを返却
   */
  public boolean matches(@NonNull final String... permissions) {
    if (permissions.length == 0) {
      return false;
    }

    final Set<String> allPermissions = getAllPermissions();
    final List<String> request = Arrays.asList(permissions);

    // The size check makes this a set comparison without duplicates: ["a","a"] against a state
    // holding only a gives 2 != 1 and false.
    return allPermissions.size() == request.size() && allPermissions.containsAll(request);
  }

  public boolean isRationaleShown() {
    return rationaleShown;
  }

  public boolean isRationaleShowable() {
    for (final Entry permission : permissions) {
      // For states from ofRequest with an Activity every entry can show a rationale, so any denied
      // entry makes this true.
      if (DENIED.matches(permission) && permission.canShowRationale) {
        return true;
      }
    }

    return false;
  }

  public int getRequestCode() {
    return requestCode;
  }

  @NonNull
  public Set<String> getAllPermissions() {
    return get(ALL, false);
  }

  @NonNull
  public Set<String> getAllGroups() {
    return get(ALL, true);
  }

  @NonNull
  public Set<String> getGrantedPermissions() {
    return get(GRANTED, false);
  }

  @NonNull
  public Set<String> getGrantedGroups() {
    return get(GRANTED, true);
  }

  @NonNull
  public Set<String> getDeniedPermissions() {
    return get(DENIED, false);
  }

  @NonNull
  public Set<String> getDeniedGroups() {
    return get(DENIED, true);
  }

  @NonNull
  synchronized private Set<String> get(@NonNull final Filter filter, final boolean group) {
    final Set<String> set = new TreeSet<>();

    for (final Entry permission : permissions) {
      if (filter.matches(permission)) {
        if (group) {
          if (permission.info.group != null) {
            set.add(permission.info.group);
          }
        } else {
          set.add(permission.info.name);
        }
      }
    }

    return Collections.unmodifiableSet(set);
  }

  @NonNull
  @Override
  public String toString() {
    return permissions.toString();
  }

  private static Activity findActivity(final Context context) {
    Context ctx = context;
    // Unwraps ContextWrapper layers until an Activity is found; a Context that is neither,
    // including a null base, ends the search with null.
    while (!(ctx instanceof Activity)) {
      if (ctx instanceof ContextWrapper) {
        ctx = ((ContextWrapper) ctx).getBaseContext();
      } else {
        return null;
      }
    }

    return (Activity) ctx;
  }

  @NonNull
  public static PermissionState ofRequest(final Context context, final int requestCode, @NonNull final String[] permissions) {
    return of(context, requestCode, permissions, false);
  }

  @NonNull
  public static PermissionState ofResult(final Context context, final int requestCode, @NonNull final String[] permissions) {
    return of(context, requestCode, permissions, true);
  }

  /**
   * @param isResult 要求結果から生成する場合はtrue<br>
   *     Activityが見つかる場合、falseならばrationale表示可能として扱い、
   *     trueならば{@link Activity#shouldShowRequestPermissionRationale(String)}で判定する
   */
  @NonNull
  private static PermissionState of(final Context context, final int requestCode, @NonNull final String[] permissions,
                                    final boolean isResult) {
    if (context == null) {
      return UNAVAILABLE;
    }

    final PackageManager packageManager = context.getPackageManager();
    if (packageManager == null) {
      return UNAVAILABLE;
    }

    // Without an Activity the rationale flag is false for every entry; with one, a request
    // snapshot marks every entry as able to show a rationale and a result snapshot asks the
    // Activity.
    final Activity activity = findActivity(context);
    // Grants are checked for this app's own pid and uid.
    final int pid = android.os.Process.myPid();
    final int uid = android.os.Process.myUid();
    final List<Entry> entries = new ArrayList<>();

    if (activity == null) {
      for (final String permission : permissions) {
        // A name the PackageManager does not know is skipped, so it is absent from every set and
        // from the no-argument check.
        try {
          entries.add(new Entry(
            packageManager.getPermissionInfo(permission, 0),
            context.checkPermission(permission, pid, uid),
            false
          ));
        } catch (final PackageManager.NameNotFoundException e) {
          // nop.
        }
      }
    } else {
      for (final String permission : permissions) {
        try {
          entries.add(new Entry(
            packageManager.getPermissionInfo(permission, 0),
            context.checkPermission(permission, pid, uid),
            !isResult || activity.shouldShowRequestPermissionRationale(permission)
          ));
        } catch (final PackageManager.NameNotFoundException e) {
          // nop.
        }
      }
    }

    // isResult also becomes rationaleShown, so isRationaleShown is true only for states built by
    // ofResult.
    return new PermissionState(requestCode, entries, isResult);
  }
}
