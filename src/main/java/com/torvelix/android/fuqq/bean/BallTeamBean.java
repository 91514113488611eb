/*
 * Carries one team's five text fields and makes them parcelable so a team can be passed between
 * screens as an Intent extra. The Parcel constructor and writeToParcel must read and write the
 * same five strings in the same order, and CREATOR lets the platform rebuild instances from a
 * Parcel.
 */
package com.torvelix.android.fuqq.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BallTeamBean implements Parcelable {

    private String name;
    /**
     * Holds a resource name that screens look up in the mipmap folder, not a file path.
     */
    private String picture;
    private String summary;
    private String history;
    private String reform;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * only one of the two shifts every later value into the wrong field.
     */
    protected BallTeamBean(Parcel in) {
        name = in.readString();
        picture = in.readString();
        summary = in.readString();
        history = in.readString();
        reform = in.readString();
    }

    public static final Creator<BallTeamBean> CREATOR = new Creator<BallTeamBean>() {
        @Override
        public BallTeamBean createFromParcel(Parcel in) {
            return new BallTeamBean(in);
        }

        @Override
        public BallTeamBean[] newArray(int size) {
            return new BallTeamBean[size];
        }
    };

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void setReform(String reform) {
        this.reform = reform;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getSummary() {
        return summary;
    }

    public String getHistory() {
        return history;
    }

    public String getReform() {
        return reform;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(picture);
        dest.writeString(summary);
        dest.writeString(history);
        dest.writeString(reform);
    }
}
