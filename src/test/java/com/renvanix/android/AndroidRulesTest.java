package com.renvanix.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.renvanix.android.app.CommonFragmentBase;
import com.renvanix.android.io.ble.backport.ScanFilterCompat;
import com.renvanix.android.io.ble.backport.ScanRecordCompat;
import com.renvanix.android.io.ble.backport.ScanResultCompat;
import com.renvanix.android.model.UriPattern;
import com.renvanix.android.permission.AppCompatPermissiveActivity;
import com.renvanix.android.util.Bundles;
import com.renvanix.android.util.Jpegs;
import com.renvanix.android.view.DebouncedOnClickListener;
import com.renvanix.android.view.FixedAspectLayout;
import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.android.view.SpacingTableRow;
import com.renvanix.android.view.ViewPager2CancelLayout;
import com.renvanix.model.LatLon;
import com.renvanix.touch.R;
import com.renvanix.touch.base.FragmentBase;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * URI パターン・Bundle の取り出し・位置・BLE フィルタ・パーミッション要求・ビューの寸法と表示とタッチの規則
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidRulesTest {

    @Test
    public void uriPatternChecksEveryListedPartInFull() {
        final UriPattern pattern = new UriPattern.Builder()
                .scheme("https?")
                .host("www\\.site\\.example")
                .query("lat", "-?[0-9]*\\.?[0-9]+")
                .query("lon", "-?[0-9]*\\.?[0-9]+")
                .build();
        assertTrue(pattern.test(Uri.parse("https://www.site.example/a.html?lat=41.0&lon=-1.5")));
        assertTrue(pattern.test(Uri.parse("HTTP://WWW.SITE.EXAMPLE/a.html?lat=40&lon=140&x=y")));
        assertFalse(pattern.test(Uri.parse("https://www.site.example/a.html?lat=41.5")));
        assertFalse(pattern.test(Uri.parse("https://www.site.example/a.html?lat=abc&lon=1")));
        assertFalse(pattern.test(Uri.parse("ftp://www.site.example/a.html?lat=1&lon=1")));
        assertFalse(pattern.test(null));
    }

    private enum Target { ALL, SOME }

    @Test
    public void bundlesGetFallsBackOnMissingKeyOrOtherType() {
        final Bundle bundle = Bundles.newBuilder()
                .set("flag", true)
                .set("target", Target.SOME)
                .set("name", "x")
                .build();
        assertTrue(Bundles.get(bundle, "flag", false));
        assertEquals(Target.SOME, Bundles.get(bundle, "target", Target.ALL));
        assertEquals(Target.ALL, Bundles.get(bundle, "missing", Target.ALL));
        // 型の違う値は既定値で置き換える
        assertEquals(Integer.valueOf(5), Bundles.get(bundle, "name", 5));
        assertEquals("x", Bundles.get(bundle, "name", (String) null));
        assertEquals(Target.ALL, Bundles.get(null, "target", Target.ALL));
        assertEquals(3, Bundles.requireInt(Bundles.of("id", 3), "id", 0));
        assertNull(Bundles.optString(Bundles.removed(Bundles.copied(bundle), "name"), "name"));
        assertEquals("x", bundle.getString("name"));
    }

    @Test
    public void latLonNeedsBothCoordinatesInRange() {
        assertFalse(new LatLon().isValid());
        assertTrue(new LatLon(35.681052, 139.766965).isValid());
        assertFalse(new LatLon(91.0, 139.0).isValid());
        assertEquals(35, new LatLon(35.681052, 139.766965).getLatitudeDegrees());
    }

    @Test
    public void latLonDistanceIsInMetres() {
        // 0.009 degrees of latitude and 0.01 degrees of longitude at Tokyo Station
        assertEquals(998.6, new LatLon(35.681052, 139.767498).distanceTo(new LatLon(35.690052, 139.767498)), 0.5);
        assertEquals(905.3, new LatLon(35.681052, 139.767498).minus(new LatLon(35.681052, 139.777498)), 0.5);
    }

    @Test
    public void scanFilterMatchesAdvertisedNameExactly() {
        final byte[] record = {0x04, 0x09, 'E', 'n', 'v', 0x02, 0x01, 0x06};
        final ScanResultCompat result = new ScanResultCompat(null, ScanRecordCompat.parseFromBytes(record), -60,
                TimeUnit.SECONDS.toNanos(1));
        assertTrue(new ScanFilterCompat.Builder().setDeviceName("Env").build().matches(result));
        assertFalse(new ScanFilterCompat.Builder().setDeviceName("EnvX").build().matches(result));
        assertTrue(new ScanFilterCompat.Builder().build().matches(result));
        assertFalse(new ScanFilterCompat.Builder().setDeviceName("Env").build()
                .matches(new ScanResultCompat(null, null, 0, 0)));
        assertEquals(new ScanFilterCompat.Builder().setDeviceName("Env").build(),
                new ScanFilterCompat.Builder().setDeviceName("Env").build());
    }

    @Test
    public void fixedAspectLayoutDerivesTheHeightFromTheExactWidth() {
        final Context context = ApplicationProvider.getApplicationContext();
        final FixedAspectLayout frame = new FixedAspectLayout(context);
        frame.setAspectRatio(16, 9);
        frame.addView(new View(context), new FrameLayout.LayoutParams(100, 50));
        frame.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(320, frame.getMeasuredWidth());
        assertEquals(180, frame.getMeasuredHeight());
    }

    @Test
    public void fixedAspectLayoutTakesANewRatioAtTheNextLayout() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FixedAspectLayout frame = new FixedAspectLayout(activity);
        activity.setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(frame.getWidth(), frame.getHeight());
        frame.setAspectRatio(2, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(frame.getWidth() / 2, frame.getHeight());
    }

    @Test
    public void spacingTableRowShowsANewSpacingAtTheNextLayout() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SpacingTableRow row = new SpacingTableRow(activity);
        final View second = new View(activity);
        row.addView(new View(activity), new TableRow.LayoutParams(100, 50));
        row.addView(second, new TableRow.LayoutParams(100, 50));
        activity.setContentView(row);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, second.getLeft());
        row.setCellSpacing(R.dimen.dp10);
        shadowOf(Looper.getMainLooper()).idle();
        // 間の余白は両側の半分ずつ
        assertEquals(100 + activity.getResources().getDimensionPixelSize(R.dimen.dp10) / 2 * 2, second.getLeft());
    }

    @Test
    public void progressMaskIsHalfShownHalfwayThroughItsFadeIn() {
        final ProgressMaskView mask = new ProgressMaskView(ApplicationProvider.getApplicationContext());
        mask.dismiss();
        mask.show(true);
        final Animation fade = mask.getAnimation();
        fade.setStartTime(0);
        final Transformation half = new Transformation();
        fade.getTransformation(fade.getDuration() / 2, half);
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertTrue(mask.getAlpha() * half.getAlpha() > 0.3f);
    }

    @Test
    public void progressMaskStateComesBackAfterTheProcessWasGone() {
        final Context context = ApplicationProvider.getApplicationContext();
        final ProgressMaskView mask = new ProgressMaskView(context);
        mask.setId(1);
        mask.setTouchAllowed(true);
        mask.dismiss();
        final SparseArray<Parcelable> views = new SparseArray<>();
        mask.saveHierarchyState(views);
        final Bundle state = new Bundle();
        state.putSparseParcelableArray("views", views);
        // 保存した状態はプロセスの終了をまたいで Parcel で戻ってくる
        final Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        final Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        restored.setClassLoader(ProgressMaskView.class.getClassLoader());
        final ProgressMaskView again = new ProgressMaskView(context);
        again.setId(1);
        again.restoreHierarchyState(restored.getSparseParcelableArray("views"));
        assertEquals(View.GONE, again.getVisibility());
        assertTrue(again.isTouchAllowed());
    }

    @Test
    public void pagerPagesWhenTheChildCannotScrollThatWay() {
        final Context context = ApplicationProvider.getApplicationContext();
        final boolean[] disallowed = {false};
        final FrameLayout page = new FrameLayout(context) {
            @Override
            public void requestDisallowInterceptTouchEvent(final boolean disallow) {
                disallowed[0] = disallow;
                super.requestDisallowInterceptTouchEvent(disallow);
            }
        };
        ((ViewGroup) new ViewPager2(context).getChildAt(0)).addView(page);
        final ViewPager2CancelLayout layout = new ViewPager2CancelLayout(context);
        page.addView(layout);
        // 先頭にいる子: 後ろへだけスクロールできる
        layout.addView(new View(context) {
            @Override
            public boolean canScrollHorizontally(final int direction) {
                return direction > 0;
            }
        });
        final long now = SystemClock.uptimeMillis();
        layout.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 100f, 0));
        assertTrue(disallowed[0]);
        // 前のページへのスワイプは子がスクロールできないので ViewPager2 に渡す
        layout.onInterceptTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 160f, 100f, 0));
        assertFalse(disallowed[0]);
    }

    @Test
    public void jpegOrientationMirrorsThenRotates() {
        // EXIF 2 は左右反転、4 は上下反転、5 は転置、7 は反転転置: (2, 1) はそれぞれ (-2, 1)、(2, -1)、(1, 2)、(-1, -2) に移る
        assertArrayEquals(new float[] {-2f, 1f}, mapped(2), 0.001f);
        assertArrayEquals(new float[] {2f, -1f}, mapped(4), 0.001f);
        assertArrayEquals(new float[] {1f, 2f}, mapped(5), 0.001f);
        assertArrayEquals(new float[] {-1f, -2f}, mapped(7), 0.001f);
    }

    private static float[] mapped(final int orientation) {
        final ExifIFD0Directory directory = new ExifIFD0Directory();
        directory.setInt(ExifIFD0Directory.TAG_ORIENTATION, orientation);
        final Metadata metadata = new Metadata();
        metadata.addDirectory(directory);
        final float[] point = {2f, 1f};
        Jpegs.detectRotationMatrix(metadata).mapPoints(point);
        return point;
    }

    @Test
    public void debouncedClickRunAtOnceLeavesLaterClicksOpen() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View view = new View(activity);
        activity.setContentView(view);
        final int[] clicks = {0};
        final View.OnClickListener listener = new DebouncedOnClickListener((View.OnClickListener) v -> clicks[0]++) {
            @Override
            protected void handleCallback(@NonNull final View view, @NonNull final Runnable callback) {
                callback.run();
            }
        };
        listener.onClick(view);
        listener.onClick(view);
        assertEquals(2, clicks[0]);
    }

    public static class PermissiveActivity extends AppCompatPermissiveActivity {
    }

    @Test
    public void interruptedPermissionRequestCanBeMadeAgain() {
        final PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        camera.packageName = "android";
        final PermissiveActivity activity = Robolectric.buildActivity(PermissiveActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).addPermissionInfo(camera);
        activity.requestPermissions(1, Manifest.permission.CAMERA);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // 操作が中断されると空の配列で結果が届く
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        activity.requestPermissions(2, Manifest.permission.CAMERA);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    public static class TitledFragment extends FragmentBase {
        public TitledFragment() {
            super(0);
        }

        void rename(final String title) {
            setTitle(title);
        }
    }

    @Test
    public void commonTitleListenerHearsTitleChanges() {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final TitledFragment fragment = new TitledFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "titled").commitNow();
        final int[] calls = {0};
        fragment.registerTitleChangedListener((CommonFragmentBase.TitleChangedListener) f -> calls[0]++);
        fragment.rename("天気");
        assertEquals(2, calls[0]);
    }
}
