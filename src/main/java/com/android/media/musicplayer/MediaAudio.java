package com.android.media.musicplayer;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;

/**
 * One entry of the play queue: the media-table row id of a track, not the audio itself.
 */
public class MediaAudio implements Parcelable {

	/** 媒体表中的行ID */
	public String mediaId;

	public String path;

	/** 续播位置（毫秒） */
	public long tmp_pos;

	/** 时长（毫秒） */
	public long duration;

	public MediaAudio() {
	}

	/**
	 * s is either a media-table row id or a file path; a path is looked up in the media table
	 * for its row id.
	 */
	public MediaAudio(String s) {
		path = s;
		if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
			mediaId = s;
		} else if (!TextUtils.isEmpty(s)) {
			MusicTrack track = MediaEntityTable.findByPath(
					MyApplication.getAppContext(), s);
			if (track != null) {
				mediaId = track.id;
			}
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MediaAudio)) {
			return false;
		}
		return TextUtils.equals(mediaId, ((MediaAudio) o).mediaId);
	}

	@Override
	public int hashCode() {
		return mediaId == null ? 0 : mediaId.hashCode();
	}

	@Override
	public String toString() {
		return "MediaAudio[mediaId=" + mediaId + ", path=" + path + ", tmp_pos="
				+ tmp_pos + ", duration=" + duration + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mediaId);
		dest.writeString(path);
		dest.writeLong(tmp_pos);
		dest.writeLong(duration);
	}

	public static final Parcelable.Creator<MediaAudio> CREATOR = new Parcelable.Creator<MediaAudio>() {
		@Override
		public MediaAudio createFromParcel(Parcel in) {
			MediaAudio ma = new MediaAudio();
			ma.mediaId = in.readString();
			ma.path = in.readString();
			ma.tmp_pos = in.readLong();
			ma.duration = in.readLong();
			return ma;
		}

		@Override
		public MediaAudio[] newArray(int size) {
			return new MediaAudio[size];
		}
	};
}
