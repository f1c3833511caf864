package com.bradenex.danacarvey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.activity.ArticleActivity;
import com.bradenex.danacarvey.adapter.CategoryAdapter;
import com.bradenex.danacarvey.api.DataApi;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.entity.BaseEntity;
import com.bradenex.danacarvey.entity.BradeNexEntity;
import com.bradenex.danacarvey.utility.ListUtilities;
import com.bradenex.danacarvey.view.MyLayoutManager;
import com.bradenex.danacarvey.view.viewinterface.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The feed of one category (category i of the categories array is a post type; the first lists
 * every post), or of the posts matching a search query; Constants.QUERY_LIMIT posts a page.
 */
public class CategoryFragment extends BaseFragment implements OnItemClickListener {
    private int mCategory;
    private String mQuery;
    private List<BradeNexEntity> mData = new ArrayList<>();
    private CategoryAdapter mAdapter;

    public static CategoryFragment getInstance(int category) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INTENT_CATEGORY, category);
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CategoryFragment getInstance(String query) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INTENT_SEARCH_QUERY, query);
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int addView() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initView() {
        super.initView();
        mCategory = getArguments().getInt(Constants.INTENT_CATEGORY);
        mQuery = getArguments().getString(Constants.INTENT_SEARCH_QUERY);

        RecyclerView recyclerView = getView().findViewById(R.id.category_rv);
        MyLayoutManager manager = new MyLayoutManager(mActivity);
        recyclerView.setLayoutManager(manager);
        mAdapter = new CategoryAdapter(mActivity, this, manager, mData, true);
        new ListUtilities().setUpListView(mActivity, mAdapter, recyclerView, scrollListener);

        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        getData();
    }

    private void getData() {
        DataApi.DataInterface apiInterface = new DataApi().getInterface();
        Call<List<BradeNexEntity>> call;
        if (mQuery != null) {
            call = apiInterface.searchBradenex(mQuery, Constants.QUERY_LIMIT, mData.size());
        } else {
            String type = mCategory == 0 ? "" : getResources().getStringArray(R.array.categories)[mCategory];
            call = apiInterface.getBradenex(type, Constants.QUERY_LIMIT, mData.size());
        }
        call.enqueue(new Callback<List<BradeNexEntity>>() {
            @Override
            public void onResponse(Call<List<BradeNexEntity>> call, Response<List<BradeNexEntity>> response) {
                if (response.body() != null && mAdapter != null) {
                    mData.addAll(response.body());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<BradeNexEntity>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onItemClick(BaseEntity entity, int position) {
        Intent intent = new Intent(mActivity, ArticleActivity.class);
        intent.putExtra(Constants.INTENT_ARTICLE, entity);
        intent.putExtra(Constants.INTENT_BRADENEX_POS, position);
        mActivity.startActivityForResult(intent, 0);
    }

    /**
     * An article hands back its position and comment count, so the row shows the new count.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra(Constants.INTENT_BRADENEX_POS))
            mAdapter.notiCommentChanged(data.getIntExtra(Constants.INTENT_BRADENEX_POS, 0),
                    data.getIntExtra(Constants.INTENT_COMMENT_COUNT, 0));
    }
}
