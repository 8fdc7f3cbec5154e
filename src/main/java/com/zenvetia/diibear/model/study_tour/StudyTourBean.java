/*
 * Holds a list response as nested beans: a status, and a data bean with a count and a list of
 * result entries. Each result has text fields, an id, a photo_batch int, a record date string
 * beside a long timestamp, a record_or_not flag, module names and a list of photos with id and
 * url. Getters and setters only store and return values, with no checks or conversion.
 */
package com.zenvetia.diibear.model.study_tour;

import java.util.List;

public class StudyTourBean {

    /**
     * Null until setData is called, and getData returns null before then, so read nested fields
     * only after it is set.
     */
    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        /**
         * count is stored on its own, and nothing here keeps it equal to results.size().
         */
        private int count;
        private List<ResultsBean> results;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        public static class ResultsBean {

            private String comment;
            private int id;
            private int photo_batch;
            /**
             * record_date and timestamp are separate fields, and neither is derived from the other
             * here.
             */
            private String record_date;
            /**
             * A primitive boolean that reads false until set, so a missing value looks the same as
             * false.
             */
            private boolean record_or_not;
            private long timestamp;
            private String viewer;
            private String feedback;
            /**
             * Lists are kept by reference: setModules stores the list it is given and getModules
             * returns that same object, so changes made through either are shared. An unset list
             * is null, not empty.
             */
            private List<String> modules;
            private List<PhotosBean> photos;

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getPhoto_batch() {
                return photo_batch;
            }

            public void setPhoto_batch(int photo_batch) {
                this.photo_batch = photo_batch;
            }

            public String getRecord_date() {
                return record_date;
            }

            public void setRecord_date(String record_date) {
                this.record_date = record_date;
            }

            public boolean isRecord_or_not() {
                return record_or_not;
            }

            public void setRecord_or_not(boolean record_or_not) {
                this.record_or_not = record_or_not;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(long timestamp) {
                this.timestamp = timestamp;
            }

            public String getViewer() {
                return viewer;
            }

            public void setViewer(String viewer) {
                this.viewer = viewer;
            }

            public String getFeedback() {
                return feedback;
            }

            public void setFeedback(String feedback) {
                this.feedback = feedback;
            }

            public List<String> getModules() {
                return modules;
            }

            public void setModules(List<String> modules) {
                this.modules = modules;
            }

            public List<PhotosBean> getPhotos() {
                return photos;
            }

            public void setPhotos(List<PhotosBean> photos) {
                this.photos = photos;
            }

            /**
             * Its own type, separate from StudyTourDetailBean's nested PhotosBean even though both
             * have the same two fields, so the two are not assignable to each other.
             */
            public static class PhotosBean {

                private int id;
                private String url;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
