/*
 * Shows one tab of a user's dashboard (likes, comments, followers or people followed), chosen by
 * the position argument. initView reads the arguments, sets the empty message and loads the first
 * page. Pull-to-refresh reloads from the start, and the base class's loadMore asks for the next
 * page. Each fetch runs as an asynchronous Retrofit call and, on success or failure, ends in
 * displayData, which swaps between the list and the empty message. mData is the list that each
 * fetch replaces or appends to, and the adapters are built on it.
 */
package com.bradenex.danacarvey.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.adapter.DashboardActAdapter;
import com.bradenex.danacarvey.adapter.DashboardFollowAdapter;
import com.bradenex.danacarvey.api.DataApi;
import com.bradenex.danacarvey.api.UserApi;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.entity.CommentEntity;
import com.bradenex.danacarvey.utility.CustomPreferences;
import com.bradenex.danacarvey.utility.Utilities;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.dashboard_srl) SwipeRefreshLayout refreshLayout;
    @Bind(R.id.dashboard_rv) RecyclerView recyclerView;
    @Bind(R.id.dashboard_txt_empty) TextView txtEmpty;

    /**
     * Tab index from the arguments: 1 is comments, 2 followers, 3 following, and anything else
     * likes. It also picks the empty text and the adapter type.
     */
    private int mPos;
    /**
     * mUid is the profile whose data is requested. mName is used only in the empty message when
     * that profile is not the signed-in user's.
     */
    private String mName, mUid;
    /**
     * Null until the first fetch answers. A refresh replaces it with the response body, which may
     * itself be null, while load-more appends to it in place.
     */
    private List<CommentEntity> mData;

    /**
     * The keys written here must match those read back in initView, where missing strings fall
     * back to empty.
     */
    public static DashboardFragment getInstance(int pos, String uid, String name) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        bundle.putString("user_id", uid);
        bundle.putString("user_name", name);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int addView() {
        return R.layout.fragment_dashboard;
    }

    @Override
    protected void initView() {
        super.initView();

        mPos = getArguments().getInt("position");
        mUid = getArguments().getString("user_id", "");
        mName = getArguments().getString("user_name", "");

        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(scrollListener);

        // Set layout manager for recyclerView
        Utilities.setLayoutManager(mActivity, recyclerView, true, false, true);

        setTextView();
        // The first load passes false, so it starts at skip zero and installs a new adapter rather
        // than notifying one that is not there yet.
        getData(false);
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Reads mData.size() through getData, so it depends on an earlier fetch having left a
        // non-null list.
        getData(true);
    }

    @Override
    public void onRefresh() {
        getData(false);
    }

    private void getData(boolean loadMore) {
        // Calculate skip reference
        int currentPage = 0;
        if (loadMore) {
            // The page number comes from the items already held: with a limit of 10 and 20 items,
            // (20 - 1) / 10 + 1 = 2, so skip becomes 20 and the next 10 items are requested.
            currentPage = (mData.size() - 1) / Constants.QUERY_LIMIT + 1;
        }
        int skip = Constants.QUERY_LIMIT * currentPage;

        // Check position to get data
        switch (mPos) {
            case 1: getComments(Constants.QUERY_LIMIT, skip, loadMore); break;
            case 2: getFollowers(Constants.QUERY_LIMIT, skip, loadMore); break;
            case 3: getFollowing(Constants.QUERY_LIMIT, skip, loadMore); break;
            default: getLikes(Constants.QUERY_LIMIT, skip, loadMore); break;
        }
    }

    // Set text empty
    private void setTextView() {
        int emptyResource;
        String storedId = CustomPreferences.getPreferences(Constants.PREF_UID, "");
        // True when no id is stored or the stored id differs from mUid, meaning another user's
        // profile is shown. The null check comes first, so equals is never called on null.
        boolean isUser = storedId == null || !storedId.equals(mUid);

        switch (mPos) {
            case 1:
                emptyResource = isUser ? R.string.user_no_comment : R.string.dashboard_no_comment;
                break;
            case 2:
                emptyResource = isUser ? R.string.user_no_follower : R.string.dashboard_no_follower;
                break;
            case 3:
                emptyResource = isUser ? R.string.user_no_following : R.string.dashboard_no_following;
                break;
            default:
                emptyResource = isUser ? R.string.user_no_like : R.string.dashboard_no_like;
                break;
        }

        // Set text view for User profile
        if (isUser) {
            // Strings for another user's profile go through String.format with mName as the
            // argument. Strings for the own dashboard are set straight from the resource id.
            String text = String.format(getString(emptyResource), mName);
            txtEmpty.setText(text);
        } else {
            txtEmpty.setText(emptyResource);
        }
    }

    /**
     * Fetches one page of likes for mUid. getComments, getFollowers and getFollowing follow the
     * same pattern against their own endpoints.
     */
    private void getLikes(int limit, int skip, final boolean loadMore) {
        DataApi.DataInterface apiInterface = new DataApi().getInterface();
        Call<List<CommentEntity>> call = apiInterface.getLikes(mUid, limit, skip);
        call.enqueue(new Callback<List<CommentEntity>>() {
            @Override
            public void onResponse(Call<List<CommentEntity>> call, Response<List<CommentEntity>> response) {
                // On load-more a null body leaves the list unchanged. On refresh the body is
                // assigned as is, so a null or empty reply makes displayData show the empty
                // message.
                if (loadMore) {
                    if (response.body() != null) {
                        mData.addAll(response.body());
                    }
                } else {
                    mData = response.body();
                }
                displayData(loadMore);
            }

            // A network failure changes no data. displayData still runs, so the spinner stops and
            // the view matches what mData already holds.
            @Override
            public void onFailure(Call<List<CommentEntity>> call, Throwable t) {
                displayData(loadMore);
            }
        });
    }

    private void getComments(int limit, int skip, final boolean loadMore) {
        DataApi.DataInterface apiInterface = new DataApi().getInterface();
        Call<List<CommentEntity>> call = apiInterface.getDashBoardComments(mUid, limit, skip);
        call.enqueue(new Callback<List<CommentEntity>>() {
            @Override
            public void onResponse(Call<List<CommentEntity>> call, Response<List<CommentEntity>> response) {
                if (loadMore) {
                    if (response.body() != null) {
                        mData.addAll(response.body());
                    }
                } else {
                    mData = response.body();
                }
                displayData(loadMore);
            }

            @Override
            public void onFailure(Call<List<CommentEntity>> call, Throwable t) {
                displayData(loadMore);
            }
        });
    }

    private void getFollowers(int limit, int skip, final boolean loadMore) {
        UserApi.UserInterface apiInterface = new UserApi().getInterface();
        Call<List<CommentEntity>> call = apiInterface.getFollowers(mUid, limit, skip);
        call.enqueue(new Callback<List<CommentEntity>>() {
            @Override
            public void onResponse(Call<List<CommentEntity>> call, Response<List<CommentEntity>> response) {
                if (loadMore) {
                    if (response.body() != null) {
                        mData.addAll(response.body());
                    }
                } else {
                    mData = response.body();
                }
                displayData(loadMore);
            }

            @Override
            public void onFailure(Call<List<CommentEntity>> call, Throwable t) {
                displayData(loadMore);
            }
        });
    }

    private void getFollowing(int limit, int skip, final boolean loadMore) {
        UserApi.UserInterface apiInterface = new UserApi().getInterface();
        Call<List<CommentEntity>> call = apiInterface.getFollowing(mUid, limit, skip);
        call.enqueue(new Callback<List<CommentEntity>>() {
            @Override
            public void onResponse(Call<List<CommentEntity>> call, Response<List<CommentEntity>> response) {
                if (loadMore) {
                    if (response.body() != null) {
                        mData.addAll(response.body());
                    }
                } else {
                    mData = response.body();
                }
                displayData(loadMore);
            }

            @Override
            public void onFailure(Call<List<CommentEntity>> call, Throwable t) {
                displayData(loadMore);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void displayData(boolean loadMore) {
        // Stops the refresh indicator first, on success and failure alike and whether or not any
        // items arrived.
        refreshLayout.setRefreshing(false);
        // Null and empty lists both count as empty: the message is shown and the refresh layout,
        // list included, is hidden.
        if (mData != null && mData.size() != 0) {
            txtEmpty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);

            // Likes (0) and comments (1) share the activity adapter, and followers (2) and
            // following (3) share the follow adapter. The position is also passed to each adapter.
            switch (mPos) {
                case 1:
                case 0: {
                    if (loadMore) {
                        // Load-more only casts and notifies the adapter already attached. The
                        // appended items appear only if that adapter reads the same list object
                        // that addAll extended.
                        DashboardActAdapter actAdapter = (DashboardActAdapter) recyclerView.getAdapter();
                        actAdapter.notifyDataSetChanged();
                    } else {
                        // A refresh builds a new adapter over the list just assigned, because
                        // mData now refers to a different object from the one the old adapter was
                        // given.
                        DashboardActAdapter actAdapter = new DashboardActAdapter(mActivity, mData, mPos);
                        recyclerView.setAdapter(actAdapter);
                    }
                    break;
                }

                case 3:
                case 2: {
                    if (loadMore) {
                        DashboardFollowAdapter adapter = (DashboardFollowAdapter) recyclerView.getAdapter();
                        adapter.notifyDataSetChanged();
                    } else {
                        DashboardFollowAdapter adapter = new DashboardFollowAdapter(
                                mActivity, mData, mPos);
                        recyclerView.setAdapter(adapter);
                    }
                }
                break;
            }
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }
}
