package com.zenvetia.diibear.model;

/**
 * A photo of the device's media store offered for upload to the time tree. Two entries are the
 * same photo when their paths are equal, so a reload does not list a photo twice.
 */
public class UploadPhoto {
    private long id;
    private String path;
    /**
     * Date added to the device, "yyyy-MM-dd".
     */
    private String date;
    private int width;
    private int height;
    private boolean check;
    private boolean hasUpload;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isHasUpload() {
        return hasUpload;
    }

    public void setHasUpload(boolean hasUpload) {
        this.hasUpload = hasUpload;
    }

    /**
     * Only path counts. id, date, size and both flags are ignored, so a reloaded entry equals the
     * old one whatever its check state.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UploadPhoto)) return false;
        // An entry with a null path equals only itself, even though it shares hash 0 with every
        // other null-path entry.
        return path != null && path.equals(((UploadPhoto) o).path);
    }

    @Override
    public int hashCode() {
        // Built from path alone to match equals. Changing path while the entry sits in a HashSet
        // or HashMap loses it there.
        return path == null ? 0 : path.hashCode();
    }
}
