// Stand-in for com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener (AndroidPdfViewer, not served by
// any registry here): told the page count once PDFView has loaded a file.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
