package com.torrono.kalaok2.biz.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Test-side remote control for all page tests: opens a page, presses keys, reads the screen, waits for answers. */
public final class Remote {

    private Remote() {
    }

    /** Idles the main looper until done (at most 10 s: requests run on OkHttp and Rx threads); says whether it held. */
    public static boolean await(BooleanSupplier done) {
        return await(10000, done);
    }

    /** Idles the main looper until done, at most the given milliseconds; returns whether it held. */
    public static boolean await(long millis, BooleanSupplier done) {
        for (long t = 0; t < millis; t += 20) {
            if (done.getAsBoolean()) {
                return true;
            }
            idle(20);
        }
        return done.getAsBoolean();
    }

    /** Runs the main thread's pending work. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background answers arrive and main-thread work (also delayed posts) run, for about ms milliseconds. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the page with its callers' extras (name, value pairs) in a TV's window, never in touch mode. */
    public static <A extends Activity> A open(Class<A> page, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        A activity = Robolectric.buildActivity(page, intent).setup().get();
        idle(400);
        return activity;
    }

    /** One key of the remote on the activity's window. */
    public static void press(Activity activity, int keyCode) {
        press(activity.getWindow(), activity::dispatchKeyEvent, keyCode);
    }

    /** One key of the remote on the dialog shown last (its own window). */
    public static void pressOnDialog(int keyCode) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        press(dialog.getWindow(), dialog::dispatchKeyEvent, keyCode);
    }

    /** Moves focus to the view (as the user would with the D-pad) and presses OK on it. */
    public static void ok(Activity activity, View view) {
        view.requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // lists drop a key pressed within 120 ms of the one before (TvPageRecyclerView)
        idle(150);
    }

    /**
     * A key handled as the window's ViewRootImpl does: the key goes to the window's owner first; a direction key
     * nobody consumed moves focus (or, while nothing has focus, only restores the default focus).
     */
    private static void press(Window window, Predicate<KeyEvent> dispatch, int keyCode) {
        View decor = window.getDecorView();
        boolean handled = dispatch.test(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
        if (!handled && direction != 0) {
            View focused = decor.findFocus();
            if (focused == null) {
                decor.restoreDefaultFocus();
            } else {
                View next = focused.focusSearch(direction);
                if (next != null && next != focused) {
                    next.requestFocus(direction);
                }
            }
        }
        dispatch.test(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /** Whole on the 960x540 dp TV screen. */
    public static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        return view.isShown() && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight();
    }

    /** The text of the QR code an image view shows. */
    public static String qrText(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** All texts shown on the page, one per line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
