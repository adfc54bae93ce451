package com.rallevel.yzg;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rallevel.yzg.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start (README): the launcher screen, then the screen it leads to, and what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsAtLoginWithoutAStoredLogin() throws Exception {
        App.backend();
        Activity screen = App.start();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Shows: " + App.texts(screen));
        assertTrue(screen instanceof LoginActivity);
    }
}
