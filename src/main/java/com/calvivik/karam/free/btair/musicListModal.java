package com.calvivik.karam.free.btair;

/**
 * One entry of a list: its name, image and raw audio resources, and its length as mm:ss.
 */
public class musicListModal {
    private int id;
    private String name;
    private int image;
    private String time;
    private int song;

    public musicListModal(int id, String name, int image, String time, int song) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.time = time;
        this.song = song;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public String gettime() {
        return time;
    }

    public void settime(String time) {
        this.time = time;
    }

    public int getsong() {
        return song;
    }
}
