/*
 * Push record made Parcelable so it can be written to a Parcel: title, content and date, plus the
 * extras text wrapped in an ExtrasParams.
 */
package com.zennomex.hrms.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** 信息中心的一条推送 */
public class InformationDetailBean implements Parcelable {
    private String pushListTitle;
    private String pushListContent;
    private String creationDate;
    private ExtrasParams extrasParams;

    public InformationDetailBean(String pushListTitle, String pushListContent, String creationDate, String extras) {
        this.pushListTitle = pushListTitle;
        this.pushListContent = pushListContent;
        this.creationDate = creationDate;
        // Always wraps the text, even null, so getExtrasParams never returns null.
        this.extrasParams = new ExtrasParams(extras);
    }

    public String getPushListTitle() { return pushListTitle; }

    public String getPushListContent() { return pushListContent; }

    public String getCreationDate() { return creationDate; }

    public ExtrasParams getExtrasParams() { return extrasParams; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pushListTitle);
        dest.writeString(pushListContent);
        dest.writeString(creationDate);
        // Only the text inside ExtrasParams is written. The order title, content, date, extras
        // must match the four reads in createFromParcel.
        dest.writeString(extrasParams.getExtras());
    }

    public static final Creator<InformationDetailBean> CREATOR = new Creator<InformationDetailBean>() {
        @Override
        public InformationDetailBean createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads fill the constructor in the
            // same order as the writes, and a fresh ExtrasParams is built.
            return new InformationDetailBean(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public InformationDetailBean[] newArray(int size) {
            return new InformationDetailBean[size];
        }
    };
}
