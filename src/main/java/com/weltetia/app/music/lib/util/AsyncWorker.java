package com.weltetia.app.music.lib.util;

/**
 * Name under which dialogs run their background work; it is a BackgroundTask.
 */
public abstract class AsyncWorker extends BackgroundTask {
}
