/*
 * Plain holder for one conversion choice: a display size kept as text, a file path, a name and two
 * flags. Every field starts null or false. Nothing here links the selected flag to the checked
 * flag or validates any value.
 */
package com.peldevik.formatconverter.model;

public class ConvertOptions {

    private String size;

    private boolean selected;

    private String path;

    private String name;

    private boolean checked;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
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
