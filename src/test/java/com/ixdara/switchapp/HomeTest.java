/*
 * Drives HomeActivity end to end through the shared Flow helpers. A fresh account lands on Home,
 * and either stubbed server answers or direct API posts change what it should show. Assertions
 * then read the views, dialogs, toasts, started intents and stored preferences. A reload is
 * provoked by calling pause and then resume through the instrumentation. openFromDrawer always
 * slides the drawer open before it taps a menu item. Stubbed answers are AutoCloseable and sit in
 * try-with-resources blocks, so each one ends before the steps that follow.
 */
package com.ixdara.switchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.ixdara.switchapp.Activity.ChangePassActivity;
import com.ixdara.switchapp.Activity.FindPinActivity;
import com.ixdara.switchapp.Activity.HomeActivity;
import com.ixdara.switchapp.Activity.LogInActivity;
import com.ixdara.switchapp.Utils.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Home and its drawer. */
public class HomeTest extends AppTest {

    /**
     * Polls until the balance view shows exactly the given grouped text, because the balance
     * arrives after the screen is already up.
     */
    private static void waitForBalance(Activity home, String balance) {
        Flow.waitFor(() -> balance.equals(Flow.text(home, R.id.balance_coin)));
    }

    /** Taps the menu icon; the frames that the host draws move the drawer in. */
    private static void openDrawer(HomeActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        Flow.click(home, R.id.im_navigation);
        // Runs at most 20 frames of 50 ms, so one second of main-looper time. computeScroll
        // advances the drawer's slide animation, and the loop stops early once the END-side drawer
        // reports open.
        for (int frame = 0; frame < 20 && !drawer.isDrawerOpen(GravityCompat.END); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        // Fails here, rather than at a later click, if the drawer never opened.
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
    }

    /**
     * Opens the drawer, taps the item and returns the activity it started, checked to be of the
     * given type.
     */
    private static Activity openFromDrawer(HomeActivity home, int item, Class<? extends Activity> type) {
        openDrawer(home);
        Flow.click(home, item);
        return Flow.openNext(home, type);
    }

    @Test
    public void homeShowsTheGroupedBalanceAndHistoryAndRefreshesOnResume() throws Exception {
        // Clearing the property in finally keeps later accounts at their default opening balance,
        // even if account creation throws.
        System.setProperty("stubs.openingBalance", "1234567.25");
        HomeActivity home;
        try {
            home = Flow.newAccountAtHome();
        } finally {
            System.clearProperty("stubs.openingBalance");
        }
        // 1234567.25 is shown grouped by thousands with its fraction kept: 1,234,567.25.
        waitForBalance(home, "1,234,567.25");
        RecyclerView list = home.findViewById(R.id.lv_transaction);
        Flow.waitFor(() -> list.getAdapter() != null);
        // A brand-new account has no history entries yet.
        assertEquals(0, list.getAdapter().getItemCount());

        JsonObject other = Flow.joinAndGetLogin(Flow.newMemberId());
        String addr = SharedPrefManager.getInstance(home).getStringExtra("USER_ADDR");
        // Another member sends 100.5 SWITCH to this account's stored address straight through the
        // API, so Home can only learn of it by reloading.
        Flow.post("send_coin_api", "user_id=" + other.get("user_id").getAsString() + "&user_no="
                + other.get("user_no").getAsString() + "&coin_no=SWITCH&addr=" + addr + "&amount=100.5");
        // Pause then resume must reload both balance and list: 1234567.25 + 100.5 gives
        // 1,234,667.75.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        waitForBalance(home, "1,234,667.75");
        // Looks the list up afresh on every poll; the single new entry must be labelled as
        // received.
        Flow.waitFor(() -> ((RecyclerView) home.findViewById(R.id.lv_transaction)).getAdapter().getItemCount() == 1);
        TextView type = ((RecyclerView) home.findViewById(R.id.lv_transaction)).getChildAt(0).findViewById(R.id.tv_type);
        assertEquals(home.getString(R.string.receive), type.getText().toString());
    }

    @Test
    public void serverFailuresKeepHomeRunningWithOneDialogThatCloses() throws Exception {
        // Runs background tasks inline, so both failed requests have been handled before
        // newAccountAtHome returns.
        Flow.runTasksInPlace();
        HomeActivity home;
        // Balance answers 503 with an empty body and history answers 500 with an error page, so
        // both calls fail on the same start.
        try (AutoCloseable noBalance = Flow.answer("/balance_api", 503, "");
             AutoCloseable noHistory = Flow.answer("/history_api", 500, Flow.ERROR_PAGE)) {
            home = Flow.newAccountAtHome();
            assertEquals(home.getString(R.string.failInternet), Flow.dialogText());
            // The two failures share a single dialog: exactly one is showing, and confirming it
            // leaves none showing.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
            Flow.confirmDialog();
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        }
        // An unreadable balance on a later resume must not close Home; after the main looper
        // idles, Home is still not finishing.
        try (AutoCloseable unreadable = Flow.answer("/balance_api", 500, Flow.ERROR_PAGE)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(home.isFinishing());
        }
    }

    @Test
    public void anExceptionAnswerWipesTheStoredUserAndGoesBackToTheStart() throws Exception {
        // Stores a real member id together with a unique id of 0; this stale pairing is what draws
        // the exception answer.
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.putStringExtra("USER_ID", Flow.joinAndGetLogin(Flow.newMemberId()).get("user_id").getAsString());
        prefs.putStringExtra("USER_UNIQUE_ID", "0");
        // Built directly rather than through login, so the stale preferences are all that Home has
        // to go on.
        HomeActivity stale = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Flow.openNext(stale, MainActivity.class);
        // Home sends the user to MainActivity, finishes, and clears the stored id.
        assertTrue(stale.isFinishing());
        assertNull(prefs.getStringExtra("USER_ID"));
    }

    @Test
    public void changePasswordStoresTheNewOneHomeShowsTheMessageAndItHoldsAtLogin() throws Exception {
        HomeActivity home = Flow.newAccountAtHome();
        Activity change = openFromDrawer(home, R.id.change_password, ChangePassActivity.class);
        // The current password is read from the preferences that the account setup stored.
        String old = SharedPrefManager.getInstance(home).getStringExtra("USER_PASS");
        Flow.type(change, R.id.edit_current_password, old);
        Flow.type(change, R.id.new_password, "fresh");
        Flow.type(change, R.id.edit_confirm_password, "fresh");
        Flow.click(change, R.id.btn_change);
        assertEquals(change.getString(R.string.password_change_success), Flow.dialogText());
        Flow.confirmDialog();

        // The new password replaces the stored one, and the screen reports RESULT_OK back to Home.
        assertEquals("fresh", SharedPrefManager.getInstance(home).getStringExtra("USER_PASS"));
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // Delivering that result to Home is what makes Home show the success toast.
        Flow.returnResult(home, change);
        assertEquals("Change Password success", ShadowToast.getTextOfLatestToast());

        // A fresh login screen logs straight in without typing, which works only if it fills its
        // form from the stored id and the new password.
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        Flow.click(login, R.id.btn_login);
        Flow.openNext(login, HomeActivity.class);
    }

    @Test
    public void changePasswordRefusesInOrderThenShowsTheServersRefusals() throws Exception {
        Activity change = openFromDrawer(Flow.newAccountAtHome(), R.id.change_password, ChangePassActivity.class);
        String old = SharedPrefManager.getInstance(change).getStringExtra("USER_PASS");
        // Each row holds the current, new and confirm fields, then the string resource name of the
        // expected dialog. Rows follow the order of the checks, so each row passes every earlier
        // check. A wrong current password is refused only once new and confirm agree. The last row
        // differs from an accepted entry only by a trailing space in confirm.
        String[][] steps = {
                {"", "", "", "requied_old_password"},
                {old, "", "", "requied_new_password"},
                {old, "new1", "new2", "requied_confirm_password"},
                {"wrong", "new1", "new1", "required_pass1"},
                {old, "new1", "new1 ", "required_pass2"},
        };
        // Field ids in the same order as the row columns.
        int[] fields = {R.id.edit_current_password, R.id.new_password, R.id.edit_confirm_password};
        Flow.expectRefusals(change, R.id.btn_change, fields, steps);

        // a second tap while the first one's dialog is open sends nothing
        Flow.runTasksInPlace();
        // Emptying the current password makes the tap fail the first check, so its dialog stays
        // open when the second tap comes.
        Flow.type(change, R.id.edit_current_password, "");
        Flow.click(change, R.id.btn_change);
        Flow.click(change, R.id.btn_change);
        // Only the first check's dialog is up, and confirming it must leave nothing else open.
        assertEquals(change.getString(R.string.requied_old_password), Flow.dialogText());
        Flow.confirmDialog();
        // A server error page during the change is reported as the internet-failure message.
        try (AutoCloseable failing = Flow.answer("/member/change_api", 500, Flow.ERROR_PAGE)) {
            Flow.expectRefusals(change, R.id.btn_change, fields, new String[][]{{old, "new1", "new1", "failInternet"}});
        }
        // After all the refusals the stored password is still the old one.
        assertEquals(old, SharedPrefManager.getInstance(change).getStringExtra("USER_PASS"));
    }

    @Test
    public void findPinShowsTheUnderConstructionToastForBothRequests() throws Exception {
        Activity findPin = openFromDrawer(Flow.newAccountAtHome(), R.id.find_pin_number, FindPinActivity.class);
        String construction = findPin.getString(R.string.construction);
        // Both request buttons give the same under-construction toast; resetting first makes sure
        // the toast read is the one this click made.
        for (int button : new int[]{R.id.reque_1, R.id.reque_2}) {
            ShadowToast.reset();
            Flow.click(findPin, button);
            assertEquals(construction, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareSendsTheStoreLinkThroughTheChooser() throws Exception {
        HomeActivity home = Flow.newAccountAtHome();
        Flow.click(home, R.id.layout_share);
        // The share goes through a chooser whose wrapped intent carries the store link as its text
        // and the app name as both subject and title.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.ixdara.switchapp", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("SwitchApp", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("SwitchApp", share.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void logoutWipesTheStoredDataAndGoesBackToTheStart() throws Exception {
        HomeActivity home = Flow.newAccountAtHome();
        openDrawer(home);
        // Logout starts MainActivity, finishes Home, and removes both the stored id and the stored
        // password.
        Flow.click(home, R.id.logout);
        Flow.openNext(home, MainActivity.class);
        assertTrue(home.isFinishing());
        assertNull(SharedPrefManager.getInstance(home).getStringExtra("USER_ID"));
        assertNull(SharedPrefManager.getInstance(home).getStringExtra("USER_PASS"));
    }
}
