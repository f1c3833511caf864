/*
 * Provides the base fields Gson fills for each entity: a nested id and a creation date, read from
 * "_id" and "CreatedDate", plus a plain result string. Both arrive as small objects keyed "$oid"
 * and "$date", so they map to inner classes; getId unwraps the id string, and EntityDate turns its
 * millisecond timestamp into a short relative label.
 */
package com.bradenex.danacarvey.entity;

import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseEntity implements Serializable {

    @SerializedName("_id")
    private IdClass id;

    @SerializedName("CreatedDate")
    private EntityDate createdDate;

    private String result;

    /**
     * Wraps the string in a new IdClass, so getId reads it back the same way as a parsed id.
     */
    public void setId(String id) {
        this.id = new IdClass(id);
    }

    /**
     * Throws NullPointerException when no id was parsed or set, because the wrapper is
     * dereferenced without a check.
     */
    public String getId() {
        return id.getOId();
    }

    public EntityDate getCreatedDate() {
        return this.createdDate;
    }

    public String getResult() {
        return this.result;
    }

    public class IdClass extends BaseEntity {
        @SerializedName("$oid")
        private String oId;

        public IdClass(String oid) {
            super();
            oId = oid;
        }

        public String getOId() {
            return oId;
        }
    }

    public class EntityDate extends BaseEntity {
        @SerializedName("$date")
        private long date;

        public EntityDate(long d) {
            date = d;
        }

        public long getDate() {
            return date;
        }

        /**
         * Takes the abbreviated relative span from DateUtils, then shortens unit words. Plural
         * forms are replaced before singular ones: "5 hours ago" becomes "5H ago", but replacing "
         * hour" first would give "5Hs ago".
         */
        public String getTimeAgo() {
            String timeAgo = (String) DateUtils.getRelativeTimeSpanString(date, System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_TIME);

            timeAgo = timeAgo.replace(" seconds", "s");
            timeAgo = timeAgo.replace(" second", "s");
            timeAgo = timeAgo.replace(" minutes", "m");
            timeAgo = timeAgo.replace(" minute", "m");
            timeAgo = timeAgo.replace(" hours", "H");
            timeAgo = timeAgo.replace(" hour", "H");
            timeAgo = timeAgo.replace("Yesterday", "1D ago");
            timeAgo = timeAgo.replace(" days", "D");
            timeAgo = timeAgo.replace(" months", "M");
            timeAgo = timeAgo.replace(" month", "M");
            timeAgo = timeAgo.replace(" years", "Y");
            timeAgo = timeAgo.replace(" year", "Y");

            return timeAgo;
        }
    }
}
