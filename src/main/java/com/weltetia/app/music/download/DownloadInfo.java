/*
 * Snapshot of a download's progress, broadcast as the "key" extra of the progress intent. It is
 * built from a DownloadEntity plus an explicit state, and getStatusText turns state and sizes into
 * the text shown for it.
 */
package com.weltetia.app.music.download;

import com.weltetia.app.music.data.model.Payload;
import com.weltetia.app.music.lib.util.TextUtil;

public final class DownloadInfo implements Payload {
    public String id = "";
    public String url = "";
    public long downSize = 0L;
    public long allSize = 0L;
    public String mediaId = "";
    public long speed = 0L;
    public String title = "";
    public boolean isRefresh = false;
    public int state;

    public DownloadInfo() {
    }

    /**
     * mediaId, speed and isRefresh keep their defaults; the completion path sets mediaId
     * afterwards.
     */
    public DownloadInfo(DownloadEntity entity, int downloadState) {
        this.title = entity.title;
        this.url = entity.url;
        this.id = entity.id;
        this.downSize = entity.downSize;
        this.state = downloadState;
        this.allSize = entity.allSize;
    }
    
    private int getPercent(){
    	int result = 0;
    	try {
    		// Same integer percent as DownloadEntity.getProgress; an allSize of 0 is caught and
    		// gives 0.
    		result =  (int) (this.downSize * 100L / this.allSize);
		} catch (Exception e) {
		}
    	
    	return result;
    }
    
    public final String getStatusText() {
    	String text = "";
    	// States 0 and 1 show sizes, percent and speed; 2, 3 and 4 show fixed texts; any other
    	// code shows the downloading text.
    	switch (this.state) {
		case 0:
		case 1:
			text = TextUtil.formatSize(this.downSize) + "/" + TextUtil.formatSize(this.allSize) + "  -  " + getPercent() + "%";
			String speedStr = TextUtil.formatSize(speed) + "/s";
			text += ("      "+speedStr);
			break;
		case 3:
			text = "下载失败";
			break;
		case 2:
			text = "下载已暂停";
			break;
		case 4:
			text = "下载完成";
			break;
		default:
			text = "正在下载";
			break;
		}
    	return text;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("id = " + id).append(" downstate = " + state)
                .append(" downSize = " + downSize).append(" allSize = " + allSize)
                .append(" mediaId = " + mediaId).append(" speed = " + speed)
                .append("url = " + url)
                .append("isRefresh = " + isRefresh);
        return sb.toString();
    }
}
