// Stand-in for com.github.barteksc.pdfviewer.PDFView (AndroidPdfViewer, not served by any registry here):
// a plain stand-in; the renderer is not rebuilt. It takes the file, counts its pages with
// android.graphics.pdf.PdfRenderer (0 when it cannot) and reports them when loaded; it draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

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

    private static int countPages(File file) {
        try {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(descriptor);
            int pageCount = renderer.getPageCount();
            renderer.close();
            descriptor.close();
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
