package com.ixdara.switchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixdara.switchapp.Activity.HomeActivity;
import com.ixdara.switchapp.Activity.LogInActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import stubs.StubServers;

/**
 * Drives the app as its host does: runs the main looper while the background requests finish,
 * and opens the screens that the app starts.
 */
public final class Flow {
    private Flow() {
    }

    private static final AtomicLong lastId = new AtomicLong(10_000_000L + System.nanoTime() % 80_000_000L);

    /** A member ID (a phone number) that no account has yet. */
    public static String newMemberId() {
        return "010" + lastId.incrementAndGet();
    }

    /** Posts a form to the wallet server and returns its answer. */
    public static String post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.example/" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Joins an account on the wallet server, PIN 1234; returns the server's answer. */
    public static String join(String id, String password) throws IOException {
        return post("member/join_api", "username1=" + id + "&userid=" + id + "&mail=" + id + "%40mail.example&password="
                + password + "&password2=" + password + "&pin=1234&pin2=1234&country=1&domain=SWITCH");
    }

    /** Joins an account and returns the server's login answer for it (user_no, user_id, addr). */
    public static JsonObject joinAndGetLogin(String id) throws IOException {
        join(id, "pw" + id);
        return new Gson().fromJson(post("member/login_api", "userid=" + id + "&password=pw" + id), JsonObject.class);
    }

    /** Joins a new account and logs in to it on the login screen; returns Home. */
    public static HomeActivity newAccountAtHome() throws IOException {
        String id = newMemberId();
        join(id, "pw" + id);
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(login, R.id.id_login, id);
        type(login, R.id.password_login, "pw" + id);
        click(login, R.id.btn_login);
        return openNext(login, HomeActivity.class);
    }

    /** What a failing server sends in place of the app's answer. */
    public static final String ERROR_PAGE = "<html><body><h1>500 Internal Server Error</h1></body></html>";

    /** Until closed, the server answers the path (e.g. "/balance_api") with this status and body. */
    public static AutoCloseable answer(String path, int status, String body) {
        return answerWhenOpened(new CountDownLatch(0), path, status, body);
    }

    /** As answer, but each answer waits until the latch opens (10 s at most): a slow server. */
    public static AutoCloseable answerWhenOpened(CountDownLatch latch, String path, int status, String body) {
        return StubServers.replace(path, exchange -> {
            exchange.getRequestBody().readAllBytes();
            try {
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /**
     * Runs the app's AsyncTasks on the thread that starts them, so that a task that throws, or
     * one that a tap should not start, shows at once. Robolectric resets this after each test.
     */
    public static void runTasksInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs the main looper, and the clock, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that the app starts. */
    public static Intent nextStarted(Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Opens an activity from the intent that started it, as the host would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The child screen has finished: the host pauses and resumes the parent around its result. */
    public static void returnResult(Activity parent, Activity child) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(parent);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(parent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next started activity, checks its class and opens it. */
    public static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertTrue(intent.toString(), intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()));
        return open(type, intent);
    }

    /** Waits for a dialog that is showing and returns it. */
    public static Dialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the app's dialog that is showing. */
    public static String dialogText() {
        return ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString();
    }

    /** Taps the showing dialog's button. */
    public static void confirmDialog() {
        dialog().findViewById(R.id.btn_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * For each step: types its values into the fields, taps the button, checks that the dialog
     * shows the string resource named last in the step, and closes the dialog.
     */
    public static void expectRefusals(Activity activity, int button, int[] fields, String[][] steps) {
        for (String[] step : steps) {
            for (int i = 0; i < fields.length; i++) {
                type(activity, fields[i], step[i]);
            }
            click(activity, button);
            int message = activity.getResources().getIdentifier(step[fields.length], "string", activity.getPackageName());
            assertEquals(activity.getString(message), dialogText());
            confirmDialog();
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
