/*
 * Holds the settings for one evaluation request (language, category, content, pass score and
 * horizontal and vertical offsets) as strings, and carries them as an Android Parcelable. The
 * parcel constructor reads the six fields in exactly the order writeToParcel writes them. isEmpty
 * reports whether the three fields a request needs are present.
 */
package com.lorlenix.underWorld.kimi;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class EvaluatorBean implements Parcelable {

    private String language;

    private String ise_category;//评测的类型

    private String evaluatorCtx;//评测内容

    private String passScore;//及格线分数

    private String xOff;//水平偏移量

    private String yOff;//垂直偏移量

    public EvaluatorBean() {

    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Reordering only one side would
     * shift each later value into the wrong field; for example, passScore would receive the xOff
     * string.
     */
    protected EvaluatorBean(Parcel in) {
        language = in.readString();
        ise_category = in.readString();
        evaluatorCtx = in.readString();
        passScore = in.readString();
        xOff = in.readString();
        yOff = in.readString();
    }

    /**
     * Returns true when language, ise_category or evaluatorCtx is null or has length zero, and the
     * first missing one ends the checks. passScore, xOff and yOff are not checked. A bean with
     * only those three set still counts as empty, and one with the three required fields but no
     * score does not.
     */
    public boolean isEmpty() {
        boolean isEmpty = false;
        if (TextUtils.isEmpty(language)) {
            isEmpty = true;
        } else if (TextUtils.isEmpty(ise_category)) {
            isEmpty = true;
        } else if (TextUtils.isEmpty(evaluatorCtx)) {
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Used by Parcel to rebuild beans. newArray only allocates, so every slot starts null.
     */
    public static final Creator<EvaluatorBean> CREATOR = new Creator<EvaluatorBean>() {
        @Override
        public EvaluatorBean createFromParcel(Parcel in) {
            return new EvaluatorBean(in);
        }

        @Override
        public EvaluatorBean[] newArray(int size) {
            return new EvaluatorBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel accepts null strings and readString gives them back as null, so unset fields come
     * through the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
        dest.writeString(ise_category);
        dest.writeString(evaluatorCtx);
        dest.writeString(passScore);
        dest.writeString(xOff);
        dest.writeString(yOff);
    }



    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getIse_category() {
        return ise_category;
    }

    public void setIse_category(String ise_category) {
        this.ise_category = ise_category;
    }

    public String getEvaluatorCtx() {
        return evaluatorCtx;
    }

    public void setEvaluatorCtx(String evaluatorCtx) {
        this.evaluatorCtx = evaluatorCtx;
    }

    public String getPassScore() {
        return passScore;
    }

    public void setPassScore(String passScore) {
        this.passScore = passScore;
    }

    public String getxOff() {
        return xOff;
    }

    public void setxOff(String xOff) {
        this.xOff = xOff;
    }

    public String getyOff() {
        return yOff;
    }

    public void setyOff(String yOff) {
        this.yOff = yOff;
    }


}
