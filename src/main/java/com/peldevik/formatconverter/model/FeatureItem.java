/*
 * Plain holder for one entry of the features grid, with getters and setters and no checks. An
 * unset name or content is null, and an unset type, postion or pic is 0, which reads as a video
 * tool at index 0.
 */
package com.peldevik.formatconverter.model;

/**
 * One tool of the features grid. type 0 is a video tool, 1 an audio tool; postion is its index
 * in the grid; pic is its icon's drawable id.
 */
public class FeatureItem {

    private String name;

    private int type;

    private String content;

    private int postion;

    private int pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }
}
