/*
 * Runs the main screen: a pager of category pages with a tab indicator, kept in step with the
 * category spinner spnCategory in both directions. A link URI with a path is sent straight to
 * ArticleActivity instead. On first launch, an instruction overlay with its own pager is shown,
 * and a category label follows its indicator. Activity results are passed on to the fragment of
 * the page on screen. Upload broadcasts are shown as toasts while the screen is resumed.
 */
package com.bradenex.danacarvey.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.adapter.CategoryPagerAdapter;
import com.bradenex.danacarvey.adapter.InstructorPagerAdapter;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.utility.CustomPreferences;
import com.bradenex.danacarvey.utility.Utilities;
import com.bradenex.danacarvey.view.ViewPagerIndicator;

import java.util.List;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @Bind(R.id.main_view_pager)
    ViewPager viewPager;
    @Bind(R.id.main_indicator)
    ViewPagerIndicator indicator;
    @Bind(R.id.main_toolbar)
    Toolbar toolbar;
    @Bind(R.id.search_btn)
    ImageView btnSearch;
    @Bind(R.id.instruction_btn_close)
    TextView btnClose;
    @Bind(R.id.rl_instruction)
    RelativeLayout rlInstruction;
    @Bind(R.id.instructor_view_pager)
    ViewPager iViewPager;
    @Bind(R.id.instruction_indicator)
    ViewPagerIndicator iIndicator;
    @Bind(R.id.instruction_ll_category)
    LinearLayout llCategory;
    @Bind(R.id.instruction_txt_category)
    TextView txtCategory;

    /**
     * Set to true by onActivityResult for any result; only setFromResult sets it back.
     */
    private boolean isFromResult;
    /**
     * Index of the page last reported by onPageSelected; onItemSelected compares the spinner's
     * choice against it.
     */
    private int lastPage;
    /**
     * Breaks the loop between spinner and pager: a spinner pick sets it so the page change it
     * causes is not pushed back to the spinner.
     */
    private boolean isCategorySelect;
    /**
     * Chosen once in initView; both pagers and the instruction label index into this array.
     */
    private String[] mCategories;

    public boolean isFromResult() {
        return isFromResult;
    }

    public void setFromResult(boolean fromResult) {
        isFromResult = fromResult;
    }


    @Override
    protected int addView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // A URI with at least one path segment sends its first segment to ArticleActivity with the
        // comment flag. This activity then finishes and returns before any view is set up. For
        // example, a path "/abc/def" passes "abc".
        Uri data = getIntent().getData();
        if (data != null) {
            List<String> params = data.getPathSegments();
            if (params != null) {
                if (params.size() > 0) {
                    Intent intent = new Intent(this, ArticleActivity.class);
                    intent.putExtra(Constants.INTENT_BRADENEX_SCHEME, params.get(0));
                    intent.putExtra(Constants.INTENT_COMMENT, true);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
        }

        // -1 means no page was asked for; any other value is the index of the page to open.
        int cate = getIntent().getIntExtra(Constants.INTENT_CATEGORY, -1);

        setSupportActionBar(toolbar);
        // Removes the toolbar's left and right content insets so its custom content reaches both
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setTitle("");

        // Admin users get their own category list, which sets both the page count and the labels.
        if (Utilities.isAdmin())
            mCategories = getResources().getStringArray(R.array.categories_admin);
        else
            mCategories = getResources().getStringArray(R.array.categories);

        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getSupportFragmentManager(), mCategories);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        btnSearch.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

        initToolbar(R.color.red);

        // The page listener is already added, so opening a requested page also goes through
        // onPageSelected.
        if (cate != -1)
            viewPager.setCurrentItem(cate);

        // Keeps every page alive: with 5 categories the limit is 4, so all pages stay within reach
        // of any page.
        viewPager.setOffscreenPageLimit(mCategories.length - 1);

        // The preference defaults to false, so the overlay appears on each launch until its close
        // button is pressed.
        boolean isInstructorShown = CustomPreferences.getPreferences(Constants.PREF_INSTRUCTOR_SHOWN, false);
        if (!isInstructorShown) initInstructorViews();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the close button is handled here; other clicks, such as the search button's, get
        // only the base handling.
        switch (view.getId()) {
            case R.id.instruction_btn_close:
                rlInstruction.setVisibility(View.GONE);
                // Saved so later launches skip the overlay.
                CustomPreferences.setPreferences(Constants.PREF_INSTRUCTOR_SHOWN, true);
                break;
        }
    }

    public int getLastPage() {
        return lastPage;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Stored in the base class's mMenu before showMenuItems, which works on that menu.
        mMenu = menu;
        showMenuItems();

        return true;
    }

    /**
     * Called when the spinner selects a category. For example, on page 1 picking 3 sets the flag,
     * and setCurrentItem(3) leads to onPageSelected(3), which clears it. Picking the page already
     * shown leaves the flag false, because the pager does not select that page again.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position != lastPage)
            isCategorySelect = true;

        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Updated before the spinner is touched, so a spinner callback for this same position
        // finds it equal to lastPage and is not taken as a new pick.
        lastPage = position;

        // A set flag means the spinner caused this change, so the flag is just used up. Otherwise
        // it was a swipe, and the spinner is moved to match without animation.
        if (isCategorySelect)
            isCategorySelect = false;
        else
            spnCategory.setSelection(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows the overlay and sets up its pager over the same categories, with two pages kept on
     * each side. The close button reports to onClick. Each page change moves the category label.
     */
    private void initInstructorViews() {
        rlInstruction.setVisibility(View.VISIBLE);

        InstructorPagerAdapter adapter = new InstructorPagerAdapter(getSupportFragmentManager(), mCategories);
        iViewPager.setAdapter(adapter);
        iIndicator.setViewPager(iViewPager);
        iViewPager.setOffscreenPageLimit(2);
        btnClose.setOnClickListener(this);

        iViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                displayInstructionCategory(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // One-shot listener: it removes itself first, then places the label for page 0 once layout
        // has run and the indicator can report a position.
        btnClose.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                btnClose.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                displayInstructionCategory(0);
            }
        });
    }

    /**
     * Centres the text of the label for category pos over the indicator's current position. pos
     * must be a valid index into mCategories.
     */
    private void displayInstructionCategory(int pos) {
        txtCategory.setText(mCategories[pos]);
        // Measured now, as no layout has run since the text changed.
        txtCategory.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float width = txtCategory.getMeasuredWidth();
        // For example, an indicator x of 300 and a text width of 120 give 300 - 60 = 240, so the
        // container's left edge sits at 240 and the text is centred on 300.
        float posX = iIndicator.getCurrentIndicatorX() - width / 2;
        llCategory.setX(posX);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set for every result, whatever the request or result code.
        isFromResult = true;
        // The feed's rows start articles from this activity, so the result goes on to the shown page.
        ((Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem()))
                .onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Menu items are refreshed each time the screen comes back to the front.
        showMenuItems();
        // Registered here and unregistered in onPause, so toasts appear only while this screen is
        // resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, new IntentFilter(Constants.FILTER_MEDIA_UPLOAD));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
    }

    /**
     * Shows each message the upload service sends while this screen is in front.
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The toast text comes from the broadcast's message extra.
            Toast.makeText(context, intent.getStringExtra(Constants.INTENT_MEDIA_UPLOAD_MESSAGE), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
