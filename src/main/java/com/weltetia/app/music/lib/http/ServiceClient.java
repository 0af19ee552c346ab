/*
 * Runs HTTP requests for the app through a process-wide client that holds a priority queue of
 * HttpTask objects and eight RequestWorker threads started in its constructor. enqueueRequest
 * either fails a task at once when there is no network, or queues it and starts or wakes the first
 * idle worker; takeTask is the package-level way to poll that queue. executeRequest does the
 * exchange on a given Apache HttpClient: it retries once, follows 302 redirects by hand, and then
 * turns the body into JSON, a file on disk or a buffered stream, chosen by the task's type code.
 * It reports through the task's callback at most once. fetchImageStream runs the same path
 * synchronously on the caller's thread, and shutdown plus getInstance swap in a fresh client once
 * the running flag is cleared.
 */
package com.weltetia.app.music.lib.http;

import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.text.TextUtils;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.download.Keyed;
import com.weltetia.app.music.download.ProgressListener;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.NetworkUtils;
import com.weltetia.app.music.lib.util.StreamToFileWriter;
import com.weltetia.app.music.lib.util.StreamUtil;
import com.weltetia.app.music.lib.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public final class ServiceClient {

  /**
   * Returns null when the queue stays empty for 100 ms, and throws InterruptedException if the
   * waiting thread is interrupted.
   */
  static HttpTask takeTask(ServiceClient client) throws InterruptedException {
    return (HttpTask) client.requestQueue.poll(100, TimeUnit.MILLISECONDS);
  }

  /**
   * Puts a user-facing message into responseBody, releases the response entity and delivers the
   * task to its callback.
   */
  private static void onRequestFailed(HttpTask httpTask) {
    Logger.debug("ServiceClient", "onRequestFailed");
    // Code 1 becomes a connection-failure message, codes 2 and 3 a server-unavailable message, and
    // code 5 a no-new-data message; any other code leaves responseBody as it was.
    if (httpTask.statusCode == 1) {
      httpTask.responseBody = "网络连接失败，请稍后重试";
    } else if (httpTask.statusCode == 2) {
      httpTask.responseBody = "服务器暂时不可用，请稍后重试";
    } else if (httpTask.statusCode == 3) {
      httpTask.responseBody = "服务器暂时不可用，请稍后重试";
    } else if (httpTask.statusCode == 5) {
      httpTask.responseBody = "没有新数据";
    }

    try {
      if (httpTask != null && httpTask.response != null
          && httpTask.response.getEntity() != null) {
        // Consuming the entity releases the pooled connection; an IOException here is ignored
        // because the task is being failed anyway.
        httpTask.response.getEntity().consumeContent();
      }
    } catch (IOException e) {

    }

    // The aborted flag is set before the call, so a task that was already completed or aborted
    // gets no second callback.
    if (httpTask.callback != null && !httpTask.aborted) {
      httpTask.aborted = true;
      httpTask.callback.onHttpComplete(httpTask);
    }
  }

  static DefaultHttpClient createHttpClient() {
    final HttpParams httpParams = new BasicHttpParams();
    // Connections time out after 15 s, reads after 30 s, and stale-connection checks are skipped.
    HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
    HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
    HttpConnectionParams.setSoTimeout(httpParams, 30000);
    HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
    // Automatic redirects are off because executeRequest handles 302 itself, so it can re-apply
    // the Range header.
    HttpClientParams.setRedirecting(httpParams, false);
    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    // A thread-safe connection manager lets the client be used from more than one thread.
    ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
        httpParams, schemeRegistry);
    DefaultHttpClient httpClient = new DefaultHttpClient(conMgr, httpParams);
    // The system proxy is applied last, after the client exists, because it is set through the
    // client's own params.
    setupNetwork(httpClient);
    return httpClient;
  }

  /**
   * After shutdown clears running, the next call builds a fresh client with its own eight
   * workers.
   */
  public static synchronized ServiceClient getInstance() {
    if (instance == null || !instance.isRunning()) {
      instance = new ServiceClient();
    }
    return instance;
  }

  public final HttpTask enqueueDownload(final ProgressListener listener,
      final String url, final long downloadSize, final Object downloadTag) {
      HttpUriRequest request;
      HttpTask httpTask = null;
      try {
          request  = new HttpGet(url);
          Logger.debug("ServiceClient", "downloadSize = " + downloadSize);
          // Resumes a partial download; for example, 1024 bytes already on disk sends "Range:
          // bytes=1024-". Zero or a negative size requests the whole file.
          if (downloadSize > 0) {
            request.addHeader("Range", "bytes=" + downloadSize + "-");
          }
          // 500 is the value that executeRequest's switch on retryCount treats as a file download.
          httpTask = new HttpTask(500, request, 500);
          // startTime holds the resume offset so that a redirect can send the same Range again.
          httpTask.startTime = downloadSize;
          // extra later gives the target file path, either from a Keyed object or from a String.
          httpTask.extra = downloadTag;
          httpTask.setCallback(listener);
          enqueueRequest(httpTask);
      } catch (final Exception e) {
          e.printStackTrace();
          httpTask = null;
      }
      return httpTask;
  }

  public final InputStream fetchImageStream(final String imageUrl) {
    Logger.debug("ServiceClient", "issueImageRequest  url = " + imageUrl);
    InputStream inputStream = null;
    try {
      final HttpGet httpGet = new HttpGet(imageUrl);
      // Type 5000 makes executeRequest copy the body into memory, so the stream stays readable
      // after the connection is closed.
      final HttpTask task = new HttpTask(5000, httpGet, 5000);
      task.setCallback(new EntryCallback(this));
      // The request runs on the caller's thread with a fresh client; executeRequest shuts that
      // client down before it returns.
      executeRequest(createHttpClient(), task);
      // Stays null if an exception is thrown before the result is assigned.
      inputStream = (InputStream) task.result;
    } catch (final Exception e) {
      e.printStackTrace();
    }
    return inputStream;
  }

  public final void enqueueRequest(HttpTask task) {
    synchronized (this) {
      // When offline, the callback runs at once on the caller's thread with statusCode 1, so the
      // task's callback must be non-null.
      if (!NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
        task.statusCode = 1;
        task.callback.onHttpComplete(task);
      } else {
        // The task is queued before any worker is signalled, so a worker that starts or wakes
        // finds it waiting.
        requestQueue.offer(task);
        try {
          // Only the first idle worker is started or woken; if all eight are busy, the task waits
          // until one of them polls the queue.
          for (int i = 0; i < this.workers.length; i++) {
            synchronized (this) {
              RequestWorker worker = this.workers[i];
              if (!worker.busy) {
                if (!worker.running) {
                  worker.start();
                } else {
                  worker.wakeUp();
                }
                break;
              }
            }
          }
        } catch (Exception e) {
        }
      }
    }
  }

  public final void executeRequest(DefaultHttpClient httpClient, HttpTask task) {
    // tryAgain decides whether the loop runs again, and tryCount allows exactly one repeat.
    int tryCount = 0;
    int tryAgain = 1;
    InputStream localInputStream = null;
    // Every path that ends an attempt for good sets tryAgain to 0, so the next pass exits here and
    // shuts the client down. A client passed in is therefore single-use.
    while (true) {
        if (tryAgain == 0) {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
            return;
        }
        boolean success = false;
        try {
            task.response = httpClient.execute(task.request);
            Logger.debug("ServiceClient", "start!");
            StatusLine statusLine = task.response.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            Logger.debug("ServiceClient", "response status code: " + statusCode);
            // 206 counts as success so that ranged, resumed downloads are accepted.
            if (statusCode == 200 || statusCode == 206) {
              tryAgain = 0;
              success = true;
            } else if (statusCode == 302) {
              // redirects are followed by repeating the request against the Location target
              tryAgain = 0;
              // The failure code is set first, so a 302 without a usable Location header fails
              // with code 2.
              task.statusCode = 2;
              Header[] locations = task.response.getHeaders("Location");
              if (locations != null && locations.length > 0) {
                String location = locations[0].getValue();
                if (!TextUtils.isEmpty(location)) {
                  Logger.debug("ServiceClient", "location = " + location);
                  task.request = new HttpGet(location);
                  if (task.startTime > 0) {
                    task.request.addHeader("Range", "bytes=" + task.startTime + "-");
                  }
                  tryAgain = 1;
                }
              }
            } else {
              // The error body is read only for logging; the task's result is not set from it.
              String response = StreamUtil.readLines(
                  StreamUtil.toByteArrayInputStream(task.response.getEntity().getContent()), "utf-8");
              Logger.debug("ServiceClient", "start ******接受 error *******>" + response + "<*******end");
              if (Logger.enabled) {
                Header[] allHeaders = task.response.getAllHeaders();
                if (allHeaders != null) {
                  for (Header header : allHeaders) {
                    Logger.debug("ServiceClient",
                        "Header -- name = " + header.getName() + " Header -- value = " + header.getValue());
                  }
                }
              }

              // 304 maps to code 5, no new data.
              if (statusCode == 304) {
                task.statusCode = 5;
                if (httpClient != null) {
                  // The old client is shut down and replaced with a new one, and the loop then
                  // exits.
                  DefaultHttpClient newClient = createHttpClient();
                  httpClient.getConnectionManager().shutdown();
                  httpClient = newClient;
                }
              } else {
                task.statusCode = 2;
              }
              tryAgain = 0;
            }
        } catch (NullPointerException e) {
            // Null-pointer and socket errors allow a repeat; timeouts and other I/O or protocol
            // errors fail at once.
            tryAgain = 1;
            task.statusCode = 1;
            Logger.error("ServiceClient", e.getMessage(), e);
        } catch (SocketException e) {
            tryAgain = 1;
            task.statusCode = 1;
            Logger.error("ServiceClient", e.getMessage(), e);
        } catch (SocketTimeoutException e) {
            tryAgain = 0;
            task.statusCode = 3;
            Logger.error("ServiceClient", e.getMessage(), e);
        } catch (ClientProtocolException e) {
            tryAgain = 0;
            task.statusCode = 1;
            Logger.error("ServiceClient", e.getMessage(), e);
        } catch (IOException e) {
            tryAgain = 0;
            task.statusCode = 1;
            Logger.error("ServiceClient", e.getMessage(), e);
        } catch (Exception e) {
            tryAgain = 0;
            task.statusCode = 1;
            Logger.error("ServiceClient", e.getMessage(), e);
        }
        Logger.debug("ServiceClient", "end!");
        // Redirects use the same single repeat. For example, request, 302, then a second 302 makes
        // tryCount 1 on the first and calls onRequestFailed with code 2 on the second.
        if (!success) {
            // a request that may be repeated gets one more attempt before it fails
            if (tryAgain != 0) {
                if (tryCount <= 0) {
                    tryCount++;
                } else {
                    tryAgain = 0;
                    onRequestFailed(task);
                }
            } else {
                onRequestFailed(task);
            }
            // tryAgain is 0 on every path that reaches this point, so continue leads straight to
            // the exit at the top of the loop.
            continue;
        }
        Logger.debug("ServiceClient", "onRequestFinished");
        // Guards against a missing response before its status is read.
        if (task.response == null) {
            task.statusCode = 1;
            onRequestFailed(task);
            continue;
        }
        int statusCode = task.response.getStatusLine().getStatusCode();
        if (statusCode == 200 || statusCode == 206) {
            task.statusCode = 0;
            try {
                localInputStream = task.response.getEntity().getContent();
                Header[] gzips = task.response.getHeaders("Content-Encoding");
                // Only the first Content-Encoding header is checked, and it must be exactly "gzip"
                // for the stream to be decompressed.
                if (gzips != null && gzips.length > 0 && gzips[0].getValue().equals("gzip") && localInputStream != null) {
                    localInputStream = new GZIPInputStream(localInputStream);
                }
                String charset;
                JSONObject jsonObject;
                // The task's type code picks how the body is used: 100 and 200 for JSON, 500 for a
                // file download, and 5000 for a buffered stream. Any other value leaves result
                // unset.
                switch (task.retryCount) {
                case 100:
                case 200:
                    Header[] jsonContentType = task.response.getHeaders("Content-Type");
                    charset = "UTF-8";
                    if (jsonContentType != null && jsonContentType.length > 0) {
                        String contentType = jsonContentType[0].getValue();
                        // The charset is everything after "charset="; for example,
                        // "application/json; charset=GBK" gives "GBK". UTF-8 is used when the
                        // header or the value is missing.
                        int charsetIndex = contentType.indexOf("charset=");
                        if (charsetIndex >= 0) {
                            String newCharset = contentType.substring(charsetIndex + "charset=".length());
                            charset = TextUtils.isEmpty(newCharset) ? charset : newCharset;
                        }
                    }

                    // The body is buffered in memory before being read as text.
                    localInputStream = StreamUtil.toByteArrayInputStream(localInputStream);
                    String cache = StreamUtil.readLines(localInputStream, charset);
                    Logger.debug("ServiceClient", "---接受json  start----->" + cache + "<-------end");
                    jsonObject = new JSONObject(cache);
                    // Only responses with code 1 are cached, and only for tasks marked fromCache,
                    // keyed by the task's tag.
                    if (task.fromCache && jsonObject.optInt("code") == 1) {
                        NetworkCache.writeCache(task.tag, cache);
                    }
                    // 全局处理用户退出登陆
                    if (jsonObject.optInt("code") == 13) {
                        // Code 13 logs the user out and broadcasts an account-change intent.
                        UserHelper.logout();
                        Intent intent = new Intent("com.weltetia.app.music.ACTION_ACCOUNT_CHANGE");
                        MyApplication.getAppContext().sendBroadcast(intent);
                    }
                    task.result = jsonObject;
                    break;
                case 500:
                    Logger.debug("ServiceClient", "FileDownload");
                    Header ctHeader = task.response.getEntity().getContentType();
                    if (ctHeader != null) {
                        charset = ctHeader.getValue();
                        Logger.debug("ServiceClient", "value = " + charset);
                        long ctSize = task.response.getEntity().getContentLength();
                        // This reads as (an audio content type) or (longer than 1,000,000 bytes);
                        // for example, a 2,000,000-byte application/octet-stream body qualifies.
                        if (!TextUtils.isEmpty(charset) && charset.contains("audio") || ctSize > 1000000) {
                            String key;
                            Object tag = task.extra;
                            // A Keyed tag supplies its key and a String tag is the path itself;
                            // anything else gives an empty key and fails the download.
                            if (tag instanceof Keyed) {
                                key = ((Keyed) task.extra).getKey();
                            } else if (tag instanceof String) {
                                key = (String) task.extra;
                            } else {
                                key = "";
                            }
                            ProgressListener listener = (ProgressListener) task.callback;
                            if (!TextUtils.isEmpty(key)) {
                                try {
                                    // The listener is the task's callback cast to
                                    // ProgressListener, and ctSize is passed so that progress can
                                    // be measured.
                                    StreamToFileWriter.writeStream(localInputStream, new File(key), listener, task, ctSize);
                                } catch (SocketException e) {
                                    // Socket errors are rethrown unchanged, and the outer
                                    // IOException handler fails the task with code 1.
                                    throw e;
                                } catch (IOException e) {
                                    // a full or broken storage card is reported to the user
                                    if (e.getMessage().contains("space")) {
                                        ToastUtil.showToast("空间不足或存储卡出错，请检查SD卡");
                                    }
                                    throw e;
                                }
                                // A written file breaks out of the switch into the normal
                                // completion path.
                                break;
                            }
                        }
                    }
                    // Reached when the Content-Type header is missing, the body is neither audio
                    // nor large, or no key exists; the download then fails with code 2.
                    task.statusCode = 2;
                    onRequestFailed(task);
                    continue;
                case 5000:
                    task.result = StreamUtil.toByteArrayInputStream(localInputStream);
                    break;
                }
                // Consuming the entity returns the connection to the manager before the callback
                // runs.
                if (task != null) {
                    try {
                        if (task.response != null) {
                            task.response.getEntity().consumeContent();
                        }
                    } catch (IOException e2) {
                    }
                }
            } catch (SocketTimeoutException e) {
                task.statusCode = 3;
                Logger.debug("ServiceClient", "Socket timeout");
                Logger.logException(e);
                onRequestFailed(task);
                continue;
            } catch (IOException e) {
                task.statusCode = 1;
                Logger.debug("ServiceClient", "IOException");
                Logger.logException(e);
                onRequestFailed(task);
                continue;
            } catch (IllegalStateException e) {
                task.statusCode = 1;
                Logger.debug("ServiceClient", "IllegalStateException");
                Logger.logException(e);
                onRequestFailed(task);
                continue;
            } catch (Exception e) {
                task.statusCode = 1;
                Logger.debug("ServiceClient", "Exception");
                Logger.logException(e);
                onRequestFailed(task);
                continue;
            } finally {
                // The stream is closed on every exit from the try, including the continue
                // statements and a completed switch.
                if (localInputStream != null) {
                    try {
                        localInputStream.close();
                    } catch (IOException e2) {
                    }
                }
            }
            // Same once-only delivery as in onRequestFailed.
            if (task.callback != null && !task.aborted) {
                task.aborted = true;
                task.callback.onHttpComplete(task);
            }
        } else {
            // Only reached if the status changes between the two reads, because success is set
            // only for 200 and 206.
            if (statusCode == 304) {
                task.statusCode = 5;
            } else {
                task.statusCode = 2;
            }
            onRequestFailed(task);
        }
      }
  }

  /**
   * Routes the client through the device's default proxy when NetworkUtils reports a proxy
   * network.
   */
  private static void setupNetwork(HttpClient httpClient) {
    Context ctx = MyApplication.getAppContext();
    Logger.debug("netWorkSetup", "setupNetwork");
    boolean isProxy = NetworkUtils.isProxyNetwork(ctx);
    if (isProxy) {
      String proxyHost = Proxy.getDefaultHost();
      int proxyPort = Proxy.getDefaultPort();
      Logger.debug("netWorkSetup", "setupNetwork host = " + proxyHost + " port = " + proxyPort);
      // The proxy is set only when the host is non-empty and the port is not -1.
      if (!TextUtils.isEmpty(proxyHost) && proxyPort != -1) {
        HttpHost proxy = new HttpHost(proxyHost, proxyPort);
        httpClient.getParams().setParameter("http.route.default-proxy", proxy);
      }
    }
  }

  /**
   * Read under the instance lock by getInstance to decide whether a new client is needed.
   */
  private synchronized boolean isRunning() {
    return running;
  }

  /**
   * Only the running flag is cleared here; worker threads are not interrupted by this method.
   */
  public static synchronized void shutdown() {
    if (instance != null) {
      instance.running = false;
    }
  }

  public ServiceClient() {
    // running is set before the workers start, so they see the client as active.
    running = true;
    workers = new RequestWorker[8];
    // Initial capacity is 20, and an HttpTask instance serves as the comparator that orders queued
    // tasks.
    requestQueue = new PriorityBlockingQueue(20, new HttpTask(0, null));
    for (int i = 0; i < workers.length; i++) {
      workers[i] = new RequestWorker(this);
      workers[i].start();
    }
  }

  /**
   * Guarded by the class lock in getInstance and shutdown.
   */
  private static ServiceClient instance;

  /**
   * Package-visible so that takeTask can poll it.
   */
  PriorityBlockingQueue requestQueue;

  /**
   * Fixed at eight entries, all created and started in the constructor.
   */
  private RequestWorker[] workers;

  /**
   * Cleared by shutdown and checked by getInstance before reusing this client.
   */
  boolean running;

}
