package com.zenvetia.diibear.model;

/**
 * One folder of the device's images in the picker: its name, how many images it holds and the
 * image shown as its cover.
 */
public class ImageGroup {

    /**
     * A new ImageGroup has null name and path and a count of 0 until the setters run.
     */
    private String folderName;
    private int imageCounts;
    private String topImagePath;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }
}
