package com.ralvitor.tictaktoe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.ralvitor.tictaktoe.screens.HomeScreen;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * The device's part for the app under Robolectric: its GL thread (GL set up, a 480x800 surface,
 * frames drawn while the clock moves a frame on) and its touch screen, keys and text prompts.
 */
public class Device {
    public final AndroidLauncher activity;
    public final TicTacToe game;
    private final AndroidGraphics graphics;
    private final GL10 gl;

    private Device(AndroidLauncher activity) throws Exception {
        this.activity = activity;
        graphics = (AndroidGraphics) activity.getGraphics();
        game = (TicTacToe) activity.getApplicationListener();
        gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);
        Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
        setupGL.setAccessible(true);
        setupGL.invoke(graphics, gl);
        graphics.onSurfaceChanged(gl, 480, 800);
    }

    /** Starts AndroidLauncher as Android does; the device decodes every sound as two seconds long. */
    public static Device start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        return new Device(Robolectric.buildActivity(AndroidLauncher.class).setup().get());
    }

    /** Starts the app and draws frames until the home screen shows. */
    public static Device home() throws Exception {
        Device device = start();
        device.until(() -> device.game.getScreen() instanceof HomeScreen);
        return device;
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            graphics.onDrawFrame(gl);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** Draws frames until the condition holds; fails after thirty seconds of real time. */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            frames(1);
        }
    }

    /** A tap at a point of the 480x800 world, whose y grows upwards. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 800 - y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
        frames(2);
    }

    /** A tap on cell (i, j) of the board: column i from the left, row j from the bottom. */
    public void cell(int i, int j) {
        tap(65 + 350 / 3f * (i + 0.5f), 310 + 350 / 3f * (j + 0.5f));
    }

    /** A tap on cell (i, j), then long enough for the turn to pass and for the CPU's answer. */
    public void move(int i, int j) {
        cell(i, j);
        frames(70);
    }

    public void back() {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(2);
    }

    /** Types the text into the open text prompt and presses its OK. */
    public void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) Shadows.shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(2);
    }
}
