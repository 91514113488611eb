/*
 * Holds five public string fields for one sport entry and implements Parcelable so an instance can
 * travel in a Bundle or Intent; Gson fills the fields from JSON by their names.
 */
package com.torvelix.android.fuqq.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SportBallBean implements Parcelable {
    public String ming;
    public String jianjie;
    public String lishi;
    public String yaoqiu;
    public String guize;

    /**
     * Must read ming, jianjie, lishi, yaoqiu and guize in the same order that writeToParcel writes
     * them, or values land in the wrong fields.
     */
    protected SportBallBean(Parcel in) {
        ming = in.readString();
        jianjie = in.readString();
        lishi = in.readString();
        yaoqiu = in.readString();
        guize = in.readString();
    }

    public static final Creator<SportBallBean> CREATOR = new Creator<SportBallBean>() {
        @Override
        public SportBallBean createFromParcel(Parcel in) {
            return new SportBallBean(in);
        }

        @Override
        public SportBallBean[] newArray(int size) {
            return new SportBallBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ming);
        dest.writeString(jianjie);
        dest.writeString(lishi);
        dest.writeString(yaoqiu);
        dest.writeString(guize);
    }
}
