package com.lanvivo.managment.utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * The single-file form of UploadArrayRequestBody: the same length, content type and
 * ProgressListener, but the progress is reported as bytes written out of the file's length.
 */
public class UploadRequestBody extends UploadArrayRequestBody {

    private static final int SEGMENT_SIZE = 2048;
    private final ProgressListener listener ;
    private final File mFile ;


    public UploadRequestBody(File file, String contentType, ProgressListener listener) {
        super(new ArrayList<File>(), contentType, listener);
        this.mFileArrayList.add(file);
        this.mFile = file ;
        this.listener = listener ;
    }


    /**
     *write the file from source to sink, reporting the bytes written so far
     */
    @Override public void writeTo(BufferedSink sink) throws IOException
    {
        Source source = null;
        try
        {
            source = Okio.source(mFile);
            long total = 0;
            long read;

            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1)
            {
                total += read;
                sink.flush();
                this.listener.transferred(total, mFile.length());
            }
        }
        finally
        {
            Util.closeQuietly(source);
        }
    }
}
