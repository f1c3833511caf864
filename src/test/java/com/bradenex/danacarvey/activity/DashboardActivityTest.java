package com.bradenex.danacarvey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradenex.danacarvey.AppTestBase;
import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.api.DataApi;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.fragment.StatsFragment;
import com.bradenex.danacarvey.utility.CustomPreferences;
import com.google.gson.JsonObject;

import java.io.StringReader;
import java.lang.reflect.Field;

import org.junit.Test;

public class DashboardActivityTest extends AppTestBase {
    private String uid;

    // likes the post through the app's API, or comments on it when comment is given
    private void act(String post, String comment) throws Exception {
        JsonObject o = new JsonObject(), b = new JsonObject();
        o.addProperty("Token", CustomPreferences.getPreferences(Constants.PREF_TKN, ""));
        o.addProperty("UserId", uid);
        o.addProperty("BradenexId", post);
        DataApi.DataInterface api = new DataApi().getInterface();
        if (comment == null) {
            o.addProperty("UserAction", "like");
            b.add("action", o);
            api.userActions(b).execute();
        } else {
            o.addProperty("Comment", comment);
            b.add("comment", o);
            api.postComment(b).execute();
        }
    }

    private void follows(int from, int n, long date) {
        for (int i = from; i < from + n; i++) {
            server.addUser("u" + i, i + "@e.x", "pw");
            server.follow("fan", "u" + i, date + i);
        }
    }

    private static View page(DashboardActivity a, int i) {
        ViewPager p = a.findViewById(R.id.dashboard_view_pager);
        return ((Fragment) p.getAdapter().instantiateItem(p, i)).getView();
    }

    private static RecyclerView list(DashboardActivity a, int i) {
        return page(a, i).findViewById(R.id.dashboard_rv);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String row(DashboardActivity a, int page, int id) {
        return text(list(a, page).findViewHolderForAdapterPosition(0).itemView, id);
    }

    private static DashboardActivity open(String id, String name) {
        return launch(DashboardActivity.class, new Intent().putExtra(Constants.INTENT_UID, id).putExtra(Constants.INTENT_USER_NAME, name));
    }

    private static void scrollToEnd(RecyclerView rv, int expected) {
        rv.scrollBy(0, 100000);
        waitUntil(() -> rv.getAdapter().getItemCount() == expected);
    }

    @Test
    public void ownDashboardShowsActivityAndFollowsRefreshesAndPages() throws Exception {
        uid = signIn("fan");
        String first = server.addPost("News", "First story", "", "", "x", 1), second = server.addPost("News", "Second story", "", "", "x", 2);
        act(first, null);
        act(second, "Great read");
        server.addUser("ann", "ann@e.x", "pw");
        server.follow("ann", "fan", 1);
        follows(0, 31, 100);

        DashboardActivity a = open(uid, "fan");
        assertEquals("fan", text(a.getWindow().getDecorView(), R.id.dashboard_txt_name));
        assertEquals("First story", row(a, 0, R.id.item_dashboard_txt_title));
        assertEquals("Second story", row(a, 1, R.id.item_dashboard_txt_title));
        assertEquals("Great read", row(a, 1, R.id.item_dashboard_txt_content));
        assertEquals("ann", row(a, 2, R.id.item_dashboard_txt_title));
        assertEquals("u30", row(a, 3, R.id.item_dashboard_txt_title));
        assertEquals(30, list(a, 3).getAdapter().getItemCount());

        act(second, null);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page(a, 0).findViewById(R.id.dashboard_srl))).onRefresh();
        waitUntil(() -> list(a, 0).getAdapter().getItemCount() == 2);
        scrollToEnd(list(a, 3), 31);
    }

    @Test
    public void emptyTextNamesTheOwnerAndNextPageSkipsWholePages() {
        uid = signIn("fan");
        int[] own = {R.string.dashboard_no_like, R.string.dashboard_no_comment, R.string.dashboard_no_follower, R.string.dashboard_no_following},
                other = {R.string.user_no_like, R.string.user_no_comment, R.string.user_no_follower, R.string.user_no_following};
        DashboardActivity mine = open(uid, "fan"), hers = open("ann-id", "ann");
        for (int i = 0; i < 4; i++) {
            assertEquals(mine.getString(own[i]), text(page(mine, i), R.id.dashboard_txt_empty));
            assertEquals(hers.getString(other[i], "ann"), text(page(hers, i), R.id.dashboard_txt_empty));
            assertEquals(View.VISIBLE, page(mine, i).findViewById(R.id.dashboard_txt_empty).getVisibility());
            assertEquals(View.GONE, page(mine, i).findViewById(R.id.dashboard_srl).getVisibility());
        }

        follows(0, 31, 100);
        DashboardActivity a = open(uid, "fan");
        scrollToEnd(list(a, 3), 31);
        follows(31, 40, 0);
        // 31 held: skip = 30 * (30 / 30 + 1) = 60, so only the last 11 of 71 come
        scrollToEnd(list(a, 3), 42);
    }

    @Test
    public void adminsFirstPageShowsServerStatsOthersHaveNone() throws Exception {
        server.seed(new StringReader("{users:[{Username:ann},{Username:bob}],posts:[{Like:6}],stats:{Facebook:1234}}"));
        uid = signIn(Constants.APP_FILTER);
        String post = server.addPost("News", "Story", "", "", "x", 1);
        act(post, null);
        act(post, "Nice");
        ViewPager pager = launch(MainActivity.class, new Intent()).findViewById(R.id.main_view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        Fragment stats = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue(stats instanceof StatsFragment);
        View v = stats.getView();
        assertEquals("7", text(v, R.id.my_dashboard_tv_like));
        assertEquals("1", text(v, R.id.my_dashboard_tv_cmt));
        assertEquals("2", text(v, R.id.my_dashboard_tv_message));
        assertEquals("3", text(v, R.id.my_dashboard_tv_number));
        assertEquals("1,234", text(v, R.id.my_dashboard_tv_fb));
        assertEquals("0", text(v, R.id.my_dashboard_tv_tw));

        signIn("fan");
        pager = launch(MainActivity.class, new Intent()).findViewById(R.id.main_view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertFalse(pager.getAdapter().instantiateItem(pager, 0) instanceof StatsFragment);
    }
}
