package com.bradenex.danacarvey.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A user account as the server answers it: the session token on sign-in, and the admin's counts
 * on the stats call.
 */
public class UserEntity extends BaseEntity {
    @SerializedName("Username")
    private String userName;

    @SerializedName("Email")
    private String email;

    @SerializedName("FacebookId")
    private String facebookId;

    @SerializedName("TwitterId")
    private String twitterId;

    @SerializedName("Firstname")
    private String firstName;

    @SerializedName("Lastname")
    private String lastName;

    @SerializedName("Token")
    private String token;

    @SerializedName("Likes")
    private int likes;

    @SerializedName("Comments")
    private int comments;

    @SerializedName("Messages")
    private int messages;

    @SerializedName("Facebook")
    private int facebook;

    @SerializedName("Instagram")
    private int instagram;

    @SerializedName("Twitter")
    private int twitter;

    @SerializedName("Youtube")
    private int youtube;

    @SerializedName("Snapchat")
    private int snapchat;

    @SerializedName("Spotify")
    private int spotify;

    @SerializedName("IamAppScore")
    private int iamAppScore;

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getToken() {
        return token;
    }

    public int getLikes() {
        return likes;
    }

    public int getComments() {
        return comments;
    }

    public int getMessages() {
        return messages;
    }

    public int getFacebook() {
        return facebook;
    }

    public int getInstagram() {
        return instagram;
    }

    public int getTwitter() {
        return twitter;
    }

    public int getYoutube() {
        return youtube;
    }

    public int getSnapchat() {
        return snapchat;
    }

    public int getSpotify() {
        return spotify;
    }

    public int getIamAppScore() {
        return iamAppScore;
    }
}
