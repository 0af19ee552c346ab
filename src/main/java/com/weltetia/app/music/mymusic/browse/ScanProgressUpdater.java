/*
 * Runnable that ScanMediaTask.updateProgress posts to the page: it shows the song count in the
 * count text, so 12 becomes "12首歌曲", and prints the count and the last path to standard output.
 */
package com.weltetia.app.music.mymusic.browse;

final class ScanProgressUpdater implements Runnable {
    final ScanMediaTask task;
    private final int songCount;
    private final String lastPath;
    
    ScanProgressUpdater(ScanMediaTask task, int songCount, String lastPath) {
        this.task = task;
        this.songCount = songCount;
        this.lastPath = lastPath;
    }
    
    @Override
    public final void run() {
        task.page.countText.setText(String.valueOf(songCount) + "首歌曲");
        System.out.println((new StringBuilder("path------")).append(songCount).append("------->").append(lastPath).toString());
    }
}
