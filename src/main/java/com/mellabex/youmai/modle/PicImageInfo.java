/*
 * Holds one banner image's URL together with its type, option and status strings. It can be passed
 * both as an Android Parcelable and through Java serialization. For parceling, writeToParcel and
 * CREATOR.createFromParcel must keep the same field sequence: bannerUrl, option, type, status.
 */
package com.mellabex.youmai.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PicImageInfo implements Parcelable, Serializable {
	/**
	 * Changing this value makes copies serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4L;
	private String bannerUrl = "";
	private String type = "";
	private String option = "";
	private String status = "";

	public PicImageInfo() {

	}

	public PicImageInfo(String bannerUrl, String type, String option, String status) {
		this.bannerUrl = bannerUrl;
		this.type = type;
		this.option = option;
		this.status = status;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getOption() {
		return option;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(bannerUrl);
		dest.writeString(option);
		dest.writeString(type);
		dest.writeString(status);

	}

	public static final Parcelable.Creator<PicImageInfo> CREATOR = new Parcelable.Creator<PicImageInfo>() {

		public PicImageInfo[] newArray(int size) {
			return new PicImageInfo[size];
		}

		@Override
		public PicImageInfo createFromParcel(Parcel source) {
			String bannerUrl = source.readString();
			String option = source.readString();
			String type = source.readString();
			String status=source.readString();
			// The constructor takes type before option, so the values read in option, type
			// sequence are passed reordered here. Swapping them would exchange the two fields.
			return new PicImageInfo(bannerUrl, type, option,status);
		}

	};
}
