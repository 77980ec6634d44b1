package com.lanvivo.managment.utility;

/**
 * The interface that announces update of the download manager thread
 */
public interface DownloadThreadListener {
    public void handleDownloadThreadUpdate();
}
