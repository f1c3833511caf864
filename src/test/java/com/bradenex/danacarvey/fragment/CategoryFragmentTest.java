/*
 * Robolectric tests for the category feed pages held in MainActivity's view pager, run against the
 * test base's post server. feed gets a page's fragment through the pager adapter and waits until
 * its list holds the given number of post rows plus one extra item. row, text, touch and next then
 * read rows, send touch events and read the activity the last action started. Buttons inside a row
 * respond to a single ACTION_DOWN, while opening an article takes a down and an up on the list
 * itself. Post times are set relative to now, so their order is known. The tests cover ordering,
 * paging, likes, deletion, sharing, media playback and comment counts.
 */
package com.bradenex.danacarvey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bradenex.danacarvey.AppTestBase;
import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.activity.AccountActivity;
import com.bradenex.danacarvey.activity.ArticleActivity;
import com.bradenex.danacarvey.activity.MainActivity;
import com.bradenex.danacarvey.activity.MediaActivity;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.entity.BradeNexEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CategoryFragmentTest extends AppTestBase {
    /**
     * Captured once per test instance, so posts can be given ages such as one or two hours before
     * it.
     */
    private final long now = System.currentTimeMillis();
    private MainActivity act;

    private RecyclerView feed(int page, int rows) {
        ViewPager pager = act.findViewById(R.id.main_view_pager);
        // instantiateItem hands back the page's fragment, whose list is read without swiping to
        // that page.
        RecyclerView rv = ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView().findViewById(R.id.category_rv);
        // rows + 1 because the adapter holds one item beyond the posts; for example, 3 posts give
        // a count of 4.
        waitUntil(() -> rv.getAdapter().getItemCount() == rows + 1);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action) {
        // A single event at (5, 5) with down and event times of 0; settle then lets whatever the
        // touch posted run.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        settle();
    }

    private Intent next() {
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void feedListsCategoryNewestFirstAndTapOpensArticle() {
        // Page 0 mixes all categories and page 1 holds only News; the posts are 2 hours, 1 hour
        // and 1 minute old, so the newest comes first.
        server.addPost("News", "Old news", "", "", "sam", now - 7_200_000);
        server.addPost("News", "New news", "", "", "sam", now - 3_600_000);
        server.addPost("Videos", "Clip", "", "", "kim", now - 60_000);
        act = launch(MainActivity.class, new Intent());

        RecyclerView all = feed(0, 3);
        assertEquals("Clip", text(row(all, 0), R.id.category_item_title));
        assertEquals("New news", text(row(all, 1), R.id.category_item_title));
        // The info line ends with the author's handle.
        assertTrue(text(row(all, 0), R.id.category_item_info).endsWith("by @kim"));
        assertEquals("0", text(row(all, 0), R.id.category_item_btn_like));
        assertEquals("0", text(row(all, 0), R.id.category_item_btn_cmt));
        int width = act.getResources().getDisplayMetrics().widthPixels;
        assertEquals(View.VISIBLE, row(all, 0).getVisibility());
        // Only the newest row is enlarged: it is as tall as the screen is wide and its image
        // height is set to that width, while the next row's image keeps the list_min_height
        // dimension.
        assertEquals(width, row(all, 0).getHeight());
        assertEquals(width, row(all, 0).findViewById(R.id.category_item_image_view).getLayoutParams().height);
        assertEquals(act.getResources().getDimensionPixelSize(R.dimen.list_min_height),
                row(all, 1).findViewById(R.id.category_item_image_view).getLayoutParams().height);

        RecyclerView news = feed(1, 2);
        assertEquals("New news", text(row(news, 0), R.id.category_item_title));
        assertEquals("Old news", text(row(news, 1), R.id.category_item_title));

        // A down then an up on the list at (5, 5), inside the first row, opens that row's post,
        // passed serialized under INTENT_ARTICLE.
        touch(all, MotionEvent.ACTION_DOWN);
        touch(all, MotionEvent.ACTION_UP);
        Intent article = next();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("Clip", ((BradeNexEntity) article.getSerializableExtra(Constants.INTENT_ARTICLE)).getText());
    }

    @Test
    public void feedLoadsNextPageAtTheEnd() {
        // QUERY_LIMIT + 5 Fans posts, one second apart: the first load shows QUERY_LIMIT of them,
        // and scrolling to the end loads the remaining 5 onto page 3.
        for (int i = 0; i < Constants.QUERY_LIMIT + 5; i++) server.addPost("Fans", "Fan " + i, "", "", "fan", now - i * 1000L);
        act = launch(MainActivity.class, new Intent());
        RecyclerView fans = feed(3, Constants.QUERY_LIMIT);
        fans.scrollBy(0, 1_000_000);
        feed(3, Constants.QUERY_LIMIT + 5);
        // Every server post appears exactly once across both loads, with the one extra item still
        // accounted for.
        assertEquals(server.postTitles().size(), fans.getAdapter().getItemCount() - 1);
    }

    @Test
    public void likeCountsOnceAndAsksSignedOutUsersToSignIn() {
        String id = server.addPost("News", "Likeable", "", "", "sam", now);
        act = launch(MainActivity.class, new Intent());
        View first = row(feed(0, 1), 0);

        // While signed out, the like button opens a dialog whose positive button starts
        // AccountActivity.
        touch(first.findViewById(R.id.category_item_btn_like), MotionEvent.ACTION_DOWN);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(AccountActivity.class.getName(), next().getComponent().getClassName());

        signIn("fan");
        // An ordinary user's delete button is INVISIBLE, so it still takes up its space.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.category_item_btn_del).getVisibility());
        touch(first.findViewById(R.id.category_item_btn_like), MotionEvent.ACTION_DOWN);
        // The row is looked up again after the like because the list may rebind it; a second like
        // keeps the count at 1, and the server records a single like.
        waitUntil(() -> text(row(feed(0, 1), 0), R.id.category_item_btn_like).equals("1"));
        touch(row(feed(0, 1), 0).findViewById(R.id.category_item_btn_like), MotionEvent.ACTION_DOWN);
        assertEquals("1", text(row(feed(0, 1), 0), R.id.category_item_btn_like));
        assertEquals(1, server.likes(id));
    }

    @Test
    public void adminDeletesPost() {
        String id = server.addPost("News", "Unwanted", "", "", "sam", now);
        server.addPost("News", "Kept", "", "", "sam", now - 1000);
        // Signing in under the name Constants.APP_FILTER is what shows the delete button.
        signIn(Constants.APP_FILTER);
        act = launch(MainActivity.class, new Intent());
        // Page 1 holds both News posts; deleting the newest leaves one row, "Kept", and removes
        // the post from the server.
        RecyclerView all = feed(1, 2);
        View delete = row(all, 0).findViewById(R.id.category_item_btn_del);
        assertEquals(View.VISIBLE, delete.getVisibility());
        touch(delete, MotionEvent.ACTION_DOWN);
        feed(1, 1);
        assertEquals("Kept", text(row(all, 0), R.id.category_item_title));
        assertFalse(server.hasPost(id));
    }

    @Test
    public void shareOffersEachServiceWithThePostLink() throws Exception {
        String id = server.addPost("News", "Share me", "", "", "sam", now);
        act = launch(MainActivity.class, new Intent());
        ComponentName twitter = new ComponentName(Constants.PACKAGE_TWITTER, "Composer");
        // Registers an activity in the PACKAGE_TWITTER package that accepts plain-text sends, so
        // the share dialog's entry for that app has somewhere to go.
        shadowOf(act.getPackageManager()).addActivityIfNotPresent(twitter);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(act.getPackageManager()).addIntentFilterForActivity(twitter, send);
        // The post's share link, plus its URL-encoded form, which the web share entries insert
        // into their formatted addresses.
        String link = "http://www.newsapp-site.example/hdl/" + id;
        String encoded = "http%3A%2F%2Fwww.newsapp-site.example%2Fhdl%2F" + id;
        View share = row(feed(0, 1), 0).findViewById(R.id.category_item_btn_share);

        int[] entries = {R.id.share_facebook, R.id.share_linkedin, R.id.share_hub, R.id.share_twitter};
        // The third format also takes the title, form-encoded with + for the space; null marks the
        // app entry, which is checked by package and EXTRA_TEXT instead of by URL.
        String[] expected = {String.format(Constants.URL_SHARE_WITH_FACEBOOK, encoded),
                String.format(Constants.URL_SHARE_WITH_LINKED_IN, encoded),
                String.format(Constants.URL_SHARE_WITH_SCUTIFY, "Share+me", encoded), null};
        for (int i = 0; i < entries.length; i++) {
            // Each entry is chosen from a newly opened dialog and checked through the one activity
            // it starts.
            touch(share, MotionEvent.ACTION_DOWN);
            ShadowDialog.getLatestDialog().findViewById(entries[i]).performClick();
            Intent intent = next();
            if (expected[i] != null) {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(expected[i], intent.getDataString());
            } else {
                assertEquals(Constants.PACKAGE_TWITTER, intent.getPackage());
                assertEquals(link, intent.getStringExtra(Intent.EXTRA_TEXT));
            }
        }
    }

    @Test
    public void playShowsEachMediaKind() {
        // A watch-page video link shows the play button and opens MediaActivity in sensor
        // landscape, loading an embed page for the same video id.
        server.addPost("Videos", "Clip", "", "https://www.youtube.com/watch?v=abc123", "sam", now);
        act = launch(MainActivity.class, new Intent());
        View play = row(feed(0, 1), 0).findViewById(R.id.category_item_btn_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        touch(play, MotionEvent.ACTION_DOWN);
        MediaActivity youTube = launch(MediaActivity.class, next());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, youTube.getRequestedOrientation());
        WebView web = youTube.findViewById(R.id.media_web_view);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("youtube.com/embed/abc123"));

        // A direct .mp4 link plays in the VideoView, with the web view hidden.
        MediaActivity video = launch(MediaActivity.class, new Intent().putExtra(Constants.INTENT_MEDIA, "http://h/v.mp4"));
        assertEquals(View.GONE, video.findViewById(R.id.media_web_view).getVisibility());
        assertEquals("http://h/v.mp4", shadowOf((VideoView) video.findViewById(R.id.media_vv)).getVideoPath());

        // Other media, here an .mp3, loads into a square web view as the src of the HTML it is
        // given.
        MediaActivity other = launch(MediaActivity.class, new Intent().putExtra(Constants.INTENT_MEDIA, "http://h/song.mp3"));
        WebView square = other.findViewById(R.id.media_web_view);
        assertEquals(square.getLayoutParams().width, square.getLayoutParams().height);
        assertTrue(shadowOf(square).getLastLoadDataWithBaseURL().data.contains("src=\"http://h/song.mp3\""));
    }

    @Test
    public void commentAddedInArticleShowsInFeedCount() {
        server.addPost("News", "Talk about it", "", "", "sam", now);
        signIn("fan");
        act = launch(MainActivity.class, new Intent());
        touch(row(feed(0, 1), 0).findViewById(R.id.category_item_btn_cmt), MotionEvent.ACTION_DOWN);
        Intent request = next();
        ArticleActivity article = launch(ArticleActivity.class, request);
        assertEquals("Talk about it", ((TextView) article.findViewById(R.id.article_txt_title)).getText().toString());
        ListView comments = article.findViewById(R.id.article_lv_comments);
        EditText edit = article.findViewById(R.id.article_edt_comment);
        // The blank comment is not sent, so two comments reach the list, the newest ("Second")
        // first along with its author's name.
        for (String comment : new String[]{"First!", "  ", "Second"}) {
            edit.setText(comment);
            article.findViewById(R.id.article_btn_send).performClick();
            settle();
        }
        waitUntil(() -> comments.getAdapter().getCount() == 2);
        assertTrue(comments.getAdapter().getItem(0).toString().contains("Second"));
        assertTrue(comments.getAdapter().getItem(0).toString().contains("fan"));

        // The article's result is delivered back to MainActivity for the original request, after
        // which the feed row shows the new count of 2.
        article.finish();
        shadowOf(act).receiveResult(request, Activity.RESULT_OK, shadowOf(article).getResultIntent());
        settle();
        assertEquals("2", text(row(feed(0, 1), 0), R.id.category_item_btn_cmt));
    }
}
