/*
 * Starts download threads from the service's task queue, with at most two running at once. run
 * polls the queue and, for each request whose stored state allows it, launches a DownloadThread
 * recorded in threadMap by entity id. completed and stopAll remove threads and lower requestCount;
 * they and wakeUp notify this object so a waiting loop resumes. Once the queue is empty and no
 * thread is counted, the loop reports idle, stops the service and ends.
 */
package com.weltetia.app.music.download;

import com.weltetia.app.music.lib.util.Logger;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

final class NetworkThread extends Thread {
    /**
     * Count of started threads not yet completed; run and completed change it only under this
     * object's lock, which is also the wait/notify monitor.
     */
    int requestCount;
    /**
     * Maps entity id to DownloadThread. Hashtable methods are synchronized, so completed can
     * change it from a download thread while run adds entries.
     */
    Hashtable threadMap;
    final DownloadService service;
    
    {
    	requestCount = 0;
    	threadMap = null;
    }

    public NetworkThread(DownloadService downloadService) {
        super("NetworkThread");
        this.service = downloadService;
        // The initializer has just set threadMap to null, so this branch runs on every
        // construction.
        if (threadMap == null) {
            threadMap = new Hashtable(2);
        }
    }

    void stopAll() {
        if (threadMap != null) {
            // Each running thread is told to stop, then the map is cleared and the count reset to
            // 0, and notifyAll releases a waiting run loop.
            Collection collection = threadMap.values();
            if (collection != null) {
                for (DownloadThread dThread : (Collection<DownloadThread>) collection) {
                    dThread.stopDownload();
                }
            }
            threadMap.clear();
            synchronized (this) {
                requestCount = 0;
                notifyAll();
            }
        }
    }

    void completed(DownloadEntity entity, boolean stop) {
        Logger.i("DownloadService", "completed = " + entity.id);
        // Only an id still in the map is handled, so a repeated call for the same id does nothing.
        // stop true also stops the thread; false only releases its slot.
        if (threadMap.containsKey(entity.id)) {
            Logger.i("DownloadService",
                    "completed -> containsKey" + entity.id);
            DownloadThread dThread = (DownloadThread) threadMap
                    .remove(entity.id);
            if (dThread != null) {
                Logger.i("DownloadService", "completed -> dThread != null"
                        + entity.id);
                if (stop) {
                    dThread.stopDownload();
                }
            } else {
                Logger.i("DownloadService", "completed -> dThread= null"
                        + entity.id);
            }
            synchronized (this) {
                // The count drops only when a thread was actually removed, so a missing entry
                // frees no slot.
                if (dThread != null) {
                    requestCount--;
                }
                notifyAll();
            }
        }
    }

    final boolean isDownloading(DownloadRequest request) {
        try {
            if (threadMap != null) {
                Collection collection = threadMap.values();
                if (collection != null) {
                    Iterator iterator = collection.iterator();
    
                    while (iterator.hasNext()) {
                        DownloadThread dThread = (DownloadThread) iterator
                                .next();
                        // Matches by entity id through DownloadEntity.equals. Errors during
                        // iteration are logged and give false.
                        if (dThread.task.equals(request.entity)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e){ 
        	Logger.e("DownloadService", e.getMessage());
        }
        return false;
    }

    void wakeUp() {
        try {
            synchronized (this) {
                notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        while (service.running) {
            try {
                synchronized (this) {
                    // Blocks while two downloads run, until completed or stopAll lowers the count
                    // and notifies.
                    while (requestCount >= 2) {
                        Logger.i("DownloadService",
                                "NETWORK_MAX_REQUEST reached, wait...");
                        wait();
                    }
                }
    
                if (!service.running) {
                    break;
                }
    
                // Waits at most 10 ms for a request and yields null if none arrives.
                DownloadRequest downloadRequest = (DownloadRequest) service.taskQueue
                        .poll(10L, TimeUnit.MILLISECONDS);
    
                sleep(5L);
    
                synchronized (this) {
                    // With no new request but downloads still running, waits for a completion or
                    // wakeUp instead of looping.
                    if (downloadRequest == null && requestCount > 0) {
                        Logger.i("DownloadService",
                                "No Request but Thread is Running, wait...");
                        wait();
                    }
                }
    
                if (!service.running) {
                    break;
                }
    
                if (downloadRequest != null) {
                    // Requests whose stored state is not 0 or 1 are dropped without starting a
                    // thread.
                    if (downloadRequest.shouldStart()) {
                        Logger.i("DownloadService",
                                "NetworkThread->run start download");
                        DownloadThread dThread = new DownloadThread(
                        		service, downloadRequest.entity);
                        threadMap.put(downloadRequest.entity.id, dThread);
                        dThread.start();
                        synchronized (this) {
                            requestCount++;
                        }
                    }
                    // Skips the idle check, since the queue may hold more requests.
                    continue;
                }
    
                synchronized (service.queueLock) {
                    // Queue emptiness and a zero count are checked together under the service's
                    // queueLock before onNetworkIdle and stopSelf end the loop.
                    if (service.taskQueue.peek() == null && requestCount == 0) {
                    	service.onNetworkIdle();
                        Logger.i("DownloadService", "network thread die");
                        service.stopSelf();
                        break;
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt is only printed; the loop then checks service.running again.
                e.printStackTrace();
            }
        }
    }
}
