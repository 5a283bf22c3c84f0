/*
 * Covers MainActivity's start-up: the runtime permission request, the dialog after a refusal, the
 * locale check, the store-version check and a slow login answer. start launches the activity and
 * discards the permission request's own intent. It then feeds the chosen answer back for every
 * requested permission, granting them in the shadow application first when allowed. Each test then
 * reads the next started activity, dialog or toast.
 */
package com.ixdara.switchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ixdara.switchapp.Activity.LogInActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/** The start. */
public class StartTest extends AppTest {

    /**
     * Set by start, or rebuilt directly in the version test.
     */
    private MainActivity main;

    /** Launches MainActivity and answers its permission request as the user does. */
    private void start(int answer) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(main).getNextStartedActivity(); // the request itself, which the host answers
        // One result per requested permission, all with the same answer.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, answer);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granting here keeps the app's permission state in line with the granted callback
            // that follows.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @After
    public void storeListsOwnVersion() {
        // Clears the store version after each test so a value set by one test does not leak into
        // the next.
        System.clearProperty("stubs.storeVersion");
    }

    @Test
    public void allowedPermissionsLeadToTheLoginScreen() {
        start(PackageManager.PERMISSION_GRANTED);
        Flow.openNext(main, LogInActivity.class);
        // Opening login also finishes the start screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusedPermissionsShowTheDialogThatOpensTheAppSettings() {
        start(PackageManager.PERMISSION_DENIED);
        assertEquals(main.getString(R.string.check_permission), Flow.dialogText());
        Flow.confirmDialog();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own package details page.
        assertEquals("package:com.ixdara.switchapp", settings.getDataString());
    }

    @Test
    @Config(qualifiers = "en")
    public void aDeviceWithNoCountryGetsTheFailInternetToastAndStays() {
        start(PackageManager.PERMISSION_GRANTED);
        Flow.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.failInternet), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aNewerStoreVersionShowsTheUpdateDialogThatOpensTheStore() {
        // The stubbed store reports 1.1, which must count as newer than the installed version.
        System.setProperty("stubs.storeVersion", "1.1");
        start(PackageManager.PERMISSION_GRANTED);
        assertEquals("There is a new version. Do you want to update?", Flow.dialogText());
        Flow.confirmDialog();
        // Confirming the dialog opens the store's market URI for this package.
        assertEquals("market://details?id=com.ixdara.switchapp", shadowOf(main).getNextStartedActivity().getDataString());

        // versions compare part by part as numbers: 1.10 is newer than 1.9
        Flow.dialog().dismiss();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.ixdara.switchapp").versionName = "1.9";
        System.setProperty("stubs.storeVersion", "1.10");
        main = Robolectric.buildActivity(MainActivity.class).setup().get(); // the permissions stand granted
        assertEquals("There is a new version. Do you want to update?", Flow.dialogText());
    }

    @Test
    public void aSlowServerDoesNotHoldTheStartScreen() throws Exception {
        CountDownLatch slow = new CountDownLatch(1);
        // The login answer is held until the latch drops, which happens only after start returns,
        // so the login screen must open without waiting for it.
        try (AutoCloseable answer = Flow.answerWhenOpened(slow, "/member/login_api", 200, "")) {
            start(PackageManager.PERMISSION_GRANTED);
            slow.countDown();
            Flow.openNext(main, LogInActivity.class);
        }
    }
}
