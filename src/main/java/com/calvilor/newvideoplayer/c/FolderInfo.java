/*
 * Holds a folder's name, location, total duration, size and file count, which
 * FolderPropertiesDialog reads and formats. The no-argument constructor fills placeholders:
 * decoded name and location strings, a count of one, and zero size and duration.
 */
package com.calvilor.newvideoplayer.c;

import app.text.StringDecoder;

public class FolderInfo
{
    /**
     * Milliseconds, since FolderPropertiesDialog passes it to UiUtils.formatDuration.
     */
    private int duration;
    /**
     * Bytes, since FolderPropertiesDialog passes it to UiUtils.formatSize.
     */
    private long size;
    private String name;
    private int fileCount;
    private String location;


    public FolderInfo()
    {
        setName(StringDecoder.decode(10));
        setFileCount(1);
        setLocation(StringDecoder.decode(11));
        setSize(0);
        setDuration(0);
    }

    public String getName()
    {
        return name;
    }

    public int getDuration()
    {
        return duration;
    }

    public long getSize()
    {
        return size;
    }

    public int getFileCount()
    {
        return fileCount;
    }

    public String getLocation()
    {
        return location;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public void setFileCount(int fileCount)
    {
        this.fileCount = fileCount;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }
}
