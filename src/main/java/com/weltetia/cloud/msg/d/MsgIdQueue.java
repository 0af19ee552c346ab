/*
 * Keeps a bounded in-memory record of the most recent message ids so callers can ask with contains
 * whether an id was already seen, and mirrors that record to a comma-separated file on external
 * storage. The static initializer loads the file once, when the class is first used. offer and
 * contains work on the shared queue under the class lock. persistQueue copies the queue under the
 * same lock before writing, so the file holds only ids offered before that call.
 */
package com.weltetia.cloud.msg.d;

import com.weltetia.app.music.lib.util.Logger;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

public final class MsgIdQueue {
    /**
     * Ids in arrival order; the head is the oldest id and is the one evicted when the limit is
     * reached.
     */
    private static Queue msgQueue = new LinkedList();
    private static String dirPath;
    private static String fileName = "JDPushMsg";  
    static {
        // When no external storage directory is available, dirPath stays null and the queue starts
        // empty.
        if(Environment.getExternalStorageDirectory() != null){
            dirPath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/system/";
            loadQueue();
        }
    }
    
    /**
     * Remembers a message id; keeps at most 40 ids, dropping the oldest.
     */
    public static synchronized void offer(String msgid) {
        // With 40 ids held, offering a 41st first polls the oldest, so the size stays at 40.
        if (msgQueue.size() >= 40) {
            msgQueue.poll();
        }
        msgQueue.offer(msgid);
    }

    public static synchronized boolean contains(String msgid) {
        // Linear scan using equals over at most 40 ids.
        return msgQueue.contains(msgid);
    }

    public static void persistQueue(){
        if (Environment.getExternalStorageState() != null) {
            FileOutputStream fos = null;
            try {
                Object ojt[];
                // Taking a snapshot under the class lock lets the file write run outside the lock
                // while offer and contains keep working.
                synchronized (MsgIdQueue.class) {
                    ojt = msgQueue.toArray();
                }
                File dir=new File(dirPath); 
                if(!dir.exists()){ 
                    dir.mkdirs();
                }
                // Replaces the whole file each time; every id is followed by a comma, so ids a and
                // b are written as "a,b,".
                fos = new FileOutputStream(dirPath+fileName);
                for (int i = 0; i < ojt.length; i++) {
                    fos.write((ojt[i].toString()+",").getBytes());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    
    private static void loadQueue() {
        FileInputStream fos = null;
        try {
            File ftmp = new File(dirPath+fileName);
            if(ftmp.exists()){
            	 fos = new FileInputStream(new File(dirPath+fileName));
                 byte[] buf = new byte[1024];  
                 StringBuffer sb = new StringBuffer();  
                 while (true) {  
                     int len = fos.read(buf);  
                     if (len == -1) {  
                         break;  
                     }  
                     sb.append(new String(buf, 0, len));  
                 } 
                 String msgidStr = sb.toString();
                 if(!TextUtils.isEmpty(msgidStr)){
                	 // split drops the trailing empty string left by the last comma, so "a,b,"
                	 // yields exactly two ids.
                	 String[] msgids = msgidStr.split(",");
                	 for(int i=0;i<msgids.length;i++){
                		 String msgid = msgids[i];
              		     if (Logger.enabled){
              			     Logger.log("MainActivity"," pushQueue --->msgid : "+msgid);
              		     }
              		     // keep at most 40 ids, dropping the oldest
              		     if(msgQueue.size()>=40){
              		    	 if (Logger.enabled){
            			    	 Logger.log("MainActivity"," pollQueue --->msgid : ");
            		    	 }
              		    	 msgQueue.poll();
              		     }
              		     msgQueue.offer(msgid);
                	 }
                 }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
