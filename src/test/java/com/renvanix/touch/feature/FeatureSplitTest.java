package com.renvanix.touch.feature;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;

import androidx.appcompat.view.ContextThemeWrapper;

import com.renvanix.touch.R;
import com.renvanix.touch.feature.guerrillacam.databinding.ActivityGuerrillaCameraBinding;
import com.renvanix.touch.feature.soracam.databinding.DialogSoracamSetupHowToScanBinding;
import com.renvanix.touch.feature.soracam.databinding.FragmentSoracamTopBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** 機能モジュールのリソース (固定 ID 0x81… / 0x80…) を分割 APK から読み込む */
@RunWith(RobolectricTestRunner.class)
public class FeatureSplitTest {

    private Context context;

    @Before
    public void addSplits() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 端末では Play / SplitCompat が分割 APK を追加する。ここではホストが同じことをする
        for (String module : new String[] {"soracam", "guerrillacam"}) {
            File split = new File(System.getProperty("split.dir", "target/android"), "split-" + module + ".apk");
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(app.getAssets(), split.getAbsolutePath());
        }
        context = new ContextThemeWrapper(app, R.style.AppTheme);
    }

    @Test
    public void inflatesModuleLayoutsWithBaseResources() {
        LayoutInflater inflater = LayoutInflater.from(context);

        FragmentSoracamTopBinding top = FragmentSoracamTopBinding.inflate(inflater);
        DialogSoracamSetupHowToScanBinding howTo = DialogSoracamSetupHowToScanBinding.inflate(inflater);
        ActivityGuerrillaCameraBinding camera = ActivityGuerrillaCameraBinding.inflate(inflater);

        assertEquals(com.renvanix.touch.feature.soracam.R.id.soracam_title, top.soracamTitle.getId());
        assertEquals(context.getString(R.string.ok), howTo.confirmButton.getText().toString());
        assertEquals(com.renvanix.touch.feature.guerrillacam.R.id.angle, camera.angle.getId());
    }
}
