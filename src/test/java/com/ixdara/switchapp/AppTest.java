package com.ixdara.switchapp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import io.paperdb.Paper;

/**
 * Every test runs under the one runner, with English chosen on the login screen before.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    @Before
    public void chooseEnglish() {
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
        Paper.book().write("language", "en");
    }
}
