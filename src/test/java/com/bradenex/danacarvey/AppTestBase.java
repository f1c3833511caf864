package com.bradenex.danacarvey;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.utility.CustomPreferences;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Runs each test against a fresh server stand-in that the app is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() {
        server = new StubServer(0).start();
        System.setProperty("api.url", server.apiUrl());
        System.setProperty("cloudinary.url", "cloudinary://key:secret@local?upload_prefix=" + server.uploadPrefix());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (server answers arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Lets pending server answers arrive and be handled. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Signs the named user in as a finished login would store it; returns the user id. */
    protected String signIn(String name) {
        String uid = server.addUser(name, name + "@example.com", "secret1");
        CustomPreferences.setPreferences(Constants.PREF_TKN, server.token(name));
        CustomPreferences.setPreferences(Constants.PREF_UID, uid);
        CustomPreferences.setPreferences(Constants.PREF_USERNAME, name);
        return uid;
    }

    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        settle();
        return started;
    }
}
