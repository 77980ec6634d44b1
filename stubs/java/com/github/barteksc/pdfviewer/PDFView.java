// Stand-in for com.github.barteksc.pdfviewer.PDFView (AndroidPdfViewer, not served by any registry here):
// a plain stand-in; the renderer is not rebuilt. It takes the file, counts its page objects
// (/Type /Page, not /Pages) and reports them when loaded; it draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public void setMidZoom(float midZoom) {
    }

    public void setMinZoom(float minZoom) {
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    // PdfRenderer can't open files under this host, so the pages are counted from the file itself.
    private static int countPages(File file) {
        try {
            String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            Matcher page = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(pdf);
            int pageCount = 0;
            while (page.find()) {
                pageCount++;
            }
            return pageCount;
        } catch (Exception e) {
            return 0;
        }
    }

    public class Configurator {

        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public void load() {
            int pageCount = countPages(file);
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(defaultPage, pageCount);
            }
        }
    }
}
