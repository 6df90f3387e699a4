/*
 * Callback pair that reports whether a download finished with results or failed.
 */
package com.selnono.mobilearena.Service.Interface;

public interface DownloadCallback {
    void OnResultsRecieved();
    void OnResultsFailed();
}
