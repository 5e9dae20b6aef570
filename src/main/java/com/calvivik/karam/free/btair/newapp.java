package com.calvivik.karam.free.btair;

/**
 * One cell of the more-apps grid: a title, an image resource and the app's store link.
 */
public class newapp {
    private String title;
    private int image;
    private String link;

    public newapp(String title, int image, String link) {
        this.title = title;
        this.image = image;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
