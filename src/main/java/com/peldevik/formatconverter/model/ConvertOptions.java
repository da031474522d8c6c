package com.peldevik.formatconverter.model;

/**
 * Plain mutable holder. Strings stay null until set. selected and checked are independent flags.
 */
public class ConvertOptions {

    private String format;

    private boolean selected;

    private String path;

    private String name;

    private boolean checked;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
