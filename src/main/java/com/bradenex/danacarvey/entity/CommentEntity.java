/*
 * Holds one comment or activity record that Gson maps from lowercase keys: who acted, on which
 * item, and any follow details. The fields like, dislike, likes and posted carry no
 * SerializedName, so they match JSON keys of the same name. Every method is a read-only getter.
 */
package com.bradenex.danacarvey.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentEntity extends BaseEntity {

    @SerializedName("username")
    private String userName;

    @SerializedName("userid")
    private String userId;

    @SerializedName("comment")
    private String comment;

    @SerializedName("title")
    private String title;

    /**
     * The annotation must match the JSON key exactly; changing its spelling leaves bradenexId null
     * after parsing.
     */
    @SerializedName("headlneid")
    private String bradenexId;

    @SerializedName("useraction")
    private String userAction;

    @SerializedName("followdate")
    private EntityDate followDate;

    @SerializedName("followusername")
    private String followUserName;

    @SerializedName("followuserid")
    private String followUserId;

    private int like;
    private int dislike;

    /**
     * A nested list of the same type, so a parsed record can carry its own like records. It is
     * null when the key is absent.
     */
    private List<CommentEntity> likes;

    private EntityDate posted;

    public int getLike() {
        return like;
    }

    public int getDislike() {
        return dislike;
    }

    public String getComment() {
        return comment;
    }

    public String getBradenexId() {
        return bradenexId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAction() {
        return userAction;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public EntityDate getPosted() {
        return posted;
    }

    public EntityDate getFollowDate() {
        return followDate;
    }

    public String getFollowUserName() {
        return followUserName;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public List<CommentEntity> getLikes() {
        return likes;
    }
}
