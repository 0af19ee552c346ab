/*
 * Holds one download task and the fields of its database row. Extra song details round-trip
 * through extraJson via toJson and parseJson. updateFrom copies progress fields from a
 * DownloadInfo, and the remaining methods derive a request type, a percent and a size text.
 * Equality is by the id inherited from DownloadTarget, which is how NetworkThread.isDownloading
 * and DownloadRequest.equals match tasks.
 */
package com.weltetia.app.music.download;

import android.net.Uri;
import android.text.TextUtils;

import com.weltetia.app.music.data.model.DownloadTarget;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.data.model.Payload;
import com.weltetia.app.music.lib.http.MusicRequestType;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.TextUtil;

import org.json.JSONObject;

public final class DownloadEntity extends DownloadTarget implements Payload {
	public MusicTrack track;
	
	public Uri uri;

    public String musicId;
    
    public String mediaId;

    /**
     * State codes used in this package: 0 waiting to start, 1 downloading, 2 paused, 3 failed, 4
     * complete.
     */
    public int state;

    public long startTime;

    public long lastUpdate;

    public long downSize;

    public long allSize;
    
    public int type;

    public long speed;
    
    // extra info, kept as JSON in extraJson
    public String lrcId;
    public String title;
    public String artist;
    public String album;
    public String buyId;
    public String orderId;
    public String bitRate;
    public String fileType;
    public boolean isFree;
    
    /**
     * Defaults to "{}" so parseJson on a fresh entity yields empty strings.
     */
    public String extraJson;
    
    public boolean isRefresh;

	{
		musicId = "";
		mediaId = "";
		state = 0;
		startTime = 0L;
		lastUpdate = 0L;
		downSize = 0L;
		allSize = 0L;
		type = 0;
		speed = 0L;
		extraJson = "{}";
		
		lrcId = "";
		title = "";
		artist = "";
		album = "";
		buyId = "";
		orderId = "0";
		bitRate = "";
		fileType = "";

		isFree = false;
		isRefresh = false;
	}
	
	/**
	 * Returns "" for a null object, a missing key or an empty value, so parsed fields never end up
	 * null.
	 */
	private static String optJsonString(JSONObject json, String key) {
		String jsonStr = "";
		if (json != null) {
			jsonStr = json.optString(key);
			if (TextUtils.isEmpty(jsonStr)) {
				jsonStr = "";
			}
		}
		return jsonStr;
	}
	
	/**
	 * Copies only these seven fields; id, name, savePath and the extra JSON fields keep their
	 * current values.
	 */
	public final void updateFrom(DownloadInfo downInfo) {
		this.isRefresh = downInfo.isRefresh;
    	this.mediaId = downInfo.mediaId;
    	this.downSize = downInfo.downSize;
    	this.allSize = downInfo.allSize;
    	this.speed = downInfo.speed;
    	this.url = downInfo.url;
    	this.state = downInfo.state;
	}

    /**
     * Type 100 and 901 share one request type, and any unlisted code falls back to the
     * free-download type used for 102.
     */
    public final MusicRequestType resolveExtension() {
        switch (this.type) {
        case 100:
        case 901:
            return MusicRequestType.TYPE_YIGOU_DOWN;
            
        case 102:
            return MusicRequestType.TYPE_FREE_DOWN;

        case 203:
            return MusicRequestType.TYPE_BY_FREE;

        case 202:
            return MusicRequestType.TYPE_BY_DOWN;

        default:
            return MusicRequestType.TYPE_FREE_DOWN;
        }
    }
    
    /**
     * Rebuilds extraJson from the current fields and stores it before returning. If a put fails,
     * the error is logged and the partial object is still stored.
     */
    public final String toJson() {
    	JSONObject json = new JSONObject();
    	try {
    		json.put("lrcId", lrcId);
    		json.put("title", title);
    		json.put("artist", artist);
    		json.put("album", album);
    		json.put("buyId", buyId);
    		json.put("orderId", orderId);
    		json.put("fileType", fileType);
    		json.put("bitRate", bitRate);
		} catch (Exception e) {
			Logger.e("Download",e.getMessage());
		}
    	this.extraJson = json.toString();
		return this.extraJson;
    }
    
    /**
     * Inverse of toJson. A null extraJson leaves every field untouched, and malformed JSON is
     * logged and leaves the fields unchanged.
     */
    public final void parseJson() {
    	if (this.extraJson != null) {
    		try {
    			JSONObject json = new JSONObject(this.extraJson);
    			this.lrcId = optJsonString(json, "lrcId");
    			this.title = optJsonString(json, "title");
    			this.artist = optJsonString(json, "artist");
    			this.album = optJsonString(json, "album");
    			this.buyId = optJsonString(json, "buyId");
    			this.orderId = optJsonString(json, "orderId");
    			this.fileType = optJsonString(json, "fileType");
    			this.bitRate = optJsonString(json, "bitRate");
    		} catch (Exception e) {
    			Logger.e("Download",e.getMessage());
    		}
    	}
    }

    public final int getProgress() {
    	int progress = 0;
    	try {
    		// The multiply happens before the divide so small ratios survive, e.g. 3,500,000 of
    		// 7,000,000 gives 50. An allSize of 0 throws ArithmeticException, which is caught and
    		// returns 0.
    		progress = (int) (this.downSize * 100L / this.allSize);
		} catch (Exception e) {
		}
        return progress;
    }
    
	@Override
	public final boolean equals(Object o) {
        if (o != null && o instanceof DownloadEntity) {
            return id.equals(((DownloadEntity) o).id);
        }
        return false;
	}
	
    public final String getSizeText() {
		// Speed is appended only while state is 1, e.g. "downloaded/total - speed/s".
		return TextUtil.formatSize(downSize) + "/" + TextUtil.formatSize(allSize)
				+ ((state == 1) ? " - " + TextUtil.formatSize(speed) + "/s" : "");
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("id = " + id).append(" musicId =" + musicId)
        .append(" name =" + name)
        .append(" url = " + url)
        .append(" downState =" + state)
        .append(" downSize = " + downSize)
        .append(" allSize =" + allSize)
        .append(" savePath = " + savePath);
        return sb.toString();
    }
}
