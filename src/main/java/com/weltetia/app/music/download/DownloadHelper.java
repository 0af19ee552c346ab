/*
 * Front end for the download service. Pause, resume, delete and clear update the download database
 * first, then send a command intent to DownloadService through startService. The two enqueue
 * methods build a DownloadEntity in state 0, insert it, show a toast and send the start command
 * with the row id parsed from the returned URI. saveMediaInfo runs after a file is saved: it reads
 * the file's tags, replaces them from the entity when the title is a bare number, and registers
 * the track in the music database.
 */
package com.weltetia.app.music.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.media.musicplayer.Tag;
import com.android.media.musicplayer.TagUtil;
import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.model.QualityItem;
import com.weltetia.app.music.data.LocalTrackReader;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.download.db.DownloadDbManager;
import com.weltetia.app.music.download.db.DownloadTable;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.mymusic.media.MusicDatabase;

import java.io.File;

public final class DownloadHelper {
	
    public static boolean addTrackToDownload(
    		MusicTrack track, int downloadType, QualityItem qualityItem) {
    	
    	boolean started = false;
    	final DownloadEntity entity = new DownloadEntity();
		// With useAltMusicId set, the track's coverUrl value is stored as musicId.
		if (qualityItem.useAltMusicId) {
			entity.musicId = track.coverUrl;
		} else {
			entity.musicId = track.musicId;
		}
		entity.lrcId = track.lyricUrl;
		entity.name = sanitizeName(track.title);
		entity.title = track.title;
		entity.artist = track.artist;
		entity.buyId = "";
		entity.type = downloadType;
		entity.orderId = "";
		entity.bitRate = qualityItem.bitRate;
		entity.fileType = qualityItem.fileFormat;
		entity.state = 0;
		
		Uri uri = DownloadDbManager.getInstance().insert(MyApplication.getAppContext(), entity);
		// 下载列表添加成功
		ToastUtil.showToast(entity.name + "已加入下载列表");
		started = sendStartCommand(uri);
		
		return started;
    }
    
    private static boolean sendStartCommand(Uri uri) {
    	boolean started = false;
    	try {
    		// parseId throws for a null URI or a non-numeric last segment; the catch turns that
    		// into false, and no command is sent.
    		long id = ContentUris.parseId(uri);
            if (id != -1) {
                sendCommand("" + id, 0);
                started = true;
            }
		} catch (Exception e) {
		}
        return started;
    }

	public static void deleteEntity(DownloadEntity downloadEntity) {
        try {
            // A failed file deletion is ignored, so the row is still removed and command 2 still
            // sent.
            FileUtils.deletePath(downloadEntity.getFilePath());
		} catch (Exception e) {
			// 不做任何操作
		}
		DownloadDbManager.getInstance().delete(MyApplication.getAppContext(), downloadEntity.id);
		
        sendCommand(downloadEntity.id, 2);
	}

	public static void resumeEntity(DownloadEntity downloadEntity) {
    	// State 0 is stored before command 0 because DownloadRequest.shouldStart reads the stored
    	// state and starts only for 0 or 1.
    	downloadEntity.state = 0;
        DownloadDbManager.getInstance().updateStateById(MyApplication.getAppContext(), downloadEntity.id,
        		downloadEntity.state);
        sendCommand(downloadEntity.id, 0);
    }

	public static void pauseEntity(DownloadEntity downloadEntity) {
    	// Storing 2 before command 1 also makes any queued request for this task fail shouldStart,
    	// so it is never started.
    	downloadEntity.state = 2;
        DownloadDbManager.getInstance().updateStateById(MyApplication.getAppContext(), downloadEntity.id,
        		downloadEntity.state);
        sendCommand(downloadEntity.id, 1);
	}

	/**
	 * 清除未完成的下载条目
	 */
	public static void clearFinished() {
		DownloadDbManager.getInstance();
		Context context = MyApplication.getAppContext();
		ContentResolver cr = context.getContentResolver();
		// Deletes every row whose downState is not '4', then sends the stop-all command.
		String where = "downState" + " != " + "'" + 4 + "'";
		int delNum = cr.delete(DownloadTable.CONTENT_URI, where, null);
		if (delNum > 0) {
			// Observers are notified only when at least one row was removed.
			cr.notifyChange(DownloadTable.CONTENT_URI, null);
		}
		// Command 4 is the same stop-all command that pauseAll sends.
		sendCommand("", 4);
	}
	
	/**
	 * 暂停所有下载
	 */
	public static void pauseAll() {
		sendCommand("", 4);
	}
	
	public static void resumeAll() {
		sendCommand("", 5);
	}

	/**
	 * send a command to DownloadService
	 */
    private static void sendCommand(String id, int command) {
        // Command codes used here: 0 start, 1 pause, 2 delete, 4 pause all, 5 resume all. id is ""
        // for the all-task commands.
        Intent intent = new Intent("com.jidong.app.music.ACTION_DOWNLOAD");
        // setClass makes the intent explicit, so it reaches DownloadService whatever its action
        // string.
        intent.setClass(MyApplication.getAppContext(), DownloadService.class);
        intent.putExtra("key", id);
        intent.putExtra("dCommand", command);
        MyApplication.getAppContext().startService(intent);
    }

	public static boolean enqueueDownload(String musicId, String title,
			String artist, String picUrl, int downloadType, String buyId, String orderId) {
		// Null title, artist and picUrl become "" because sanitizeName calls replace on the title.
		// musicId, buyId and orderId are stored as given.
		title = title == null ? "" : title;
		artist = artist == null ? "" : artist;
		picUrl = picUrl == null ? "" : picUrl;
		
		final DownloadEntity downloadEntity = new DownloadEntity();
		
		downloadEntity.musicId = musicId;
		// The picture URL is stored in the lrcId field.
		downloadEntity.lrcId = picUrl;
		downloadEntity.name = sanitizeName(title);
		downloadEntity.title = title;
		downloadEntity.artist = artist;
		downloadEntity.buyId = buyId;
		downloadEntity.type = downloadType;
		downloadEntity.orderId = orderId;
		downloadEntity.state = 0;
		
		Uri uri = DownloadDbManager.getInstance().insert(MyApplication.getAppContext(), downloadEntity);
		// 下载列表添加成功
		ToastUtil.showToast(downloadEntity.name + "已加入下载列表");
		return sendStartCommand(uri);
	}
	
	public static String saveMediaInfo(DownloadEntity entity) {
		String mediaId = "";
		
		File file = new File(entity.savePath);
		// If the file is missing, nothing is read or saved and "" is returned.
		if (file.exists()) {
			MusicTrack item = LocalTrackReader.readTrack(file);
			Logger.i("DownloadHelper",
					"item = "+(item == null));
			if (item != null) {
				Logger.i("DownloadHelper",
						"item = "+item);
			}
			try {
				// Tests whether the title is just a number: the text before the first dot is
				// parsed, so "12345.mp3" gives 12345. Above 10000, the entity's title, artist and
				// album replace the read ones and are written into the file's tags. A non-numeric
				// title throws NumberFormatException, which is caught, and the read tags stay as
				// they are.
				String nameNumStr = item.title;
				int pos = item.title.indexOf(".");
				if(pos>0) {
					nameNumStr = item.title.substring(0, pos);
				}
				int nameNum = Integer.parseInt( nameNumStr );
				if(nameNum>10000) {
					Logger.i("data", "item.musicId = "+item.musicId);
					//没有ID3信息
					item.title = entity.title;
					item.artist = entity.artist;
					item.album = entity.album;

					Tag tag = new Tag();
					tag.title = entity.title;
					tag.artist = entity.artist;
					tag.album = entity.album;
					TagUtil.write(entity.savePath, tag);
				}
			} catch (Exception e) {
				Logger.i("saveMedia",e.getMessage());
			}
			// The entity's musicId and lrcId are attached and the track is marked local before
			// saveTrack returns the media id.
			item.musicId = entity.musicId; // 单曲ID
			item.lyricUrl = entity.lrcId;
			item.local = true;
			mediaId = MusicDatabase.getInstance().saveTrack(MyApplication.getAppContext(), item);
			Logger.i("mediaId","mediaId = "+mediaId);
		}
		return mediaId;
	}
	
	private static final String sanitizeName(String name) {
        // Strips each of these nine characters in turn, e.g. "A/B:C?" becomes "ABC".
        String[] result = new String[] { "\\", "/", ">", "<", ":", "*", "?", "\"", "|" };
        String s;
        for (int i = 0; i < result.length; i++) {
            s = name.replace(result[i], "");
            name = s;
        }
		return name;
	}

	/**
	 * Returns false when findByMusicId finds no row. Otherwise it deletes that entity's file, row
	 * and running task through deleteEntity and returns true.
	 */
	public static boolean removeByMusicId(String musicId) {
		boolean inDb = true;
		final Context appContext = MyApplication.getAppContext();
		DownloadEntity entity = DownloadDbManager.getInstance().findByMusicId(appContext, musicId);
		Logger.i("hasDownlaod", "entity == null = "+(entity == null));
		if (entity != null) {
			DownloadHelper.deleteEntity(entity);
			Logger.i("hasDownlaod", "entity = "+entity.toString());
		}
		else {
			inDb = false;
		}
		return inDb;
	}
}
