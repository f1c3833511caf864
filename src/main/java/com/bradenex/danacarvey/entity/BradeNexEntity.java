/*
 * Holds one bradenex item that Gson parses from the service's capitalized JSON keys, and inherits
 * the base id and date. Most getters return the raw field. getText and getTweetId choose among
 * several fields instead, and a few setters let callers update the title, like count and comment
 * count in place.
 */
package com.bradenex.danacarvey.entity;

import com.google.gson.annotations.SerializedName;

public class BradeNexEntity extends BaseEntity {
    @SerializedName("ContentId")
    private String contentId;

    @SerializedName("BradenexFeatured")
    private boolean featured;

    @SerializedName("Type")
    private String type;

    @SerializedName("Title")
    private String title;

    @SerializedName("Text")
    private String text;

    @SerializedName("Content")
    private String content;
    /**
     * Has no SerializedName, so Gson matches it by the field name "media" itself.
     */
    private String media;

    @SerializedName("Link")
    private String link;

    @SerializedName("Image")
    private String image;

    @SerializedName("Audio")
    private String audio;

    /**
     * Primitive ints stay 0 when their key is absent from the JSON.
     */
    @SerializedName("CommentCount")
    private int commentCount;

    @SerializedName("Username")
    private String userName;

    @SerializedName("Dislike")
    private int dislike;

    @SerializedName("Like")
    private int like;

    @SerializedName("TweetId")
    private String tweetId;

    @SerializedName("Avatar")
    private String avatar;

    public String getTweetId() {
        // Falls back to contentId when no TweetId was parsed, so an item that has either field
        // still yields an id.
        return tweetId != null ? tweetId : contentId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        // Picks a non-empty title, else text (even if empty), else content. For example, title ""
        // with text "Hi" returns "Hi", and if all three are null the result is null.
        if (title != null && !title.equals("")) {
            return title;
        } else if (text != null) {
            return text;
        } else {
            return content;
        }
    }

    public String getMedia() {
        return media;
    }

    public String getUserName() {
        return userName;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    public String getAudio() {
        return audio;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getDislike() {
        return dislike;
    }

    public int getLike() {
        return like;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
