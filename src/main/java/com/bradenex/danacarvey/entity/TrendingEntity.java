/*
 * Holds one trending term and its position, filled either from the JSON keys "Trending" and
 * "Position" or through the constructor.
 */
package com.bradenex.danacarvey.entity;

import com.google.gson.annotations.SerializedName;

public class TrendingEntity extends BaseEntity {

    @SerializedName("Trending")
    private String trending;

    @SerializedName("Position")
    private int position;

    public String getTrending() {
        return trending;
    }

    public int getPosition() {
        return position;
    }

    public TrendingEntity(String trending, int position) {
        this.trending = trending;
        this.position = position;
    }
}
