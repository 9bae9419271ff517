package com.calvilor.newvideoplayer.c;

/**
 * Holds one video's details, already formatted, as shown by FilePropertiesDialog.
 */
public class VideoInfo
{
    private String name;
    private String path;
    private String size;
    private String date;
    private String resolution;

    public String getName()
    {
        return name;
    }

    /** The path given to setPath. */
    public String getLocation()
    {
        return path;
    }

    /** The dialog shows what setDate stored in its duration field. */
    public String getDuration()
    {
        return date;
    }

    public String getSize()
    {
        return size;
    }

    public String getResolution()
    {
        return resolution;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setSize(String size)
    {
        this.size = size;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setResolution(String resolution)
    {
        this.resolution = resolution;
    }
}
