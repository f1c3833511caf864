/*
 * Holds the app's shared constants: service URLs, preference keys, Intent extra keys, Android
 * package names and format strings for share links. Every field is static final, so the values are
 * fixed when the class loads and callers read them directly; the class has no state or behavior
 * beyond these values.
 */
package com.bradenex.danacarvey.constant;

public class Constants {
    /**
     * Kept private; callers reach the service only through API_URL, which appends the service path
     * to this base at class load.
     */
    private static final String BASE_URL = "https://api.newsapp.example/";
    public static final String API_URL = BASE_URL + "Service.svc/";
    public static final String TWITTER_ID = "TwitterId";
    public static final String FACEBOOK_ID = "FacebookId";
    public static final int QUERY_LIMIT = 30;
    /**
     * Keys for values saved in preferences; changing a key string means values saved under the old
     * key are no longer found.
     */
    public static final String PREF_TKN = "pref_user_tkn";
    public static final String PREF_UID = "pref_user_id";
    public static final String PREF_USERNAME = "pref_username";
    public static final String PREF_TWITTER_ID = "pref_twitter_id";
    public static final String PREF_BLOCKED_COMMENTS = "pref_blocked_comment";
    public static final String PREF_INSTRUCTOR_SHOWN = "instructor_shown";
    /**
     * Intent extra keys: the sender and the receiving component must use the same constant,
     * because a mismatched key reads back as an absent extra.
     */
    public static final String INTENT_UPLOAD_PATH = "intent_upload_path";
    public static final String INTENT_UPLOAD_TYPE = "intent_upload_type";
    public static final String INTENT_UPLOAD_VIDEO = "intent_upload_video";
    public static final String INTENT_UPLOAD_TITLE = "intent_upload_title";
    public static final String INTENT_MEDIA_UPLOAD_MESSAGE = "intent_upload_message";
    public static final String BRADENEX_USER = "bradenexUser";

    public static final String IMAGE_NAME = "image.jpg";

    public static final String INTENT_ARTICLE = "intent_article";
    public static final String INTENT_CATEGORY = "intent_category";
    public static final String INTENT_UID = "intent_uid";
    public static final String INTENT_BRANCH = "intent_branch";
    public static final String INTENT_BRADENEX_POS = "intent_bradenex_position";
    public static final String INTENT_COMMENT = "intent_is_comment";
    public static final String INTENT_UPDATE_CMT_COUNT = "intent_update_cmt_count";

    /**
     * Android package names; each must match the target app's package exactly.
     */
    public static final String PACKAGE_TWITTER = "com.twitter.android";
    public static final String PACKAGE_FACEBOOK = "com.facebook.katana";
    public static final String PACKAGE_LINKED_IN = "com.linkedin.android";

    public static final String INTENT_USER_NAME = "intent_user_name";
    public static final String INTENT_MEDIA = "intent_media";

    public static final String FILTER_MEDIA_UPLOAD = "filter_media_upload";

    public static final String AES_SECRET_KEY = "AES_SECRET_KEY_PLACEHOLDER";
    public static final String RANDOM_IV = "RandomIv";

   /**
    * Format strings for String.format, where each %s takes the next argument in order. Too few
    * arguments throw MissingFormatArgumentException, and extra ones are ignored.
    */
   public static final String URL_ARTICLE = "http://www.newsapp-site.example/redirect.ashx?q=%s";
    public static final String URL_TERMS = "http://www.newsapp-site.example/terms.html";
    public static final String URL_SHARE_ARTICLE = "www.newsapp-site.example/hdl/%s";

    /**
     * Each takes one argument, placed after the query key. String.format does not URL-encode it,
     * so the caller must encode it first.
     */
    public static final String URL_SHARE_WITH_FACEBOOK = "https://www.facebook.com/sharer/sharer.php?u=%s";
    /**
     * Takes two arguments in order: the first fills the t parameter after the fixed prefix text,
     * and the second fills the u parameter.
     */
    public static final String URL_SHARE_WITH_SCUTIFY = "https://www.sharehub.example/embed/share.html?t=From newsapp-site.example: %s&u=%s";
    public static final String URL_SHARE_WITH_LINKED_IN = "https://www.linkedin.com/shareArticle?mini=true&url=%s";
    public static final String URL_SHARE_WITH_TWITTER = "https://twitter.com/intent/tweet?text=%s";

    public static final String INTENT_BROWSER_URL = "intent_browser_url";

    public static final String INTENT_BRADENEX_SCHEME = "intent_bradenex_scheme";
    public static final String INTENT_SEARCH_QUERY = "intent_search_query";

    public static final String APP_USER = "Sam Rivera";
    public static final String APP_FILTER = "samrivera";
    /**
     * Ends with a slash, so a file name can be appended directly to form a path.
     */
    public static final String CENTRE_FOLDER = "Funland/";
    public static final String INTENT_COMMENT_COUNT = "intent_comment_count";
}
