/*
 * Robolectric tests that drive MainActivity, and the SearchActivity it opens, through the test
 * base's launch, settle, signIn and waitUntil helpers and its post server. Each test launches
 * fresh activity instances, so state seen across launches, such as a dismissed instruction overlay
 * or a sign-in token, has to outlive the activity that set it. The checks cover four things: the
 * category spinner and view pager keeping in step, the options menu following sign-in, article
 * deep links handed on to ArticleActivity, and search results. Started screens are read from the
 * shadow's queue of next started intents and are only run when a test launches that intent itself.
 */
package com.bradenex.danacarvey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradenex.danacarvey.AppTestBase;
import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.utility.CustomPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

    @Test
    public void spinnerAndPagerFollowEachOtherAndIntentPicksThePage() {
        MainActivity act = launch(MainActivity.class, new Intent());
        ViewPager pager = act.findViewById(R.id.main_view_pager);
        Spinner spinner = act.findViewById(R.id.toolbar_spn_category);
        // There are four pages, and spinner and pager positions 0 to 3 index the same categories,
        // so choosing spinner item 2 must move the pager to page 2, and the other way round.
        assertEquals(4, pager.getAdapter().getCount());

        spinner.setSelection(2);
        // settle() follows each change so that the listener copying one widget's position onto the
        // other has run before the check.
        settle();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        settle();
        assertEquals(3, spinner.getSelectedItemPosition());
        assertEquals(3, pager.getCurrentItem());

        // A second launch with INTENT_CATEGORY set to 2 must open both widgets on that page
        // instead of the default 0 seen above.
        MainActivity picked = launch(MainActivity.class, new Intent().putExtra(Constants.INTENT_CATEGORY, 2));
        assertEquals(2, ((ViewPager) picked.findViewById(R.id.main_view_pager)).getCurrentItem());
        assertEquals(2, ((Spinner) picked.findViewById(R.id.toolbar_spn_category)).getSelectedItemPosition());
    }

    @Test
    public void instructionOverlayShowsUntilClosed() {
        MainActivity act = launch(MainActivity.class, new Intent());
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_instruction).getVisibility());
        // With no category picked, the overlay names the first page, "All".
        assertEquals("All", ((TextView) act.findViewById(R.id.instruction_txt_category)).getText().toString());

        act.findViewById(R.id.instruction_btn_close).performClick();
        assertEquals(View.GONE, act.findViewById(R.id.rl_instruction).getVisibility());
        // A brand-new instance still hides the overlay, so closing it is remembered beyond the
        // activity that showed it.
        MainActivity again = launch(MainActivity.class, new Intent());
        assertEquals(View.GONE, again.findViewById(R.id.rl_instruction).getVisibility());
    }

    @Test
    public void menuFollowsSignInState() {
        // Built through a controller instead of launch so the test can pause and resume the same
        // activity and keep holding its menu, act.mMenu.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity act = controller.get();
        Menu menu = act.mMenu;
        assertTrue(menu.findItem(R.id.menu_sign_in).isVisible());
        assertFalse(menu.findItem(R.id.menu_post).isVisible());
        // While signed out only sign-in is offered, and choosing it starts AccountActivity.
        act.onOptionsItemSelected(menu.findItem(R.id.menu_sign_in));
        assertEquals(AccountActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        String uid = signIn("fan");
        // Pause then resume makes the activity re-read sign-in state, and the menu object captured
        // earlier is checked again, so visibility is updated on the same items.
        controller.pause().resume();
        assertFalse(menu.findItem(R.id.menu_sign_in).isVisible());
        assertTrue(menu.findItem(R.id.menu_post).isVisible() && menu.findItem(R.id.menu_dashboard).isVisible()
                && menu.findItem(R.id.menu_sign_out).isVisible());
        act.onOptionsItemSelected(menu.findItem(R.id.menu_post));
        assertEquals(PostActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        act.onOptionsItemSelected(menu.findItem(R.id.menu_dashboard));
        Intent dashboard = shadowOf(act).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // The dashboard intent carries the uid that signIn returned and the user name "fan".
        assertEquals(uid, dashboard.getStringExtra(Constants.INTENT_UID));
        assertEquals("fan", dashboard.getStringExtra(Constants.INTENT_USER_NAME));

        act.onOptionsItemSelected(menu.findItem(R.id.menu_sign_out));
        assertTrue(menu.findItem(R.id.menu_sign_in).isVisible());
        assertFalse(menu.findItem(R.id.menu_sign_out).isVisible());
        // Signing out takes effect at once, with no pause or resume: the sign-in item comes back
        // and the stored token becomes the empty string.
        assertEquals("", CustomPreferences.getPreferences(Constants.PREF_TKN, ""));
    }

    @Test
    public void deepLinkOpensThePostsArticle() {
        String id = server.addPost("News", "Linked post", "", "", "sam", 1000);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("bradenex://article/" + id));
        // The manifest must resolve the custom-scheme article link to MainActivity.
        assertEquals(MainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        MainActivity act = launch(MainActivity.class, view);
        // MainActivity finishes straight away and passes the post on; launching the intent it
        // started as ArticleActivity shows the linked post's title.
        assertTrue(act.isFinishing());
        ArticleActivity article = launch(ArticleActivity.class, shadowOf(act).getNextStartedActivity());
        assertEquals("Linked post", ((TextView) article.findViewById(R.id.article_txt_title)).getText().toString());
    }

    @Test
    public void searchListsOnlyMatchingPosts() {
        server.addPost("News", "Spring tour dates", "", "", "sam", 1000);
        server.addPost("Fans", "Loved the TOUR", "", "", "fan", 2000);
        server.addPost("News", "Other things", "", "", "sam", 3000);
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.search_btn).performClick();
        SearchActivity act = launch(SearchActivity.class, shadowOf(main).getNextStartedActivity());
        EditText query = act.findViewById(R.id.search_edt);

        // A query of only two spaces adds no results fragment, so input that is all whitespace is
        // ignored.
        query.setText("  ");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertNull(act.getSupportFragmentManager().findFragmentById(R.id.search_container));
        query.setText("tour");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        RecyclerView list = act.findViewById(R.id.category_rv);
        // The count is three for two matches: "tour" also matches "TOUR", "Other things" is left
        // out, and the list carries one item beyond the matching posts.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, first.getVisibility());
        // The first row is square, with its height equal to the screen width.
        assertEquals(act.getResources().getDisplayMetrics().widthPixels, first.getHeight());
        query.setText("nothing");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        settle();
        // The list is looked up again because a new search may replace it; with no match, only the
        // single extra item remains.
        assertEquals(1, ((RecyclerView) act.findViewById(R.id.category_rv)).getAdapter().getItemCount());
    }
}
