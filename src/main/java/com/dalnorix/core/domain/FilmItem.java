package com.dalnorix.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A film or live channel (video_type 0 VOD, 1 live) of a list; time_len in seconds. Screens put it in a Bundle as a
 * Parcelable and read it back as a Serializable, so it is both.
 */
public class FilmItem implements Parcelable, Serializable {
	public String item_id;
	public String film_name;
	public String video_id;
	public String big_img_url;
	public String normal_img_url;
	public String small_img_url;
	public int time_len;
	public int video_type;
	public String play_count;
	public String user_score;
	public String point;
	public String package_id;
	public String category_id;
	public String play_desc;

	public FilmItem() {
	}

	private FilmItem(Parcel in) {
		String[] s = in.createStringArray();
		item_id = s[0];
		film_name = s[1];
		video_id = s[2];
		big_img_url = s[3];
		normal_img_url = s[4];
		small_img_url = s[5];
		play_count = s[6];
		user_score = s[7];
		point = s[8];
		package_id = s[9];
		category_id = s[10];
		play_desc = s[11];
		time_len = in.readInt();
		video_type = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(new String[] { item_id, film_name, video_id, big_img_url, normal_img_url,
				small_img_url, play_count, user_score, point, package_id, category_id, play_desc });
		dest.writeInt(time_len);
		dest.writeInt(video_type);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<FilmItem> CREATOR = new Parcelable.Creator<FilmItem>() {
		@Override
		public FilmItem createFromParcel(Parcel in) {
			return new FilmItem(in);
		}

		@Override
		public FilmItem[] newArray(int size) {
			return new FilmItem[size];
		}
	};
}
