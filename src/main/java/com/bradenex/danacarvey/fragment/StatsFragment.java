/*
 * Fetches the signed-in user's social and app counts and writes them into the dashboard counters.
 * initView starts getStats, which reads the stored uid and token from CustomPreferences and
 * enqueues an asynchronous UserApi call. The response body goes to display, which formats each
 * count with grouping separators. A failed call leaves the views as the layout set them.
 */
package com.bradenex.danacarvey.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.api.UserApi;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.entity.UserEntity;
import com.bradenex.danacarvey.utility.CustomPreferences;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatsFragment extends BaseFragment {

    @Bind(R.id.my_dashboard_imv_profile)
    ImageView imvProfile;

    @Bind(R.id.my_dashboard_tv_number)
    TextView tvAppScore;

    @Bind(R.id.my_dashboard_tv_like)
    TextView tvLike;

    @Bind(R.id.my_dashboard_tv_cmt)
    TextView tvCmt;

    @Bind(R.id.my_dashboard_tv_message)
    TextView tvMsg;

    @Bind(R.id.my_dashboard_tv_fb)
    TextView tvFb;

    @Bind(R.id.my_dashboard_tv_instar)
    TextView tvInstars;

    @Bind(R.id.my_dashboard_tv_yt)
    TextView tvYt;

    @Bind(R.id.my_dashboard_tv_tw)
    TextView tvTw;

    @Bind(R.id.my_dashboard_tv_snap)
    TextView tvSnap;

    @Bind(R.id.my_dashboard_tv_spotify)
    TextView tvSpotify;

    public static StatsFragment getInstance() {
        return new StatsFragment();
    }

    @Override
    protected int addView() {
        return R.layout.fragment_stats;
    }

    @Override
    protected void initView() {
        super.initView();

        getStats();
    }

    private void getStats() {

        // Missing preferences default to empty strings, which are still sent in the request.
        final String uid = CustomPreferences.getPreferences(Constants.PREF_UID, "");
        final String tkn = CustomPreferences.getPreferences(Constants.PREF_TKN, "");

        final UserApi api = new UserApi();
        // The third argument is a fixed literal passed with every stats request.
        api.getInterface().getStats(uid, tkn, "sampleperformer").enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                // Retrofit gives a null body on a non-success status, and display then changes
                // nothing.
                display(response.body());
            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable t) {

            }
        });
    }

    private void display(UserEntity user) {

        if (user != null) {

            // The pattern groups thousands with no fraction digits, so 12345 shows as "12,345" and
            // 7 as "7".
            final DecimalFormat df = new DecimalFormat("#,##0");

            tvLike.setText(df.format(user.getLikes()));
            tvCmt.setText(df.format(user.getComments()));
            tvMsg.setText(df.format(user.getMessages()));
            tvFb.setText(df.format(user.getFacebook()));
            tvInstars.setText(df.format(user.getInstagram()));
            tvTw.setText(df.format(user.getTwitter()));
            tvYt.setText(df.format(user.getYoutube()));
            tvSnap.setText(df.format(user.getSnapchat()));
            tvSpotify.setText(df.format(user.getSpotify()));

            tvAppScore.setText(df.format(user.getIamAppScore()));
        }
    }
}
