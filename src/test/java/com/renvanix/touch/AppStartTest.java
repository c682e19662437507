package com.renvanix.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.test.core.app.ApplicationProvider;

import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.PinpointSearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start: the launcher intent starts {@link App} and {@link MainActivity} as a phone would, against the
 * stand-in server with the example data (stubs/server-data). A new user agrees to the terms, chooses a point
 * by area (region, prefecture, a city of the server's list), and the main screen shows that point's forecast;
 * a screenshot of it (target/start/main-screen.png) and the texts it shows (target/start/main-screen.txt) are
 * written for a person to look at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherIntentBringsUpTheMainScreen() throws IOException {
        Context context = ApplicationProvider.getApplicationContext();
        assertTrue(context instanceof App);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        PhoneHost.prepare();
        // the user allows notifications when the system asks (Robolectric shows no permission screen)
        shadowOf((android.app.Application) context).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch)) {
            MainActivity activity = controller.setup().get();
            PhoneHost.pass(2000);
            // a new user first meets the terms: the agreement dialog over the onboarding screen
            Dialog agreement = ShadowDialog.getLatestDialog();
            assertNotNull("the agreement dialog shows", agreement);
            assertTrue(collectTexts(agreement.getWindow().getDecorView(), new StringBuilder()).toString().contains(activity.getString(R.string.agree)));
            agreement.findViewById(R.id.button_agree).performClick();
            PhoneHost.pass(1500);
            // the location pre-dialog: OK (the system's request screen does not show here)
            Dialog location = ShadowDialog.getLatestDialog();
            if (location instanceof AlertDialog && location.isShowing()) {
                ((AlertDialog) location).getButton(Dialog.BUTTON_POSITIVE).performClick();
                PhoneHost.pass(500);
            }
            // a point by area: the region, the prefecture, then a city of the stand-in's list
            clickText(activity, activity.getString(R.string.kanto));
            PhoneHost.pass(1000);
            clickItem(activity, Area.TOKYO.areaNameJp);
            PhoneHost.pass(3000);
            clickItem(activity, "Shinjuku");
            PhoneHost.pass(3000);
            // the recommended channels: OK, and the main screen opens on My Weather with the point's forecast
            find(activity.getWindow().getDecorView(), v -> v.getId() == R.id.button_ok).performClick();
            PhoneHost.pass(5000);
            // the morning-news offer shows once over the top page: not now
            Dialog offer = ShadowDialog.getLatestDialog();
            if (offer != null && offer.isShowing() && offer.findViewById(R.id.link_not_now) != null) {
                offer.findViewById(R.id.link_not_now).performClick();
                PhoneHost.pass(500);
            }
            String texts = dump(activity);
            assertTrue(texts, texts.contains("Shinjuku"));
            assertTrue(texts, texts.contains(activity.getString(R.string.telop_100)));
            assertTrue(texts, texts.contains("12°"));
        }
    }

    private static View find(View view, java.util.function.Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickText(MainActivity activity, String text) {
        View label = find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        assertNotNull(text, label);
        View row = label;
        while (!row.isClickable() && row.getParent() instanceof View) row = (View) row.getParent();
        row.performClick();
    }

    private static void clickItem(MainActivity activity, String text) {
        ListView list = (ListView) find(activity.getWindow().getDecorView(), v -> v instanceof ListView && ((ListView) v).getAdapter() != null);
        assertNotNull("a list shows", list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PinpointSearchResult && text.equals(((PinpointSearchResult) item).getName())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Writes the screenshot and the texts of the screen (and the dialog on top, if one shows). */
    private static String dump(MainActivity activity) throws IOException {
        View screen = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            texts.append("-- dialog --\n");
            collectTexts(dialogView, texts);
        }
        File out = new File("target/start");
        out.mkdirs();
        writePng(screen, dialogView, new File(out, "main-screen.png"));
        Files.write(new File(out, "main-screen.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        return texts.toString();
    }

    private static StringBuilder collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
        return out;
    }

    /** The activity's window, and on top of it, centred, the dialog's window if one is showing. */
    private static void writePng(View screen, View dialog, File file) throws IOException {
        int width = Math.max(screen.getWidth(), 1);
        int height = Math.max(screen.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (dialog != null && dialog.getWidth() > 0 && dialog.getHeight() > 0) {
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - dialog.getWidth()) / 2f, (height - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
