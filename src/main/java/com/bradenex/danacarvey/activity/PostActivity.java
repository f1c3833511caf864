/*
 * Builds a short post of up to 140 characters, with an optional picture or video from the camera
 * or the gallery, and hands it to MediaUploadService. An options dialog records in isImage whether
 * a picture or a video was chosen, then starts the capture or pick. The result comes back through
 * onActivityResult to displayMedia, which shows one preview and stores the file path in that
 * view's tag. onUploadClick reads the path from whichever preview is visible, starts the service
 * and finishes.
 */
package com.bradenex.danacarvey.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.service.MediaUploadService;
import com.bradenex.danacarvey.utility.Utilities;

public class PostActivity extends BaseActivity {

    @Bind(R.id.post_edt_feed) EditText edtFeed;
    @Bind(R.id.post_btn_close) ImageView btnClose;
    @Bind(R.id.post_tv_remaining) TextView tvRemaining;
    @Bind(R.id.post_imv_preview) ImageView imvPreview;
    @Bind(R.id.post_vv_preview) VideoView vvPreview;

    /**
     * Both the input length filter and the counter's total use this limit.
     */
    private final int TEXT_LIMIT = 140;
    /**
     * The two request codes tell gallery picks apart from camera captures in onActivityResult.
     */
    private final int REQUEST_CODE_PICK = 101;
    private final int REQUEST_CODE_CAMERA = 102;

    /**
     * Set by the dialog before pickMedia and read again when the result arrives, so the choice
     * must hold until then.
     */
    private boolean isImage = false;

    @Override
    protected int addView() {
        return R.layout.activity_post;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The length filter cuts off typed or pasted text beyond 140 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(TEXT_LIMIT)};
        edtFeed.setFilters(filters);

        // Shows "0/140" before any typing.
        setRemainingText();

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(vvPreview);
        vvPreview.setMediaController(mediaController);
    }

    @OnTextChanged(R.id.post_edt_feed)
    void onTextChanged(){
        setRemainingText();
    }

    private void setRemainingText(){
        // Counts untrimmed text: 25 characters, spaces included, give "25/140".
        int inputted = edtFeed.getText().toString().length();
        tvRemaining.setText(String.format("%s/%s", inputted, TEXT_LIMIT));
    }

    /**
     * fromCamera is kept for the dialog's buttons. Video and picture set isImage, close the dialog
     * and start pickMedia. Cancel only closes the dialog.
     */
    private void showOptionsDialog(final boolean fromCamera){
        final Dialog dialog = new Dialog(PostActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_options);
        Window window = dialog.getWindow();
        assert window != null;
        WindowManager.LayoutParams wlp = window.getAttributes();

        // The dialog fills the screen's width.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        TextView tvVideo = ButterKnife.findById(dialog, R.id.image_options_tv_video);
        TextView tvCancel = ButterKnife.findById(dialog, R.id.image_options_tv_cancel);
        TextView tvPicture = ButterKnife.findById(dialog, R.id.image_options_tv_picture);

        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isImage = false;
                dialog.dismiss();
                pickMedia(fromCamera);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isImage = true;
                dialog.dismiss();
                pickMedia(fromCamera);
            }
        });

        dialog.show();
    }

    @OnClick(R.id.post_btn_camera)
    void onCameraClick(){
        showOptionsDialog(true);
    }

    @OnClick(R.id.post_btn_add)
    void onAddClick(){
        showOptionsDialog(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and leave the current preview as it is.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                // A gallery pick returns its URI in the intent data.
                case REQUEST_CODE_PICK:
                    displayMedia(data.getData(), false);
                    break;
                case REQUEST_CODE_CAMERA:
                    // The image capture was told to write to the file from createFile, so that
                    // same file is shown and the result intent is not used.
                    if(isImage)
                        displayMedia(Utilities.createFile(this, Constants.IMAGE_NAME, false), true);
                    else
                        displayMedia(data.getData(), true);

                    break;
            }
        }
    }

    /**
     * With the camera, a picture capture is given an output file and a video capture is not. From
     * the gallery, ACTION_PICK is limited to images or videos by MIME type. Each case uses its own
     * request code.
     */
    private void pickMedia(boolean isCamera){
        if(isCamera){
            Intent cameraIntent;
            if(isImage) {
                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Utilities.createFile(this, Constants.IMAGE_NAME, false));
            }
            else
                cameraIntent =  new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
        } else {
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            if(isImage)
                pickIntent.setType("image/*");
            else
                pickIntent.setType("video/*");

            startActivityForResult(pickIntent, REQUEST_CODE_PICK);
        }
    }

    /**
     * Shows the new item in one preview and hides the other. The tag stores the path that
     * onUploadClick sends. A camera picture uses the path of its file URI directly, while a
     * gallery picture's URI is resolved to a real path first.
     */
    private void displayMedia(Uri uri, boolean fromCamera){
        if(isImage) {
            imvPreview.setImageURI(uri);
            vvPreview.setVisibility(View.GONE);
            imvPreview.setVisibility(View.VISIBLE);
            if(fromCamera)
                imvPreview.setTag(uri.getPath());
            else
                imvPreview.setTag(Utilities.getRealPathFromURI(this, uri));
        } else {
            imvPreview.setVisibility(View.GONE);
            vvPreview.setVisibility(View.VISIBLE);
            vvPreview.setVideoURI(uri);
            // The capture app may hand its video back as a content URI, so camera videos are
            // resolved like picked ones.
            vvPreview.setTag(Utilities.getRealPathFromURI(this, uri));
        }

        // The close button is what clears the attached media.
        btnClose.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.post_btn_close)
    void onCloseClick(){
        btnClose.setVisibility(View.GONE);
        imvPreview.setVisibility(View.GONE);
        vvPreview.setVisibility(View.GONE);
        vvPreview.setVideoURI(null);
        imvPreview.setImageURI(null);
        vvPreview.setTag(null);
        imvPreview.setTag(null);
    }

    @OnClick(R.id.post_btn_upload)
    void onUploadClick(){
        // Text is trimmed, so a post of only spaces counts as empty; then nothing happens and the
        // screen stays open.
        String title = edtFeed.getText().toString().trim();

        if(!title.isEmpty()) {

            Intent service = new Intent(this, MediaUploadService.class);

            String data;
            String type;
            // A visible picture preview sends its tag path with an empty type; otherwise the video
            // tag is sent with the video type.
            if (imvPreview.getVisibility() == View.VISIBLE) {
                data = (String) imvPreview.getTag();
                type = "";
            } else {
                data = (String) vvPreview.getTag();
                type = Constants.INTENT_UPLOAD_VIDEO;
            }
            service.putExtra(Constants.INTENT_UPLOAD_PATH, data);
            service.putExtra(Constants.INTENT_UPLOAD_TYPE, type);
            service.putExtra(Constants.INTENT_UPLOAD_TITLE, title);
            startService(service);

            // The screen closes right after the service starts; the upload itself runs in the
            // service.
            finish();
        }
    }
}
