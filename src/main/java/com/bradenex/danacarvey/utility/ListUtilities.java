/*
 * Measures the screen and item sizes, then drives a RecyclerView by hand. Finger drags become
 * adapter.onScroll calls, short taps become adapter.onClick with an index computed from the y
 * coordinate, and other releases become adapter.finishScroll. getPos runs first because the touch
 * logic and getClickedPos read the sizes it stores. The touch fields keep state between events of
 * one gesture.
 */
package com.bradenex.danacarvey.utility;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.adapter.CategoryAdapter;
import com.bradenex.danacarvey.view.EndlessVerticalListener;

public class ListUtilities {
    /**
     * maxItem is the index of the item at the bottom of the visible screen area.
     */
    private int statusBar, maxItem;
    /**
     * maxY is the bottom edge of the item before maxItem.
     */
    private float screenWidth, minHeight, acceptable, maxY;
    /**
     * y is the last y used for scrolling, and 0 means no active drag; downY is where the gesture
     * started.
     */
    private float distance, y, downY;
    private boolean isFast;

    public void setUpListView(Activity act, final CategoryAdapter adapter, RecyclerView recyclerView, EndlessVerticalListener scrollListener) {
        getPos(act);

        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y = motionEvent.getY();
                        downY = y;
                        // A gesture that starts below maxY makes the release settle on maxItem
                        // instead of 0.
                        isFast = downY > maxY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // After ACTION_UP resets y, moves are ignored until the next down.
                        if (y == 0) break;
                        distance = motionEvent.getY() - y;
                        // Moves of 2 px or less pile up until they pass the threshold. The sign is
                        // flipped, so dragging up by 10 px calls onScroll(10).
                        if (Math.abs(distance) > 2) {
                            adapter.onScroll(-distance);
                            y = motionEvent.getY();
                            distance = 0;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        y = 0;
                        distance = 0;
                        float upY = motionEvent.getY();
                        float dis = upY - downY;
                        // A release within 4 px of the down point counts as a tap on the item
                        // under the finger.
                        if(Math.abs(dis) < 4) {
                            int position = getClickedPos(upY);
                            adapter.onClick(position);
                        } else {
                            adapter.finishScroll(isFast ? maxItem : 0);
                        }
                        break;
                }
                return false;
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Claims every move event for this listener, whose onTouchEvent does nothing, so
                // moves are not handled as the RecyclerView's own scroll.
                return e.getAction() == MotionEvent.ACTION_MOVE;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void getPos(Activity act) {
        Display display = act.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        minHeight = act.getResources().getDimensionPixelSize(R.dimen.list_min_height);
        acceptable = act.getResources().getDimensionPixelSize(R.dimen.list_min_accept);

        // If the system has no status-bar dimen, statusBar stays 0 and the full height is used.
        int resourceId = act.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            statusBar = act.getResources().getDimensionPixelSize(resourceId);

        // Example: screen 1080x1920, statusBar 63, minHeight 200, acceptable 50. Then 1857 - 1080
        // = 777, which gives 3 with a remainder of 177, and since 177 > 50 maxItem is 4. maxY =
        // 1080 + 3 * 200 = 1680.
        maxItem = getClickedPos(size.y - statusBar);
        maxY = size.x + (maxItem - 1) * minHeight;
    }

    // Maps a y coordinate to an item index; the first item is screenWidth tall, the rest minHeight
    private int getClickedPos(float clickedY) {
        int pos;
        if (clickedY <= screenWidth)
            pos = 0;
        else {
            pos = (int) ((clickedY - screenWidth) / minHeight);
            // A remainder past acceptable rounds up to the next item. For example, y 1300 with
            // width 1080 gives 220 / 200 = 1, and the remainder 20 keeps it at 1.
            if ((clickedY - screenWidth) % minHeight > acceptable)
                pos++;
        }
        return pos;
    }
}
