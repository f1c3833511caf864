package com.bradenex.danacarvey.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.entity.BradeNexEntity;

import java.io.File;
import java.net.URLEncoder;

public class Utilities {
    /**
     * The performer's own account is the admin: its stored user name equals Constants.APP_FILTER.
     */
    public static boolean isAdmin() {
        return Constants.APP_FILTER.equals(CustomPreferences.getPreferences(Constants.PREF_USERNAME, ""));
    }

    /**
     * Kind of a post's media: 0 none, 1 other media (shown as HTML), 2 YouTube, 3 a direct .mp4
     * video.
     */
    public static int getMedia(String media) {
        if (media == null || media.trim().isEmpty()) return 0;
        if (media.contains("youtube.com/") || media.contains("youtu.be/")) return 2;
        if (media.toLowerCase().endsWith(".mp4")) return 3;
        return 1;
    }

    /**
     * A YouTube link becomes a full-size embed of its video id (the "v" parameter, else the last
     * path segment); other media is framed when it is a link and shown as is when it is markup.
     */
    public static String getHTML(String media, boolean isYouTube) {
        String body;
        if (isYouTube) {
            Uri uri = Uri.parse(media);
            String videoId = uri.getQueryParameter("v");
            if (videoId == null) videoId = uri.getLastPathSegment();
            body = String.format("<iframe width=\"100%%\" height=\"100%%\" src=\"https://www.youtube.com/embed/%s\" frameborder=\"0\" allowfullscreen></iframe>", videoId);
        } else if (media.startsWith("http")) {
            body = String.format("<iframe width=\"100%%\" height=\"100%%\" src=\"%s\" frameborder=\"0\"></iframe>", media);
        } else {
            body = media;
        }
        return "<html><body style=\"margin:0;background:#000\">" + body + "</body></html>";
    }

    public static String removeUrl(String text) {
        if (text == null) return "";
        return text.replaceAll("https?://\\S+", "").trim();
    }

    /**
     * Loads the image with Picasso; an empty url, or one that fails, shows the plain placeholder.
     */
    public static void displayImage(Activity act, ImageView imageView, String url, int position, boolean isCenterCrop) {
        RequestCreator request = Picasso.with(act).load(url == null || url.isEmpty() ? null : url).placeholder(R.drawable.ph_image);
        if (isCenterCrop) request.fit().centerCrop();
        request.into(imageView);
    }

    public static void setLayoutManager(Activity act, RecyclerView recyclerView, boolean isVertical, boolean isReverse, boolean hasFixedSize) {
        recyclerView.setLayoutManager(new LinearLayoutManager(act,
                isVertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, isReverse));
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    /**
     * An empty cancel text leaves the dialog with the OK button only.
     */
    public static void showAlertDialog(Activity act, String title, String message, String ok, String cancel,
                                       DialogInterface.OnClickListener okListener,
                                       DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, okListener)
                .setCancelable(cancelable);
        if (cancel != null && !cancel.isEmpty()) builder.setNegativeButton(cancel, cancelListener);
        builder.show();
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void openBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Offers Facebook, Twitter and LinkedIn (their app when installed, else their share page) and
     * the share hub, each with the post's link.
     */
    public void showShareDialog(final Activity act, final BradeNexEntity bradeNex) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share);
        final String link = "http://" + String.format(Constants.URL_SHARE_ARTICLE, bradeNex.getId());

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                switch (view.getId()) {
                    case R.id.share_facebook:
                        share(act, Constants.PACKAGE_FACEBOOK, Constants.URL_SHARE_WITH_FACEBOOK, link);
                        break;
                    case R.id.share_twitter:
                        share(act, Constants.PACKAGE_TWITTER, Constants.URL_SHARE_WITH_TWITTER, link);
                        break;
                    case R.id.share_linkedin:
                        share(act, Constants.PACKAGE_LINKED_IN, Constants.URL_SHARE_WITH_LINKED_IN, link);
                        break;
                    default:
                        openBrowser(act, String.format(Constants.URL_SHARE_WITH_SCUTIFY,
                                encode(removeUrl(bradeNex.getText())), encode(link)));
                        break;
                }
            }
        };
        for (int id : new int[]{R.id.share_facebook, R.id.share_twitter, R.id.share_linkedin, R.id.share_hub})
            dialog.findViewById(id).setOnClickListener(listener);
        dialog.show();
    }

    private void share(Activity act, String packageName, String shareUrl, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, link)
                .setPackage(packageName);
        if (intent.resolveActivity(act.getPackageManager()) != null) act.startActivity(intent);
        else openBrowser(act, String.format(shareUrl, encode(link)));
    }

    private String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * The camera's output file, name under Constants.CENTRE_FOLDER in the app's external files
     * folder, or in the shared external storage when isPublic.
     */
    @SuppressWarnings("deprecation")
    public static Uri createFile(Context context, String name, boolean isPublic) {
        File root = isPublic ? android.os.Environment.getExternalStorageDirectory() : context.getExternalFilesDir(null);
        File folder = new File(root, Constants.CENTRE_FOLDER);
        folder.mkdirs();
        return Uri.fromFile(new File(folder, name));
    }

    /**
     * The file path behind a picked item; a URI the media store can't resolve gives its own path.
     */
    @SuppressWarnings("deprecation")
    public static String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) return uri.getPath();
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }
}
