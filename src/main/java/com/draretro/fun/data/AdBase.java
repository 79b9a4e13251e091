package com.draretro.fun.data;

/**
 * The ad that a listener callback is about; type is for example "video" for a rewarded video.
 */
public class AdBase {
    public String type;

    public AdBase(String type) {
        this.type = type;
    }
}
