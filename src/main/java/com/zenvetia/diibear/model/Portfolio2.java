/*
 * Gson model of the photo-portfolio reply. The outer object carries the status and the list, and
 * each NgportfoliosEntity describes one portfolio with its cover photos, school and owner. Only
 * the entity is Serializable, because the entity alone is passed on to another screen.
 */
package com.zenvetia.diibear.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The child's portfolios made of photos, from /api/student/{id}/ngportfolio/: a status (1 when
 * the list is valid) and the list in "ngportfolios".
 */
public class Portfolio2 {

    private int status;
    /**
     * Nothing initializes this list, so it is null when the reply lacks ngportfolios; check it as
     * well as status.
     */
    private List<NgportfoliosEntity> ngportfolios;

    public int getStatus() {
        return status;
    }

    public List<NgportfoliosEntity> getNgportfolios() {
        return ngportfolios;
    }

    /**
     * One portfolio; passed whole to PortfolioGalleryActivity as the "portfolio" extra.
     */
    public static class NgportfoliosEntity implements Serializable {
        /**
         * A fixed serialVersionUID lets a serialized entity still read back after the class gains
         * or loses fields.
         */
        private static final long serialVersionUID = 1L;

        private long id;
        private String title;
        private String year;
        private String term;
        private String pdf;
        /**
         * Photo urls; the first is the cover.
         */
        private List<String> photos;
        /**
         * These annotations map the server's snake_case keys onto camelCase fields; changing an
         * annotation value breaks parsing of that field.
         */
        @SerializedName("last_update")
        private String lastUpdate;
        @SerializedName("center_name")
        private String centerName;
        @SerializedName("owner_name")
        private String ownerName;
        @SerializedName("owner_url")
        private String ownerUrl;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getYear() {
            return year;
        }

        public String getTerm() {
            return term;
        }

        public String getPdf() {
            return pdf;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public String getLastUpdate() {
            return lastUpdate;
        }

        public String getCenterName() {
            return centerName;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getOwnerUrl() {
            return ownerUrl;
        }
    }
}
