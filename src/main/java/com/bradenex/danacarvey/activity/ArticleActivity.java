package com.bradenex.danacarvey.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.api.DataApi;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.entity.BradeNexEntity;
import com.bradenex.danacarvey.entity.BradenexCommentEntity;
import com.bradenex.danacarvey.entity.CommentEntity;
import com.bradenex.danacarvey.utility.CustomPreferences;
import com.bradenex.danacarvey.utility.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A post with its comments, fetched by the post's id (from the post itself or from a link or
 * push); a signed-in user adds comments. On leaving it hands back the post's feed position and its
 * comment count.
 */
public class ArticleActivity extends BaseActivity {
    private static final String[] COMMENT_KEYS = {"user", "comment", "time"};

    private BradeNexEntity mBradenex;
    private String mId;
    private EditText edtComment;

    @Override
    protected int addView() {
        return R.layout.activity_article;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mBradenex = (BradeNexEntity) getIntent().getSerializableExtra(Constants.INTENT_ARTICLE);
        mId = mBradenex != null ? mBradenex.getId() : getIntent().getStringExtra(Constants.INTENT_BRADENEX_SCHEME);

        edtComment = findViewById(R.id.article_edt_comment);
        findViewById(R.id.article_btn_send).setOnClickListener(this);
        if (getIntent().getBooleanExtra(Constants.INTENT_COMMENT, false)) edtComment.requestFocus();

        new DataApi().getInterface().getBradenexComments(mId).enqueue(displayCallback);
    }

    private Callback<BradenexCommentEntity> displayCallback = new Callback<BradenexCommentEntity>() {
        @Override
        public void onResponse(Call<BradenexCommentEntity> call, Response<BradenexCommentEntity> response) {
            BradenexCommentEntity entity = response.body();
            if (entity != null && entity.getBradenex() != null && !entity.getBradenex().isEmpty())
                display(entity.getBradenex().get(0), entity.getComments());
        }

        @Override
        public void onFailure(Call<BradenexCommentEntity> call, Throwable t) {
        }
    };

    private void display(BradeNexEntity bradenex, List<CommentEntity> comments) {
        mBradenex = bradenex;
        TextView txtTitle = findViewById(R.id.article_txt_title);
        TextView txtInfo = findViewById(R.id.article_txt_info);
        ImageView imageView = findViewById(R.id.article_imv);
        txtTitle.setText(Utilities.removeUrl(bradenex.getText()));
        txtInfo.setText(String.format("%s by @%s", bradenex.getCreatedDate().getTimeAgo(), bradenex.getUserName()));
        Utilities.displayImage(this, imageView, bradenex.getImage(), 0, true);

        List<Map<String, String>> rows = new ArrayList<>();
        if (comments != null) {
            for (CommentEntity comment : comments) {
                Map<String, String> row = new HashMap<>();
                row.put(COMMENT_KEYS[0], comment.getUserName());
                row.put(COMMENT_KEYS[1], comment.getComment());
                row.put(COMMENT_KEYS[2], comment.getCreatedDate().getTimeAgo());
                rows.add(row);
            }
        }
        ListView lvComments = findViewById(R.id.article_lv_comments);
        lvComments.setAdapter(new SimpleAdapter(this, rows, R.layout.layout_item_comment, COMMENT_KEYS,
                new int[]{R.id.comment_txt_user, R.id.comment_txt_content, R.id.comment_txt_time}));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.article_btn_send) sendComment();
    }

    private void sendComment() {
        String uid = CustomPreferences.getPreferences(Constants.PREF_UID, "");
        if (uid.isEmpty()) {
            Utilities.showAlertDialog(this, getString(R.string.app_name), getString(R.string.log_in_first),
                    getString(R.string.ok), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(new Intent(ArticleActivity.this, AccountActivity.class));
                        }
                    }, null, true);
            return;
        }
        String comment = edtComment.getText().toString().trim();
        if (comment.isEmpty()) return;

        JsonObject jObject = new JsonObject();
        jObject.addProperty("Token", CustomPreferences.getPreferences(Constants.PREF_TKN, ""));
        jObject.addProperty("UserId", uid);
        jObject.addProperty("Username", CustomPreferences.getPreferences(Constants.PREF_USERNAME, ""));
        jObject.addProperty("BradenexId", mId);
        jObject.addProperty("Comment", comment);
        JsonObject jDataObject = new JsonObject();
        jDataObject.add("comment", jObject);

        edtComment.setText("");
        new DataApi().getInterface().postComment(jDataObject).enqueue(displayCallback);
    }

    @Override
    public void finish() {
        if (mBradenex != null) {
            Intent data = new Intent();
            data.putExtra(Constants.INTENT_BRADENEX_POS, getIntent().getIntExtra(Constants.INTENT_BRADENEX_POS, 0));
            data.putExtra(Constants.INTENT_COMMENT_COUNT, mBradenex.getCommentCount());
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
