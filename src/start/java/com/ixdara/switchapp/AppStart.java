/*
 * Launches the app under Robolectric and reports the screen it settles on. If MainActivity
 * requests permissions, every one is granted, and the test then waits until MainActivity finishes
 * or shows a toast or a dialog. From there it follows each activity that a finishing screen
 * started, opening it from its intent. It stops at the first screen that is not finishing or that
 * started nothing. The visible text of that screen is printed, together with any dialog still
 * showing and the latest toast.
 */
package com.ixdara.switchapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Starts the app as its host does: launches MainActivity, answers the permission request as a
 * user who allows it, follows the screens the app opens and prints the one it rests on.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        if (request != null) {
            shadowOf(main).getNextStartedActivity(); // the request itself, which the host answers
            // Granting in the shadow application first makes later checkSelfPermission calls agree
            // with the result passed to the callback.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            // Every requested permission is reported as granted, so three permissions give {0, 0,
            // 0}, since PERMISSION_GRANTED is 0.
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        Flow.waitFor(() -> main.isFinishing() || ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null);
        Activity screen = main;
        Intent next;
        // Assigning next inside the condition takes the started intent from the shadow's queue, so
        // each intent is followed once.
        while (screen.isFinishing() && (next = shadowOf(screen).getNextStartedActivity()) != null) {
            screen = Flow.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        StringBuilder shown = new StringBuilder();
        describe(screen.getWindow().getDecorView(), shown);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            shown.append("  [dialog] ").append(Flow.dialogText()).append('\n');
        }
        if (ShadowToast.getLatestToast() != null) {
            shown.append("  [toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + "\n" + shown);
    }

    /**
     * Walks the view tree depth first. A hidden view is skipped together with all its children.
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // This check comes before the ViewGroup branch because a Spinner is a ViewGroup. A spinner
        // with no selected row falls through to the plain walk of its children.
        if (view instanceof Spinner && ((Spinner) view).getSelectedView() != null) {
            out.append("  [spinner] ");
            describe(((Spinner) view).getSelectedView(), out);
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons and edit fields are TextViews too, so they print with their own class name.
            // Empty text prints the hint in parentheses, which is "(null)" when there is no hint.
            out.append("  [").append(view.getClass().getSimpleName()).append("] ")
                    .append(text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")").append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
