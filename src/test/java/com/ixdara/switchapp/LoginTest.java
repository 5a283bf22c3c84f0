/*
 * Exercises LogInActivity and SignUpActivity under Robolectric: the language choice, the sign-up
 * form and its checks, and login against the test server. Each test builds a fresh login screen
 * with openLogin. Sign-up is reached through its button and hands the new id and password back to
 * the login form as an activity result. Validation tests feed rows of field values through
 * Flow.expectRefusals, then provoke server-side refusals with real or stubbed answers.
 */
package com.ixdara.switchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.ixdara.switchapp.Activity.HomeActivity;
import com.ixdara.switchapp.Activity.LogInActivity;
import com.ixdara.switchapp.Activity.SignUpActivity;
import com.ixdara.switchapp.Utils.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.paperdb.Paper;

/** Language, sign up and log in, on the login screen. */
public class LoginTest extends AppTest {

    private LogInActivity openLogin() {
        return Robolectric.buildActivity(LogInActivity.class).setup().get();
    }

    @Test
    public void theSpinnerSwitchesTheScreensToKorean() {
        LogInActivity login = openLogin();
        ((Spinner) login.findViewById(R.id.spinner)).setSelection(1);
        // Picking the second spinner entry restarts the login screen; the restarted screen shows
        // the Korean label, and so does a sign-up screen opened from it.
        LogInActivity korean = Flow.openNext(login, LogInActivity.class);
        assertEquals("로그인", Flow.text(korean, R.id.btn_login));
        korean.findViewById(R.id.btn_sign_up).performClick();
        SignUpActivity signUp = Flow.openNext(korean, SignUpActivity.class);
        assertEquals("회원가입", Flow.text(signUp, R.id.btn_sign_up));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void aKoreanDeviceStartsInKorean() {
        // Clears the stored language, so the ko-KR device locale alone decides.
        Paper.book().destroy();
        LogInActivity first = openLogin();
        // The first screen restarts itself after picking Korean from the locale, and it stores
        // "kr" as the language.
        LogInActivity login = Flow.openNext(first, LogInActivity.class);
        assertEquals("로그인", Flow.text(login, R.id.btn_login));
        assertEquals("kr", Paper.book().read("language"));
    }

    private SignUpActivity openSignUp(LogInActivity login) {
        login.findViewById(R.id.btn_sign_up).performClick();
        return Flow.openNext(login, SignUpActivity.class);
    }

    /**
     * The form's field ids, in the column order of the steps rows and of fill's arguments.
     */
    private static final int[] FORM = {R.id.id_sign_up, R.id.password_signup, R.id.password_confirm_signup,
            R.id.email_signup, R.id.pin_number_signup, R.id.pin_confirm_signup};

    /**
     * values needs at least FORM.length entries; any extra ones are ignored.
     */
    private static void fill(Activity signUp, String... values) {
        for (int i = 0; i < FORM.length; i++) {
            Flow.type(signUp, FORM[i], values[i]);
        }
    }

    @Test
    public void signUpBringsTheNewIdAndPasswordBackToTheLoginForm() {
        LogInActivity login = openLogin();
        SignUpActivity signUp = openSignUp(login);
        String id = Flow.newMemberId();
        // The mail is built from the new id, so each run registers a distinct address.
        fill(signUp, id, "secret", "secret", id + "@mail.example", "2468", "2468");
        ((CheckBox) signUp.findViewById(R.id.checkbox_signup)).setChecked(true);
        Flow.click(signUp, R.id.btn_sign_up);
        assertEquals(signUp.getString(R.string.sign_up_success), Flow.dialogText());
        Flow.confirmDialog();

        // Sign-up reports RESULT_OK; delivering the result back fills the login fields with the
        // new id and password.
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        Flow.returnResult(login, signUp);
        assertEquals(id, Flow.text(login, R.id.id_login));
        assertEquals("secret", Flow.text(login, R.id.password_login));
    }

    @Test
    public void signUpChecksTheFormInOrderThenShowsTheServersRefusal() throws Exception {
        SignUpActivity signUp = openSignUp(openLogin());
        String id = Flow.newMemberId();
        // Each row holds the six form values, then the expected message's string resource name.
        // Rows follow the order of the checks, so each one passes all earlier checks. The last row
        // shows that the unticked terms box is checked only after the whole form.
        String[][] steps = {
                {"", "", "", "", "", "", "login_fail_id"},
                {id, "", "", "", "", "", "login_fail_password"},
                {id, "secret", "other", "", "", "", "required_confirm_password"},
                {id, "secret", "secret", "", "", "", "required_mail"},
                {id, "secret", "secret", "a@b.example", "", "", "required_pin"},
                {id, "secret", "secret", "a@b.example", "1234", "4321", "required_pin_confirm"},
                {id, "secret", "secret", "a@b.example", "1234", "1234", "checkbox_fail"},
        };
        Flow.expectRefusals(signUp, R.id.btn_sign_up, FORM, steps);
        ((CheckBox) signUp.findViewById(R.id.checkbox_signup)).setChecked(true);
        // With the box ticked the form passes every local check, so the remaining refusals come
        // from the server. An id of 12ab is rejected as invalid, a mail without an at sign as
        // duplicate or invalid, and a join answer of 100 as a failed registration.
        fill(signUp, "12ab", "secret", "secret", "a@b.example", "1234", "1234");
        Flow.click(signUp, R.id.btn_sign_up);
        assertEquals("Invalid member ID", Flow.dialogText());
        Flow.confirmDialog();
        fill(signUp, id, "secret", "secret", "no-at-sign", "1234", "1234");
        Flow.click(signUp, R.id.btn_sign_up);
        assertEquals("Duplicate or invalid mail", Flow.dialogText());
        Flow.confirmDialog();
        try (AutoCloseable failing = Flow.answer("/member/join_api", 200, "100")) {
            fill(signUp, id, "secret", "secret", "a@b.example", "1234", "1234");
            Flow.click(signUp, R.id.btn_sign_up);
            assertEquals("Fail to register member", Flow.dialogText());
        }
        // None of these refusals closes the sign-up screen.
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void logInStoresTheUserOpensHomeAndFillsTheFormNextTime() throws Exception {
        // Registers the member directly, so only the login path is under test.
        String id = Flow.newMemberId();
        Flow.join(id, "pass1");
        LogInActivity login = openLogin();
        Flow.type(login, R.id.id_login, id);
        Flow.type(login, R.id.password_login, "pass1");
        Flow.click(login, R.id.btn_login);
        Flow.openNext(login, HomeActivity.class);

        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        // Login stores the id and number under the SWITCH coin, along with the wallet address.
        assertEquals(id, SharedPrefManager.getId("SWITCH"));
        assertNotNull(SharedPrefManager.getNo("SWITCH"));
        assertNotNull(prefs.getStringExtra("USER_ADDR"));
        // A second login screen fills its form from the stored id and password.
        LogInActivity again = openLogin();
        assertEquals(id, Flow.text(again, R.id.id_login));
        assertEquals("pass1", Flow.text(again, R.id.password_login));
    }

    @Test
    public void logInRefusesEmptyFieldsAnUnknownIdAndAWrongPassword() throws Exception {
        String id = Flow.newMemberId();
        Flow.join(id, "pass1");
        LogInActivity login = openLogin();
        // Rows are id, password, expected message. An id never joined gives check_login_2; a
        // joined id with a wrong password gives check_login_3.
        String[][] steps = {
                {"", "", "login_fail_id"},
                {id, "", "login_fail_password"},
                {Flow.newMemberId(), "pass1", "check_login_2"},
                {id, "wrong", "check_login_3"},
        };
        Flow.expectRefusals(login, R.id.btn_login, new int[]{R.id.id_login, R.id.password_login}, steps);
        // A server error page is reported as the internet-failure message.
        try (AutoCloseable failing = Flow.answer("/member/login_api", 500, Flow.ERROR_PAGE)) {
            Flow.expectRefusals(login, R.id.btn_login, new int[]{R.id.id_login, R.id.password_login},
                    new String[][]{{id, "pass1", "failInternet"}});
        }
        // None of the refused attempts started another screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
