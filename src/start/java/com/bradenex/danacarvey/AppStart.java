package com.bradenex.danacarvey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;

import java.io.FileOutputStream;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start, not a test: Robolectric hosts the app. Starts the server stand-in seeded from
 * stubs/server/seed.json, points the app at it (api.url), launches the manifest's launcher intent,
 * prints the first screen and writes it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(Integer.getInteger("port", 0)).start();
        server.seed(new FileReader(System.getProperty("seed.file")));
        System.setProperty("api.url", server.apiUrl());
        System.setProperty("cloudinary.url", "cloudinary://key:secret@local?upload_prefix=" + server.uploadPrefix());

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        ViewPager pager = activity.findViewById(R.id.main_view_pager);
        Spinner spinner = activity.findViewById(R.id.toolbar_spn_category);
        System.out.println("App: " + activity.getTitle() + " (" + activity.getLocalClassName() + ") on " + server.apiUrl());
        System.out.println("Toolbar category: " + spinner.getSelectedItem());
        StringBuilder pages = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) pages.append(i == 0 ? "" : ", ").append(spinner.getItemAtPosition(i));
        System.out.println("Pages: " + pages + "; showing page " + pager.getCurrentItem());
        System.out.println("Posts on the server, newest first: " + server.postTitles());

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start-screen.png");
        server.stop();
    }
}
