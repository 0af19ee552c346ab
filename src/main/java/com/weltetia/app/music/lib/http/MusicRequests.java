/*
 * Builds the app's music server requests and sends them through RequestManager. Two shapes recur.
 * Function calls such as getDownT or getLrc go to the configured lrcHost with isFunctionCall set,
 * and carry a JSON object serialized into a single body form field. Most .action calls keep the
 * host that newRequest gives them and send plain form fields. Most methods start the request and
 * return it, leaving the result to the caller's callback. fetchPicture, fetchDownloadUrl and
 * requestCpaPush (through getCpaToken) instead block the calling thread on a private mutex until a
 * package-private callback stores its result in tag and notifies.
 */
package com.weltetia.app.music.lib.http;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.weltetia.app.music.config.ConfigManager;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.data.model.SingerSearchResult;
import com.weltetia.app.music.lib.util.DeviceInfo;
import com.weltetia.app.music.lib.util.Logger;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static methods only: each public one builds a single request, and the private builders shape the
 * JSON bodies they send.
 */
public final class MusicRequests
{	

    /**
     * Log tag for every message this class writes; the callbacks log under the same literal.
     */
    private static final String METHOD_LOG = "HttpNetWorkRequest";
    
    /**
     * Sends a one-track getPic list and waits up to 8 seconds for MusicResultCallback, then
     * returns the SingerSearchResult it stored in tag. The body comes from buildMusicListJson, so
     * a track with no title or with an unknown album sends nothing, and the call still waits out
     * the 8 seconds before reading tag.
     */
    public static SingerSearchResult fetchPicture(MusicTrack item) {
        final Object mutex = new Object();
        
        final MusicResultCallback listener = new MusicResultCallback(mutex);
        
        if (null == item) {
            throw new NullPointerException("MusicItem cannot be null!");
        }
        
        // A one-element Vector lets the shared list builder serve a single track.
        final Vector<MusicTrack> songs = new Vector<MusicTrack>(1);
        songs.add(item);
        
        final JSONObject json = buildMusicListJson(songs, false);
        
        if (json != null) {
            final ContentValues cv = new ContentValues();
            cv.put("body", json.toString());
            
            final HttpRequest request = 
                    RequestManager.getInstance().newRequest("getPic", cv, listener);
            // Every JSON-body function call in this class sets lrcHost and isFunctionCall together
            // before starting.
            request.host = ConfigManager.getString("lrcHost");
            request.isFunctionCall = true;
            request.startUnlessCancelled();
        }
        
        synchronized(mutex) {
            try {
                // The wait is bounded: with no notify within 8000 ms the method goes on and
                // returns whatever tag holds, and an interrupt also ends the wait silently.
                mutex.wait(8000L);
            } catch (Exception ignore) {}
        }
        
        return (SingerSearchResult) listener.tag;
    }
    
    /**
     * Starts a getDownT request for a track and codes its trackType into ttype, leaving the reply
     * to listener. fetchDownloadUrl sends the same body but picks ttype from a MusicRequestType
     * and blocks. An empty musicId throws NullPointerException before anything is built.
     */
    public static HttpRequest requestDownloadUrl(MusicTrack item, HttpResponseHandler listener) {
        if (TextUtils.isEmpty(item.musicId)) {
            throw new NullPointerException("musicId cannot be null!");
        }
        
        JSONObject result = new JSONObject();
        
        // maps the track's source type to the server's ttype code
        String ttype = "00";
        switch (item.trackType) {
            case 100:
                ttype = "00";
                break;
            case 101:
                ttype = "01";
                break;
            case 102:
                ttype = "04";
                break;
            // 103 and 203 share code 05. Any trackType not listed keeps the default 00, the same
            // code that 100 gets.
            case 103:
            case 203:
                ttype = "05";
                break;
            case 104:
                ttype = "03";
                break;
            case 105:
                ttype = "07";
                break;
            case 106:
                ttype = "02";
                break;
            case 201:
                ttype = "10";
                break;
            case 202:
                ttype = "11";
                break;
            default:
                break;
        }
        // A JSONException is only logged, and the request still goes out with whatever keys were
        // set before it.
        try {
            result.put("musicid", item.musicId);
            result.put("musicname", item.title);
            // orderid is sent only when non-empty, so the server sees no key rather than an empty
            // value.
            if (!TextUtils.isEmpty(item.orderId)) {
                result.put("orderid", item.orderId);
            }
            result.put("deviceid", DeviceInfo.getDeviceUuid());
            result.put("ttype", ttype);
        } catch (JSONException e) {
            Logger.error(METHOD_LOG, e.getMessage());
        }
        
        final ContentValues values = new ContentValues();
        values.put("body", result.toString());
        
        final HttpRequest request = 
                RequestManager.getInstance().newRequest("getDownT", values, listener);
        request.host = ConfigManager.getString("lrcHost");
        request.isFunctionCall = true;
        request.startUnlessCancelled();
        
        return request;
    }
    
    /**
     * Sends the same fields as requestBuy (musicid, buyid, orderid, deviceid) to getBuyOnline,
     * taking the values from the track. A null buyId or orderId drops that key, because
     * JSONObject.put with a null value removes the mapping.
     */
    public static HttpRequest requestOnlineBuy(MusicTrack item, HttpCallback listener) {
        if (TextUtils.isEmpty(item.musicId)) {
            throw new NullPointerException("musicId cannot be null!");
        }
        
        JSONObject result = new JSONObject();
        try {
            result.put("musicid", item.musicId);
            result.put("buyid", item.buyId);
            result.put("orderid", item.orderId);
            result.put("deviceid", DeviceInfo.getDeviceUuid());
        } catch (JSONException e) {
            Logger.error(METHOD_LOG, e.getMessage());
        }
        
        final ContentValues values = new ContentValues();
        values.put("body", result.toString());
        
        final HttpRequest request = 
                RequestManager.getInstance().newRequest("getBuyOnline", values, listener);
        request.host = ConfigManager.getString("lrcHost");
        request.isFunctionCall = true;
        request.startUnlessCancelled();
        
        return request;
    }
    
    /**
     * Requests one page of the download list as plain form fields, with pageSize fixed at 20.
     */
    public static HttpRequest requestDownloadList(HttpResponseHandler callBack, int pageNumber, int totalPage){
        final ContentValues values = new ContentValues();
        
        // Any exception here is only logged, and the request is still sent with whatever values
        // were stored.
        try{
            values.put("currentPage", pageNumber);
            values.put("pageSize", 20);
        } catch (Exception e) {
            Logger.logException(e);
        }
        
        // Like the other .action calls, this keeps the host from newRequest and sets no
        // isFunctionCall.
        HttpRequest request = RequestManager.getInstance().newRequest("download_getDownloadLst.action", values, callBack);
        request.startUnlessCancelled();
        return request;
    }
    
    
    /**
     * The paging names are page and pageRows (fixed at 20) rather than currentPage and pageSize,
     * and type is passed straight through as an integer field.
     */
    public static HttpRequest requestAboutList(HttpResponseHandler callBack, int pageNumber, int totalPage, int type){
        final ContentValues values = new ContentValues();
        
        values.put("page", pageNumber);
        values.put("pageRows", 20);
        values.put("type", type);
        
        HttpRequest request = RequestManager.getInstance().newRequest("myAbout_getAboutList.action", values, callBack);
        request.startUnlessCancelled();
        return request;
    }
    /**
     * The parameters use g.-prefixed names and are sent as strings, with the page size fixed at
     * 20.
     */
    public static HttpRequest requestMusicDetail(HttpResponseHandler callBack, int pageNumber, int totalPage, String objectId){
        final ContentValues values = new ContentValues();
        
        values.put("g.objectId", objectId);
        values.put("g.pageNumber", pageNumber+"");
        values.put("g.pageSize", 20+"");
        
        HttpRequest request = RequestManager.getInstance().newRequest("general_getMusicDetail.action", values, callBack);
        request.startUnlessCancelled();
        return request;
    }

    /**
     * Sends a paged search of 20 rows per page, with every number turned into a string, and
     * returns the started request.
     */
    public static HttpRequest searchMusic(HttpResponseHandler callBack, String searchText,int searchType, int pageNumber, int totalPage, String sort){
    	
    	// sort arrives as a display label. The first of the two fixed labels becomes
    	// sort_winsdate_desc and the second becomes sort_sale_desc. Any other value, null
    	// included, sends an empty sort.
    	if("\u6309\u4e0a\u67b6\u65f6\u95f4".equals(sort)){
    		sort = "sort_winsdate_desc";
    	}else if("\u6309\u70ed\u5ea6".equals(sort)){
    		sort = "sort_sale_desc";
    	}else{
    		sort = "";
    	}
    	
        final ContentValues values = new ContentValues();
        // Form values go out as they are, so free text is encoded here.
        values.put("searchtext", Uri.encode(searchText));//搜索内容
        values.put("searchtype", searchType+"");//搜索类型
        values.put("page", pageNumber+"");
        values.put("pageRows", 20+"");
        values.put("sort", sort);
        
        HttpRequest request = RequestManager.getInstance().newRequest("dosearch_searchContent.action", values, callBack);
        request.startUnlessCancelled();
        return request;
    }
    /**
     * 获得专辑下的单品list
     */
    public static HttpRequest requestAlbumSingles(HttpResponseHandler callBack, String albumId,int startPage, int pageSize, String status){
        // startPage goes out as currentPage and pageSize as resultNum; status is sent only when
        // non-empty.
        final ContentValues values = new ContentValues();
        values.put("id", albumId);
        values.put("currentPage", startPage+"");
        values.put("resultNum", pageSize+"");
        if(!TextUtils.isEmpty(status)){
            values.put("status", status);
        }
        HttpRequest request = RequestManager.getInstance().newRequest("pro_getSingleListByAlbumId.action", values, callBack);
        // This is the only request in this class that sets useCache.
        request.useCache = true;
        request.startUnlessCancelled();
        
        return request;
    }
    
    /**
     * Fetches a token with the blocking getCpaToken, then posts it to cpaPushData together with
     * the cpaUnionId setting and the device info JSON, all in one body field. With no token
     * nothing is sent: the callback is invoked at once on the calling thread with a null task, and
     * the method returns null.
     */
    public static HttpRequest requestCpaPush(HttpCallback callBack){
        HttpRequest request = null;
        String token = getCpaToken();
        // Only whether the token is empty is logged, never its value.
        Logger.debug(METHOD_LOG, "token is empty = " + TextUtils.isEmpty(token));
        if(!TextUtils.isEmpty(token)){
            final ContentValues values = new ContentValues();
            final String unionIdKey = "unionId";
            final String tokenKey = "token";
            
            try{
                JSONObject jsonObject = new JSONObject();
                // The + is escaped by hand because form values go out unencoded, and a raw + in a
                // form body decodes as a space.
                jsonObject.put(tokenKey, token.replace("+", "%2B"));
                jsonObject.put(unionIdKey, ConfigManager.getString("cpaUnionId"));
                
                // getDeviceInfoJson must return parseable JSON. If it or any put fails, the error
                // is only printed and the request is sent without a body field.
                JSONObject infoObject = new JSONObject(DeviceInfo.getDeviceInfoJson());
                jsonObject.put("info", infoObject);
                
                values.put("body", jsonObject.toString());
                
            }catch(Exception e){
                e.printStackTrace();
            }
            // This call carries a JSON body, yet unlike the lrcHost calls it keeps newRequest's
            // host and sets no isFunctionCall.
            request = RequestManager.getInstance().newRequest("cpaPushData_cpaPushData.action", values, callBack);
            request.startUnlessCancelled();
        }else{
            // So callBack's onHttpComplete must cope with a null task.
            callBack.onHttpComplete(null);
        }
        return request;
    }
    
    public static HttpRequest requestResourceList(String id, HttpResponseHandler callBack){
        final ContentValues values = new ContentValues();
        values.put("id", id);
        HttpRequest request = RequestManager.getInstance().newRequest("pro_getResourceListBySkuId.action", values, callBack);
        request.startUnlessCancelled();
        return request;
    }
    
    /**
     * getFM takes only musicid, and an empty musicId throws before sending.
     */
    public static HttpRequest requestFm(String musicId, HttpCallback callBack) {
        if (TextUtils.isEmpty(musicId)) {
            throw new NullPointerException("musicId cannot be null!");
        }
        
        JSONObject result = new JSONObject();
        try {
            result.put("musicid", musicId);
        } catch (JSONException e) {
            Logger.error(METHOD_LOG, e.getMessage());
        }
        
        final ContentValues values = new ContentValues();
        values.put("body", result.toString());
        
        final HttpRequest request = 
                RequestManager.getInstance().newRequest("getFM", values, callBack);
        request.host = ConfigManager.getString("lrcHost");
        request.isFunctionCall = true;
        request.startUnlessCancelled();
        
        return request;
    }
    
    /**
     * Same body as requestContents, sent to getContentsFree. A null bitRate or fileType drops that
     * key from the JSON.
     */
    public static HttpRequest requestFreeDownload(String musicId, String bitRate, String fileType,
            HttpCallback callback) {
        if (TextUtils.isEmpty(musicId)) {
            throw new NullPointerException("musicId cannot be null!");
        }
        
        JSONObject result = new JSONObject();
        try {
            result.put("musicid", musicId);
            result.put("bitRate", bitRate);
            result.put("fileType", fileType);
        } catch (JSONException e) {
            Logger.error(METHOD_LOG, e.getMessage());
        }
        
        final ContentValues values = new ContentValues();
        values.put("body", result.toString());
        
        final HttpRequest request = 
                RequestManager.getInstance().newRequest("getContentsFree", values, callback);
        request.host = ConfigManager.getString("lrcHost");
        request.isFunctionCall = true;
        request.startUnlessCancelled();
        
        return request;
    }
    
    /**
     * Empty arguments are omitted, so all-empty input still sends the body "{}". Not started: the
     * caller sends it with send(track), the track its callback reads as the task's extra.
     */
    public static HttpRequest requestLyric(String musicName, String artist, String album,
            String musicId, String lrcId, HttpResponseHandler listener) {
        
        final JSONObject result = buildLrcParams(musicName, artist, album, musicId, lrcId);
        
        final ContentValues values = new ContentValues();
        values.put("body", result.toString());
        
        final HttpRequest request = 
                RequestManager.getInstance().newRequest("getLrc", values, listener);
        request.host = ConfigManager.getString("lrcHost");
        request.isFunctionCall = true;
        
        return request;
    }
    
    /**
     * isOnline picks the endpoint, getFreeOnline or getFree; the body holds only musicid.
     */
    public static HttpRequest requestFree(String musicId, boolean isOnline, HttpCallback listener) {
        if (TextUtils.isEmpty(musicId)) {
            throw new NullPointerException("musicId cannot be null!");
        }
        
        JSONObject result = new JSONObject();
        try {
            result.put("musicid", musicId);
        } catch (JSONException e) {
            Logger.error(METHOD_LOG, e.getMessage());
        }
        
        final ContentValues values = new ContentValues();
        values.put("body", result.toString());
        
        final String method = isOnline ? "getFreeOnline" : "getFree";
        final HttpRequest request = 
                RequestManager.getInstance().newRequest(method, values, listener);
        request.host = ConfigManager.getString("lrcHost");
        request.isFunctionCall = true;
        request.startUnlessCancelled();
        
        return request;
    }

    /**
     * Sends the device uuid as c.uuid to cpaToken and returns the token that CpaTokenCallback
     * stores in tag. Only a successful reply with code 1 and non-empty data sets that token.
     */
    private static String getCpaToken(){
        final Object mutex = new Object();
        final CpaTokenCallback cpaTokenCallback = new CpaTokenCallback(mutex);
        
        final ContentValues values = new ContentValues();
        values.put("c.uuid", DeviceInfo.getDeviceUuid());
        final HttpRequest request = 
                RequestManager.getInstance().newRequest("cpaToken_cpaToken.action", values, cpaTokenCallback);
        
        // Started while holding the mutex, so a reply (even an immediate offline failure) cannot
        // notify before the wait begins.
        synchronized (mutex) {
            request.startUnlessCancelled();
            try {
                // There is no timeout, so the method returns only once the callback notifies or
                // the thread is interrupted, and an interrupt is swallowed.
                mutex.wait();
            } catch (Exception ignored) {}
        }
        return (String)cpaTokenCallback.tag;
    }
    
    /**
     * Maps the arguments to the lyric server's keys: lrcId to lrcid, artist to singer, album to
     * album, musicId to musicid and musicName to lrcname. A JSONException is only printed and the
     * object built so far is returned, so the result is never null.
     */
    private static JSONObject buildLrcParams(String musicName, String artist, String album,
            String musicId, String lrcId) {
        
        final JSONObject jsonObject = new JSONObject();
        
        try {
            if (!TextUtils.isEmpty(lrcId)) {
                jsonObject.put("lrcid", lrcId);
            }
            
            if (!TextUtils.isEmpty(artist)) {
                jsonObject.put("singer", artist);
            }
            
            if (!TextUtils.isEmpty(album)) {
                jsonObject.put("album", album);
            }
            
            if (!TextUtils.isEmpty(musicId)) {
                jsonObject.put("musicid", musicId);
            }
            
            if (!TextUtils.isEmpty(musicName)) {
                jsonObject.put("lrcname", musicName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return jsonObject;
    }
    
    /**
     * Builds the json request body listing the given songs
     * @param songs  songs to list
     * @param isFetcMv not used
     * @return json object, or null when no song qualifies
     */
    private static JSONObject buildMusicListJson(Vector<MusicTrack> songs, boolean isFetcMv) {
        JSONObject retObj = null;
        try {
            if(songs != null && !songs.isEmpty()) {
                
                JSONArray jsonArr = new JSONArray();
                JSONObject tmpObj = null;
                String name = null;
                // A song qualifies when it is non-null and has a non-empty title and a known
                // album. singer is added only when the artist is also known.
                for(MusicTrack s : songs) {
                    if(s != null && !TextUtils.isEmpty(s.title)) {
                        tmpObj = new JSONObject();
                        //client does not need the suffix of music name.
                        name = s.title;
                        // Everything from the last dot is cut: 'Song.mp3' gives 'Song', 'a.b.mp3'
                        // gives 'a.b', and '.mp3' gives an empty name.
                        int index = name.lastIndexOf(".");
                        if (index != -1) {
                             name = name.substring(0,name.lastIndexOf("."));
                        }
                        tmpObj.put("musicname", name);
                        if(isKnownValue(s.album)) {
                            tmpObj.put("album", s.album);
                            if(isKnownValue(s.artist)) {
                                tmpObj.put("singer", s.artist);
                            }
                            // With musicname and album already present the length is at least 2,
                            // so every qualifying song is added.
                            if(tmpObj.length() != 1) {
                                jsonArr.put(tmpObj);                                }
                        }
                    }
                    tmpObj = null;
                    name = null;
                }
                
                int size = jsonArr.length();
                if(size > 0) {
                    retObj = new JSONObject();
                    retObj.put("list", jsonArr);
                }
            }
            
        } catch(JSONException e) {
            Logger.logException(e);
        }
        // Logs the whole body, track names included, or a marker when no song qualified.
        Logger.debug(METHOD_LOG, retObj != null ? retObj.toString() : " jsonParam is null");
        return retObj;
    }
    
    /**
     * Returns false for null, for empty, or for either placeholder label compared ignoring case;
     * such album or artist values count as missing.
     */
    private static boolean isKnownValue(String obj) {
         return !(TextUtils.isEmpty(obj) || obj.equalsIgnoreCase("<未知>") || obj.equalsIgnoreCase("<unknown>")); 
    }

    /**
     * Blocking form of requestDownloadUrl. It builds the same getDownT body with ttype chosen from
     * type, waits without a timeout for TokenRetryCallback, and returns its array: the signed
     * token, plus the log id when the reply had one. The music id also serves as the key the token
     * is signed with.
     */
    public static String[] fetchDownloadUrl(String musicId, String title, String orderId,
            MusicRequestType type) {
        if (TextUtils.isEmpty(musicId)) {
            throw new NullPointerException("musicId cannot be null!");
        }
        
        // time1 and the debug lines after the wait only measure how long the blocking round trip
        // took.
        long time1 = System.currentTimeMillis();
        Logger.debug(METHOD_LOG, "time1 = " + time1);
        
        JSONObject result = new JSONObject();
        final String key = musicId;
        
        final Object mutex = new Object();
        final TokenRetryCallback listener = new TokenRetryCallback(key, mutex);
        
        String ttype = "00";
        // Every constant has a case. TYPE_BY_DOWN and TYPE_BY_FREE share 11, and TYPE_TRY_LISTEN's
        // 03 matches the code requestDownloadUrl uses for trackType 104. A null type throws
        // NullPointerException at this switch.
        switch (type) {
            case TYPE_YIGOU_DOWN:
                ttype = "00";
                break;
            case TYPE_FM:
                ttype = "02";
                break;
            case TYPE_TRY_LISTEN:
                ttype = "03";
                break;
            case TYPE_FREE_DOWN:
                ttype = "04";
                break;
            case TYPE_FREE_ONLINE:
                ttype = "05";
                break;
            case TYPE_CT_ONLINE:
                ttype = "07";
                break;
            case TYPE_BY_ONLINE:
                ttype = "10";
                break;      
            case TYPE_BY_DOWN:
            case TYPE_BY_FREE:
                ttype = "11";
                break;
            case TYPE_YIGOU_ONLINE:
                ttype = "01";
                break;                
        }
        try {
            result.put("musicid", musicId);
            result.put("musicname", title);
            if (!TextUtils.isEmpty(orderId)) {
                result.put("orderid", orderId);
            }
            result.put("deviceid", DeviceInfo.getDeviceUuid());
            result.put("ttype", ttype);
        } catch (JSONException e) {
            Logger.error(METHOD_LOG, e.getMessage());
        }
        
        final ContentValues values = new ContentValues();
        values.put("body", result.toString());
        
        final HttpRequest request = 
                RequestManager.getInstance().newRequest("getDownT", values, listener);
        request.host = ConfigManager.getString("lrcHost");
        request.isFunctionCall = true;
        
        // Uses the same start-then-wait under the mutex as getCpaToken.
        synchronized (mutex) {
            request.startUnlessCancelled();
            try {
                // An interrupt ends the wait silently, and tag is returned as it stands.
                mutex.wait();
            } catch (Exception ignore) {}
        }
        Logger.debug(METHOD_LOG, "time2 = " + System.currentTimeMillis());
        Logger.debug(METHOD_LOG, "need time = " + (System.currentTimeMillis() - time1));
        Logger.debug(METHOD_LOG, "handler .data = " + listener.tag);
        // A failed or non-301 reply leaves tag as it was before the request.
        return (String[]) listener.tag;
    }
    
    /**
     * An empty logId returns null without calling callback, whereas requestCpaPush does call its
     * callback with null.
     */
    public static HttpRequest writeLog(String logId, HttpCallback callback) {
        HttpRequest request = null;
        if (TextUtils.isEmpty(logId)) {
            return request;
        }
        
        JSONObject object = new JSONObject();
        try {
            object.put("logId", logId);
        } catch (JSONException e) {
            Logger.error(METHOD_LOG, e.getMessage());
        }
        
        final ContentValues values = new ContentValues();
        values.put("body", object.toString());
        
        request = RequestManager.getInstance().newRequest("writeLog", values, callback);
        request.host = ConfigManager.getString("lrcHost");
        request.isFunctionCall = true;
        request.startUnlessCancelled();
        
        return request;
    }
    
    /**
     * Purchase call to getBuy with musicid, buyid, orderid and deviceid. requestAlbum sends the
     * same four fields to getAlbum.
     */
    public static HttpRequest requestBuy(String musicId, String buyId, String orderId, HttpCallback callback) {
        if (TextUtils.isEmpty(musicId)) {
            throw new NullPointerException("musicId cannot be null!");
        }
        
        JSONObject result = new JSONObject();
        try {
            result.put("musicid", musicId);
            result.put("buyid", buyId);
            result.put("orderid", orderId);
            result.put("deviceid", DeviceInfo.getDeviceUuid());
        } catch (JSONException e) {
            Logger.error(METHOD_LOG, e.getMessage());
        }
        
        final ContentValues values = new ContentValues();
        values.put("body", result.toString());
        
        final HttpRequest request = 
                RequestManager.getInstance().newRequest("getBuy", values, callback);
        request.host = ConfigManager.getString("lrcHost");
        request.isFunctionCall = true;
        request.startUnlessCancelled();
        
        return request;
    }
    
    /**
     * Same body as requestLyric, sent to "selectLrc". Not started, like requestLyric.
     */
    public static HttpRequest requestSelectLrc(String lrcId, String musicName, String artist, 
            String album, String musicId, HttpResponseHandler listener) {
        
        // The argument order differs from requestLyric, with lrcId first here; both pass the
        // arguments to buildLrcParams in its own order.
        final JSONObject result = buildLrcParams(musicName, artist, album, musicId, lrcId);
        
        final ContentValues values = new ContentValues();
        values.put("body", result.toString());
        
        final HttpRequest request = 
                RequestManager.getInstance().newRequest("selectLrc", values, listener);
        request.host = ConfigManager.getString("lrcHost");
        request.isFunctionCall = true;
        
        return request;
    }

    public static HttpRequest requestAlbum(String musicId, String buyId, String orderId, 
            HttpCallback callback) {
        if (TextUtils.isEmpty(musicId)) {
            throw new NullPointerException("musicId cannot be null!");
        }
        
        final JSONObject result = new JSONObject();
        try {
            result.put("musicid", musicId);
            result.put("buyid", buyId);
            result.put("orderid", orderId);
            result.put("deviceid", DeviceInfo.getDeviceUuid());
        } catch (JSONException e) {
            Logger.error(METHOD_LOG, e.getMessage());
        }
        
        final ContentValues values = new ContentValues();
        values.put("body", result.toString());
        
        final HttpRequest request = 
                RequestManager.getInstance().newRequest("getAlbum", values, callback);
        request.host = ConfigManager.getString("lrcHost");
        request.isFunctionCall = true;
        request.startUnlessCancelled();
        
        return request;
    }
    
    /**
     * Sends musicid, bitRate and fileType to getContents, starting the request at once.
     */
    public static HttpRequest requestContents(String musicId, String bitRate, String fileType,
            HttpCallback callback) {
        if (TextUtils.isEmpty(musicId)) {
            throw new NullPointerException("musicId cannot be null!");
        }
        
        final JSONObject result = new JSONObject();
        try {
            result.put("musicid", musicId);
            result.put("bitRate", bitRate);
            result.put("fileType", fileType);
        } catch (JSONException e) {
            Logger.error(METHOD_LOG, e.getMessage());
        }
        
        final ContentValues values = new ContentValues();
        values.put("body", result.toString());
        
        final HttpRequest request = 
                RequestManager.getInstance().newRequest("getContents", values, callback);
        request.host = ConfigManager.getString("lrcHost");
        request.isFunctionCall = true;
        request.startUnlessCancelled();
        
        return request;
    }
}
