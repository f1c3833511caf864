package com.bradenex.danacarvey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

    @Test
    public void spinnerAndPagerFollowEachOtherAndIntentPicksThePage() {
        MainActivity act = launch(MainActivity.class, new Intent());
        ViewPager pager = act.findViewById(R.id.main_view_pager);
        Spinner spinner = act.findViewById(R.id.toolbar_spn_category);
        assertEquals(4, pager.getAdapter().getCount());

        spinner.setSelection(2);
        settle();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        settle();
        assertEquals(3, spinner.getSelectedItemPosition());
        assertEquals(3, pager.getCurrentItem());

        MainActivity picked = launch(MainActivity.class, new Intent().putExtra(Constants.INTENT_CATEGORY, 2));
        assertEquals(2, ((ViewPager) picked.findViewById(R.id.main_view_pager)).getCurrentItem());
        assertEquals(2, ((Spinner) picked.findViewById(R.id.toolbar_spn_category)).getSelectedItemPosition());
    }

    @Test
    public void instructionOverlayShowsUntilClosed() {
        MainActivity act = launch(MainActivity.class, new Intent());
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_instruction).getVisibility());
        assertEquals("All", ((TextView) act.findViewById(R.id.instruction_txt_category)).getText().toString());

        act.findViewById(R.id.instruction_btn_close).performClick();
        assertEquals(View.GONE, act.findViewById(R.id.rl_instruction).getVisibility());
        MainActivity again = launch(MainActivity.class, new Intent());
        assertEquals(View.GONE, again.findViewById(R.id.rl_instruction).getVisibility());
    }

    @Test
    public void menuFollowsSignInState() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity act = controller.get();
        Menu menu = act.mMenu;
        assertTrue(menu.findItem(R.id.menu_sign_in).isVisible());
        assertFalse(menu.findItem(R.id.menu_post).isVisible());
        act.onOptionsItemSelected(menu.findItem(R.id.menu_sign_in));
        assertEquals(AccountActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        String uid = signIn("fan");
        controller.pause().resume();
        assertFalse(menu.findItem(R.id.menu_sign_in).isVisible());
        assertTrue(menu.findItem(R.id.menu_post).isVisible() && menu.findItem(R.id.menu_dashboard).isVisible()
                && menu.findItem(R.id.menu_sign_out).isVisible());
        act.onOptionsItemSelected(menu.findItem(R.id.menu_post));
        assertEquals(PostActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        act.onOptionsItemSelected(menu.findItem(R.id.menu_dashboard));
        Intent dashboard = shadowOf(act).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals(uid, dashboard.getStringExtra(Constants.INTENT_UID));
        assertEquals("fan", dashboard.getStringExtra(Constants.INTENT_USER_NAME));

        act.onOptionsItemSelected(menu.findItem(R.id.menu_sign_out));
        assertTrue(menu.findItem(R.id.menu_sign_in).isVisible());
        assertFalse(menu.findItem(R.id.menu_sign_out).isVisible());
        assertEquals("", CustomPreferences.getPreferences(Constants.PREF_TKN, ""));
    }
}
