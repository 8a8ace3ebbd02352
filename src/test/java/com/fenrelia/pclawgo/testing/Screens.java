package com.fenrelia.pclawgo.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cache.util.ApiHelper;
import app.callbacks.ResponseCallback;

import com.android.volley.VolleyError;
import com.fenrelia.pclawgo.activities.MainActivity;
import com.fenrelia.pclawgo.model.ErrorData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts screens as Android would (the launcher's intent, then each activity that a
 * screen starts), waits for the server's answers, and reads or saves what a screen shows.
 */
public final class Screens {

    private Screens() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity that the manifest names, as the launcher does. */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Creates, starts and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity that {@code from} started last, started in its turn; null if none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The firm server's account (stubs/server/firm-data.json). */
    public static final String EMAIL = "user@lawoffice.test";
    public static final String PASSWORD = "Counsel#2026";

    /**
     * Signs in as the user does: launches the app, lets the splash pass, types the firm's account
     * into the login form, taps sign in and waits for the landing screen, which it starts and returns.
     */
    public static Activity signIn() {
        Activity splash = launch();
        pass(Duration.ofSeconds(2));
        Activity login = next(splash);
        ((TextView) login.findViewById(com.fenrelia.pclawgo.R.id.username_edit)).setText(EMAIL);
        ((TextView) login.findViewById(com.fenrelia.pclawgo.R.id.password_edit)).setText(PASSWORD);
        login.findViewById(com.fenrelia.pclawgo.R.id.sign_in).performClick();
        waitFor(login::isFinishing);
        return next(login);
    }

    /** Taps the landing screen's tile with this id (1 time entries, 2 client accounting, 3 contacts) and starts the screen it opens. */
    public static Activity openTile(Activity landing, int id) {
        androidx.recyclerview.widget.RecyclerView tiles = landing.findViewById(com.fenrelia.pclawgo.R.id.recycler_view);
        waitFor(() -> tileWithTag(tiles, id) != null);
        tileWithTag(tiles, id).performClick();
        return next(landing);
    }

    /** Signs in and taps the New Entry tile; the screens started on the way there are dropped. */
    public static MainActivity openTimeEntries() {
        MainActivity main = (MainActivity) openTile(signIn(), 1);
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // Drops the screens started on the way here.
        }
        return main;
    }

    /** Taps the shown list row that contains this text. */
    public static void tapRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Sends the request to the firm's server as the app does (signed, as the stored account) and returns its answer. */
    public static String serverAnswer(String requestKey, String body) {
        String[] answer = {null};
        ApiHelper.sendSimpleRequest(app(), requestKey, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }

            @Override
            public void onError(VolleyError error, ErrorData errorData) {
                throw new AssertionError(requestKey + " failed: " + errorData);
            }
        }, body);
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    private static View tileWithTag(ViewGroup tiles, int tag) {
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (Integer.valueOf(tag).equals(tiles.getChildAt(i).getTag())) {
                return tiles.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Makes the device report no usable biometric sensor. Robolectric's device has one, and once an
     * account is stored LoginActivity (after a sign-out or at a new launch) offers the biometric
     * prompt, whose key needs the AndroidKeyStore provider that Robolectric lacks (it throws).
     */
    public static void withoutBiometricSensor() {
        ((ShadowBiometricManager) Shadow.extract(app().getSystemService(BiometricManager.class))).setCanAuthenticate(false);
    }

    /** Runs the main looper until the condition holds (the server's answers arrive on it), at most 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 30 s");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    /** The texts (and hints of empty fields) of every shown TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            if ((shown == null || shown.length() == 0) && view instanceof EditText) {
                shown = text.getHint();
            }
            if (shown != null && shown.toString().trim().length() > 0) {
                out.add(shown.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The texts of the dialog showing last (title, message, fields, buttons); empty if none shows. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    /**
     * Draws the view as a frame drawn now would: list decorations and item-touch drawing run, and
     * view animations advance to the current time (Robolectric itself draws no frames).
     */
    public static void draw(View view) {
        Object attachInfo = ReflectionHelpers.getField(view, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
    }

    /** A finger pressing, moving or lifting at (x, y) in the view, followed by a frame. */
    public static void touch(View view, int action, float x, float y, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
        draw(view);
    }

    /**
     * Drags a list row 480 px to one side, lets it settle held open (the app's SwipeActionCallback)
     * and taps the button it reveals, 100 px from that side.
     */
    public static void swipeAndTapButton(RecyclerView list, int position, boolean toTheRight) {
        View row = list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        float start = toTheRight ? 20 : list.getWidth() - 20;
        float sign = toTheRight ? 1 : -1;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, start, y, down);
        for (int dx = 40; dx <= 480; dx += 40) {
            touch(list, MotionEvent.ACTION_MOVE, start + sign * dx, y, down);
        }
        touch(list, MotionEvent.ACTION_UP, start + sign * 500, y, down);
        pass(Duration.ofSeconds(1));
        draw(list);
        float button = toTheRight ? 100 : list.getWidth() - 100;
        long tap = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, button, y, tap);
        touch(list, MotionEvent.ACTION_UP, button, y, tap);
    }

    /**
     * A finger pulling the content down by 600 px and letting go. The widget then animates its
     * spinner into place and calls its refresh listener at the animation's end, so view animations
     * run here as drawn frames (half a second of them).
     */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        ShadowView.setUseRealViewAnimations(true);
        try {
            float x = layout.getWidth() / 2f;
            long down = SystemClock.uptimeMillis();
            touch(layout, MotionEvent.ACTION_DOWN, x, 40, down);
            for (int dy = 60; dy <= 600; dy += 60) {
                touch(layout, MotionEvent.ACTION_MOVE, x, 40 + dy, down);
            }
            touch(layout, MotionEvent.ACTION_UP, x, 640, down);
            for (int frame = 0; frame < 5; frame++) {
                pass(Duration.ofMillis(100));
                draw(layout);
            }
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** Draws the view as it is shown into target/screens/NAME.png. */
    public static File savePng(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
