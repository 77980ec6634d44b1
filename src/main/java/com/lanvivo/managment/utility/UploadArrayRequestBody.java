package com.lanvivo.managment.utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A request body that writes a list of files and reports how many of them have been
 * completely written, for updates about the progress of the upload.
 */
public class UploadArrayRequestBody extends RequestBody {

    private static final int SEGMENT_SIZE = 2048;
    private final ProgressListener listener ;
    ArrayList<File> mFileArrayList ;
    private final String contentType ;
    public int totalQueued;
    public int totalCompleted = 0;


    public UploadArrayRequestBody(ArrayList<File> mFilevar, String con, ProgressListener listenen) {
        this.mFileArrayList = mFilevar ;
        this.contentType = con ;
        this.listener = listenen ;
    }


    /**
     * The total length in bytes of all files
     * @return length
     */
    @Override public long contentLength() {
        long length = 0;
        for (File file : mFileArrayList) {
            length += file.length();
        }
        return length;
    }


    /**
     *The Mime type of the multipart
     */
    @Override public MediaType contentType() {
        return MediaType.parse(contentType);
    }


    /**
     *write the part from source to sink write file
     */
    @Override public void writeTo(BufferedSink sink) throws IOException
    {
        Source source = null;
        totalQueued = mFileArrayList.size()    ;

        for (int i = 0; i < mFileArrayList.size(); i++)
        {
            try
            {
                File mFile = mFileArrayList.get(i);
                source = Okio.source(mFile);
                long totalRead = 0;
                long read;

                while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1)
                {
                    totalRead += read;
                    sink.flush();
                    if (totalRead == mFile.length())
                        totalCompleted++;
                    this.listener.transferred(totalCompleted, totalQueued);
                }

            }catch (IOException e){
                e.printStackTrace();
                throw e;
            }

            finally{

                Util.closeQuietly(source);
            }
        }
    }

    public interface ProgressListener {
        void transferred(long num, long size);
    }

    /**
     * Get the total amount of files to upload
     *
     * @return
     */
    public synchronized int getTotalQueued()
    {
        return totalQueued;
    }

    /**
     * Get the total amount of files that have been uploaded to server so far
     *
     * @return
     */
        public synchronized int getTotalCompleted()
    {
        return totalCompleted;
    }


}
