/*
 * One photo of the save screen's gallery: its file path and whether the user has selected it
 * (the photo to share). SavePhysicalActivityGalleryAdapter toggles the selection on a tap.
 */
package com.ixrafen.fitasa.model;

public class SavePhysicalGalleryModel {
    private boolean selected;
    private String imgPath;

    public SavePhysicalGalleryModel(boolean selected, String imgPath) {
        this.selected = selected;
        this.imgPath = imgPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getImgPath() {
        return imgPath;
    }
}
