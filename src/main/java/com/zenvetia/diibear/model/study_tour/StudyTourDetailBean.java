/*
 * Holds the detail of one record as nested beans: a status, plus a data bean with text fields, a
 * parent record, and lists of photos and answers. Each answer has module and target names and a
 * list of options. Each option has a name, an int status, an analysis and a list of step strings.
 * Every value is read and written through plain getters and setters with no checks. Lists are
 * stored and returned as the same references, not copies.
 */
package com.zenvetia.diibear.model.study_tour;

import java.util.List;

public class StudyTourDetailBean {

    /**
     * Null until set, so nested data is reachable only after setData has run.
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
         * Every String field in this bean starts null. The only defaults in this file are the two
         * word fields of ParentRecordBean.
         */
        private String type_str;
        private String advice_for_parent;
        private String address;
        private String comment;
        /**
         * Null until set, so its empty-string defaults apply only once a ParentRecordBean instance
         * exists.
         */
        private ParentRecordBean parent_record;
        private String supports_of_teacher;
        private String record_date;
        private String viewer;
        private List<PhotosBean> photos;
        private List<AnswersBean> answers;

        public String getType_str() {
            return type_str;
        }

        public void setType_str(String type_str) {
            this.type_str = type_str;
        }

        public String getAdvice_for_parent() {
            return advice_for_parent;
        }

        public void setAdvice_for_parent(String advice_for_parent) {
            this.advice_for_parent = advice_for_parent;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public ParentRecordBean getParent_record() {
            return parent_record;
        }

        public void setParent_record(ParentRecordBean parent_record) {
            this.parent_record = parent_record;
        }

        public String getSupports_of_teacher() {
            return supports_of_teacher;
        }

        public void setSupports_of_teacher(String supports_of_teacher) {
            this.supports_of_teacher = supports_of_teacher;
        }

        public String getRecord_date() {
            return record_date;
        }

        public void setRecord_date(String record_date) {
            this.record_date = record_date;
        }

        public String getViewer() {
            return viewer;
        }

        public void setViewer(String viewer) {
            this.viewer = viewer;
        }

        public List<PhotosBean> getPhotos() {
            return photos;
        }

        public void setPhotos(List<PhotosBean> photos) {
            this.photos = photos;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public void setAnswers(List<AnswersBean> answers) {
            this.answers = answers;
        }

        public static class ParentRecordBean {

            /**
             * Starts as an empty string, so getParent_words returns non-null unless
             * setParent_words is given null. child_words works the same way.
             */
            private String parent_words = "";
            private int id;
            private String child_words = "";

            /**
             * Unlike the word fields, images has no default and stays null until setImages is
             * called.
             */
            private List<ImagesBean> images;

            public String getChild_words() {
                return child_words;
            }

            public String getParent_words() {
                return parent_words;
            }

            public int getId() {
                return id;
            }

            public void setChild_words(String child_words) {
                this.child_words = child_words;
            }

            public void setParent_words(String parent_words) {
                this.parent_words = parent_words;
            }
            public List<ImagesBean> getImages() {
                return images;
            }

            public void setId(int id) {
                this.id = id;
            }


            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            /**
             * Images of the parent record carry a name and a url, while PhotosBean carries an id
             * and a url.
             */
            public static class ImagesBean {
                private String name;
                private String url;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * Distinct from StudyTourBean's nested PhotosBean even though the fields match, so lists
         * of one cannot be assigned to the other.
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

        public static class AnswersBean {

            private String module_name;
            private String target_name;
            /**
             * Holds the list it is given by reference. An answer without options has null here
             * unless an empty list was set.
             */
            private List<OptionsBean> options;

            public String getModule_name() {
                return module_name;
            }

            public void setModule_name(String module_name) {
                this.module_name = module_name;
            }

            public String getTarget_name() {
                return target_name;
            }

            public void setTarget_name(String target_name) {
                this.target_name = target_name;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            public void setOptions(List<OptionsBean> options) {
                this.options = options;
            }

            public static class OptionsBean {

                private String option_name;
                /**
                 * A plain int stored as given; this bean does not check or limit its values.
                 */
                private int status;
                private String analysis;
                /**
                 * Null until set, like the other lists in this file.
                 */
                private List<String> steps;

                public String getOption_name() {
                    return option_name;
                }

                public void setOption_name(String option_name) {
                    this.option_name = option_name;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public String getAnalysis() {
                    return analysis;
                }

                public void setAnalysis(String analysis) {
                    this.analysis = analysis;
                }

                public List<String> getSteps() {
                    return steps;
                }

                public void setSteps(List<String> steps) {
                    this.steps = steps;
                }
            }
        }
    }
}
