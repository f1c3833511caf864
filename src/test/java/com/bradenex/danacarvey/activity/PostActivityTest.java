/*
 * Robolectric tests for writing a post in PostActivity and sending it through MediaUploadService
 * to the test server. The helpers are used in order: pick answers the add button's chooser with a
 * file, upload types the text, presses upload and captures the service intent the activity starts,
 * and posted runs that service by hand and reads the post back through DataApi. The activity only
 * starts the service, so nothing reaches the server until posted is called. Native graphics mode
 * lets real bitmaps be encoded for previews and compared byte for byte.
 */
package com.bradenex.danacarvey.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradenex.danacarvey.AppTestBase;
import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.api.DataApi;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.entity.BradeNexEntity;
import com.bradenex.danacarvey.service.MediaUploadService;
import com.bradenex.danacarvey.utility.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostActivityTest extends AppTestBase {
    /**
     * The activity under test, shared by the helpers; each test assigns it before calling them.
     */
    private PostActivity act;

    /**
     * Writes a 2x2 PNG, creating parent folders first, so each pick points at a real image file
     * that can be decoded.
     */
    private static File write(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    // picks the option in the dialog the button opens and answers the started pick with the file
    private void pick(int button, int option, File file) {
        act.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        settle();
        // The chooser itself is never run: the pending request's own intent is answered with
        // RESULT_OK and the file URI, as a picker would return it.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    private Intent upload(String text) {
        ((EditText) act.findViewById(R.id.post_edt_feed)).setText(text);
        act.findViewById(R.id.post_btn_upload).performClick();
        settle();
        // Returns null when the activity started no service, which is how the blank-text case is
        // detected.
        return shadowOf(act).getNextStartedService();
    }

    private BradeNexEntity posted(Intent service, String title) throws Exception {
        // startCommand(0, 1) runs the upload with flags 0 and start id 1; the upload completes
        // asynchronously, so the server is polled until the title appears.
        Robolectric.buildService(MediaUploadService.class, service).create().startCommand(0, 1);
        waitUntil(() -> server.postTitles().contains(title));
        // Fetches up to 30 posts from offset 0 and matches on text, returning null if no post has
        // that text.
        for (BradeNexEntity p : new DataApi().getInterface().getBradenex("", 30, 0).execute().body())
            if (p.getText().equals(title)) return p;
        return null;
    }

    @Test
    public void postWithPictureUploadsItReportsProgressAndReachesTheFeed() throws Exception {
        signIn("fan");
        act = launch(PostActivity.class, new Intent());
        EditText edt = act.findViewById(R.id.post_edt_feed);
        TextView counter = act.findViewById(R.id.post_tv_remaining);
        View preview = act.findViewById(R.id.post_imv_preview), close = act.findViewById(R.id.post_btn_close);
        // The counter shows typed length over a 140 limit; 150 typed characters are cut to 140,
        // giving "140/140".
        assertEquals("0/140", counter.getText().toString());
        edt.setText("x".repeat(150));
        assertEquals("140/140", counter.getText().toString());

        File picked = write(new File(act.getCacheDir(), "picked.png"));
        pick(R.id.post_btn_add, R.id.image_options_tv_picture, picked);
        assertNotNull(((ImageView) preview).getDrawable());
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        // The preview's tag holds the path that will be uploaded, and closing clears both views
        // and the tag.
        assertEquals(picked.getPath(), preview.getTag());
        close.performClick();
        settle();
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        assertNull(preview.getTag());

        // the camera's result as it comes (starting the camera needs the media scanner Robolectric lacks)
        File photo = write(new File(Utilities.createFile(act, "image.jpg", false).getPath()));
        // Request code 102 with null data: the activity takes the photo from the fixed path
        // written above, not from the result intent.
        act.onActivityResult(102, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(photo.getPath(), preview.getTag());

        Intent service = upload("My post");
        assertTrue(act.isFinishing());
        launch(MainActivity.class, new Intent());
        BradeNexEntity post = posted(service, "My post");
        waitUntil(() -> ShadowToast.showedToast("Post success"));
        assertTrue(ShadowToast.showedToast("Media is uploading") && ShadowToast.showedToast("Posting"));
        // The later photo replaced the closed pick and is uploaded as the post's image byte for
        // byte, with the media field left empty.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), new URL(post.getImage()).openStream().readAllBytes());
        assertEquals("", post.getMedia());
    }

    @Test
    public void videoGoesAsMediaTextAloneAndFailedUploadPostWithoutMediaEmptyTextStays() throws Exception {
        signIn("fan");
        act = launch(PostActivity.class, new Intent());
        // Text that is only whitespace starts no service and keeps the activity open.
        assertNull(upload("  "));
        assertFalse(act.isFinishing());
        BradeNexEntity plain = posted(upload("Plain"), "Plain");
        // A text-only post has both image and media empty, so their concatenation is "".
        assertEquals("", plain.getImage() + plain.getMedia());

        act = launch(PostActivity.class, new Intent());
        File clip = write(new File(act.getCacheDir(), "clip.mp4"));
        pick(R.id.post_btn_add, R.id.image_options_tv_video, clip);
        // A video pick shows the video preview instead of the image one.
        assertEquals(View.VISIBLE, act.findViewById(R.id.post_vv_preview).getVisibility());
        BradeNexEntity video = posted(upload("Clip"), "Clip");
        assertEquals("", video.getImage());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), new URL(video.getMedia()).openStream().readAllBytes());

        // the camera app saves its video in the media store and hands back the item's content URI
        act = launch(PostActivity.class, new Intent());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "camera.mp4");
        Uri captured = act.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = act.getContentResolver().openOutputStream(captured)) {
            out.write("camera video".getBytes());
        }
        // The same request code 102, now with a content URI in the data: the activity takes the
        // video from that URI instead of the fixed photo path.
        act.onActivityResult(102, Activity.RESULT_OK, new Intent().setData(captured));
        BradeNexEntity recorded = posted(upload("Recorded"), "Recorded");
        // The uploaded media holds exactly the bytes written through the content resolver.
        assertEquals("camera video", new String(new URL(recorded.getMedia()).openStream().readAllBytes()));

        // A service intent built by hand with a path that does not exist and an empty type: the
        // media upload fails, but the post is still made, with no image or media.
        BradeNexEntity lost = posted(new Intent().putExtra(Constants.INTENT_UPLOAD_PATH, "/no/such.jpg")
                .putExtra(Constants.INTENT_UPLOAD_TYPE, "").putExtra(Constants.INTENT_UPLOAD_TITLE, "Lost"), "Lost");
        assertEquals("", lost.getImage() + lost.getMedia());
    }
}
