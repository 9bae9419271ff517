/*
 * Carries one video's metadata. Serializable lets it be written out whole, except the transient
 * thumbnail. The no-argument constructor sets decoded default strings and zero numbers, while the
 * three-argument one sets only name, duration and path and leaves the rest at Java defaults.
 * Folder path and folder name are derived from path on every call. folderIndex and position are
 * filled by the search so that a result can be found again in FolderListActivity.folderVideos.
 */
package com.calvilor.newvideoplayer.c;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;

import app.text.StringDecoder;

public class MediaFile implements Serializable
{
    private int duration;
	private String name;
    private String path;
	private int frameCount;
	private int width;
	private String mimeType;
	private String title;
	private int orientation;
    private long dateAdded;
    // A Bitmap is not serializable: the thumbnail stays on this screen when the file is handed on.
    private transient Bitmap thumbnail;
    private long size;
    private int folderIndex;
    private int position;


    public MediaFile()
    {
        // setStatus, setArtist, setAlbum and setSubtitle have empty bodies, so these calls change
        // no field.
        setStatus(0);
        setPath(StringDecoder.decode(0));
        setName(StringDecoder.decode(1));
        setMimeType(StringDecoder.decode(2));
        setTitle(StringDecoder.decode(3));
        setArtist(StringDecoder.decode(4));
        setAlbum(StringDecoder.decode(5));
        setOrientation(0);
        setFrameCount(0);
        setDateAdded(0);
        setDuration(0);
        setWidth(0);
        setThumbnail(null);
        setSubtitle(null);
    }

    /**
     * Only name, duration and path are set, so strings such as mimeType and title stay null and
     * the numbers stay zero for objects built this way.
     */
    public MediaFile(String name, int duration, String path)
    {
        setName(name);
        setDuration(duration);
        setPath(path);
    }

    public int getDuration()
    {
        return duration;
    }

    public int getFrameCount()
    {
        return frameCount;
    }

    public String getPath()
    {
        return path;
    }

    public int getOrientation()
    {
        return orientation;
    }

    public String getTitle()
    {
        return title;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public String getName()
    {
        return name;
    }

    public int getWidth()
    {
        return width;
    }


    public long getDateAdded()
    {
        return dateAdded;
    }

    public Bitmap getThumbnail()
    {
        return thumbnail;
    }

    /** The size in bytes. */
    public long getSize()
    {
        return size;
    }

    /** The folder that holds the file. */
    public String getFolderPath()
    {
        // For "/storage/Movies/clip.mp4" this gives "/storage/Movies". File.getParent returns null
        // when the path has no parent part, as with "clip.mp4". A null path makes the File
        // constructor throw NullPointerException.
        return new File(path).getParent();
    }

    public String getFolderName()
    {
        // Takes the last element of the folder path, so "/storage/Movies/clip.mp4" gives "Movies".
        // When getFolderPath returns null, new File(null) throws NullPointerException.
        return new File(getFolderPath()).getName();
    }

    /** The file's folder in FolderListActivity.folderVideos, set by the search. */
    public int getFolderIndex()
    {
        return folderIndex;
    }

    /** The file's place in its folder's list, set by the search. */
    public int getPosition()
    {
        return position;
    }

    public void setAlbum(String album)
    {
    }

    public void setArtist(String artist)
    {
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setFrameCount(int frameCount)
    {
        this.frameCount = frameCount;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setMimeType(String mimeType)
    {
        this.mimeType = mimeType;
    }

    public void setStatus(int status) { }

    public void setSubtitle(String subtitle) { }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setDateAdded(long dateAdded)
    {
        this.dateAdded = dateAdded;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public void setFolderIndex(int folderIndex)
    {
        this.folderIndex = folderIndex;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }
}
