/*
 * Groups pending permission request codes by a hash of their permission set, so requests for the
 * same set can be found, queued and released together. pushRequest adds a code under the set's
 * hash, popRequest takes out the whole group plus the answering code, and removeRequest drops any
 * group holding a code. The map travels in a Parcel as one string shaped hash:code,code|hash:code.
 */
package com.renvanix.android.permission;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * パーミッションのリクエスト/キャッシュを管理する
 *
 */
final class PermissionRequestManager implements Parcelable {
  private final Map<Integer, Set<Integer>> hashToCodeMap = new HashMap<>();

  @NonNull
  public static final Creator<PermissionRequestManager> CREATOR =
      new Creator<PermissionRequestManager>() {
        @NonNull
        @Override
        public PermissionRequestManager createFromParcel(final Parcel source) {
          return new PermissionRequestManager(source);
        }

        @Override
        public PermissionRequestManager[] newArray(final int size) {
          return new PermissionRequestManager[size];
        }
      };

  /**
   * Order, case and repeats do not matter: {"CAMERA","a"} and {"a","camera"} both sort to [a,
   * camera] and give one hash.
   */
  private static int generatePermissionsHash(@NonNull final String... permissions) {
    final Set<String> sortedPermissions = new TreeSet<>();

    for (final String permission : permissions) {
      sortedPermissions.add(permission.toLowerCase());
    }

    return Arrays.hashCode(sortedPermissions.toArray(new String[0]));
  }

  PermissionRequestManager() {
    // nop.
  }

  private PermissionRequestManager(final Parcel source) {
    final String serialized = source.readString();

    // A null or empty string leaves the map empty.
    if (serialized != null && !serialized.isEmpty()) {
      final String[] hashToCodes = serialized.split("\\|");

      for (final String hashToCode : hashToCodes) {
        final String[] pair = hashToCode.split(":");

        // Pieces without exactly one colon are skipped; a non-numeric hash still throws
        // NumberFormatException, while bad codes below are ignored.
        if (pair.length == 2) {
          final int hash = Integer.parseInt(pair[0]);
          final Set<Integer> codes = new LinkedHashSet<>();

          for (final String code : pair[1].split(",")) {
            try {
              codes.add(Integer.parseInt(code));
            } catch (final NumberFormatException e) {
              // nop.
            }
          }

          hashToCodeMap.put(hash, codes);
        }
      }
    }
  }

  boolean isRequested(@NonNull final String... permissions) {
    return hashToCodeMap.containsKey(generatePermissionsHash(permissions));
  }

  synchronized void pushRequest(final int requestCode, @NonNull final String... permissions) {
    final int hash = generatePermissionsHash(permissions);
    Set<Integer> codes = hashToCodeMap.get(hash);

    if (codes == null) {
      codes = new LinkedHashSet<>();
      hashToCodeMap.put(hash, codes);
    }

    // Insertion order is kept and a repeated code is stored once.
    codes.add(requestCode);
  }

  /**
   * 指定のリクエストコードと、同じパーミッションで積まれていたリクエストコードを返す。<br>
   * 積まれていたリクエストコードは削除される
   */
  @NonNull
  synchronized Iterable<Integer> popRequest(final int requestCode, @NonNull final String... permissions) {
    final int hash = generatePermissionsHash(permissions);
    final Set<Integer> processingCodes = new LinkedHashSet<>();

    // requestCode goes first and appears once even if it was also queued, so the caller reports it
    // a single time.
    processingCodes.add(requestCode);
    // Removing the entry means later requests for this set are no longer seen as pending.
    final Set<Integer> requestedCodes = hashToCodeMap.remove(hash);

    if (requestedCodes != null) {
      processingCodes.addAll(requestedCodes);
    }

    return processingCodes;
  }

  /**
   * 指定のリクエストコードが積まれていた要求を、同じパーミッションで積まれていたリクエストコードごと削除する
   */
  synchronized void removeRequest(final int requestCode) {
    // Removes whole groups, so other codes sharing a group with requestCode are dropped too.
    hashToCodeMap.values().removeIf(codes -> codes.contains(requestCode));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public synchronized void writeToParcel(final Parcel dest, final int flags) {
    final StringBuilder builder = new StringBuilder();

    for (final int hash : hashToCodeMap.keySet()) {
      final Set<Integer> codes = hashToCodeMap.get(hash);

      // Empty groups are not written.
      if (codes != null && !codes.isEmpty()) {
        builder.append(hash).append(":");

        for (final int code : codes) {
          builder.append(code).append(",");
        }

        // Example: {123=[5, 7]} builds "123:5,7," then swaps the last comma for "|", and the final
        // trim below leaves "123:5,7".
        builder.delete(builder.length() - 1, builder.length()).append("|");
      }
    }

    if (builder.length() > 0) {
      builder.delete(builder.length() - 1, builder.length());
    }

    dest.writeString(builder.toString());
  }
}
