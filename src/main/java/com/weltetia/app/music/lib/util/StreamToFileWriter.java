/*
 * Copies an HTTP input stream into a file starting at the task's startTime byte offset. It reports
 * progress through a ProgressListener about once per second and stops once task.aborted is set.
 * Afterwards it always aborts the task's request and closes both streams, and it rethrows
 * exceptions unchanged through sneakyThrow.
 */
package com.weltetia.app.music.lib.util;

import com.weltetia.app.music.download.ProgressListener;
import com.weltetia.app.music.lib.http.HttpTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class StreamToFileWriter {
    /**
     * Each read takes up to 8 KB.
     */
    private static int BUFFER_SIZE = 8192;

    /**
     * 输入流写入文件.
     *
     * @param download http返回的InputStream
     * @param file     输出文件
     * @throws IOException
     */
    public static void writeStream(final InputStream download, final File file,
                                   final ProgressListener cl, final HttpTask task, final long totalSize) throws IOException {
        RandomAccessFile raf = null;
        try {
            // "rwd" mode writes file content synchronously to storage on every write.
            raf = new RandomAccessFile(file, "rwd");
            // Writing begins at the offset, so bytes before it are kept when a download resumes.
            raf.seek(task.startTime);
            int len;
            long now = 0, lastTime = 0;

            byte buf[] = new byte[BUFFER_SIZE];
            // Counters start at the offset, so progress reports absolute file positions rather
            // than bytes from this session.
            long lastSize = task.startTime;
            long currentSize = task.startTime;
            long speed = 0;
            while ((len = download.read(buf)) != -1) {
                // The flag is checked after a read, so the chunk just read is dropped.
                if (task.aborted) {
                    break;
                } else {
                    raf.write(buf, 0, len);
                }
                currentSize = currentSize + len;
                if (cl != null) {
                    now = System.currentTimeMillis();
                    // lastTime starts at 0, so the first chunk always reports. Speed is in bytes
                    // per second; 262144 bytes over 1250 ms gives 209715. Math.max avoids division
                    // by zero.
                    if (now - lastTime > 1000 || currentSize == task.startTime + totalSize) { // 1秒钟取样一次
                        speed = (currentSize - lastSize) * 1000 / Math.max(1, now - lastTime);
                        cl.onProgress(currentSize, task.startTime + totalSize, speed);
                        lastTime = now;
                        lastSize = currentSize;
                    }
                }
            }
        } catch (Exception e) {
            // The original exception, including an IOException, propagates as is; the throw
            // keyword only satisfies the compiler.
            throw sneakyThrow(e);
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }

                // The request is aborted even after a complete copy.
                task.request.abort();
                if (download != null) {
                    download.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
