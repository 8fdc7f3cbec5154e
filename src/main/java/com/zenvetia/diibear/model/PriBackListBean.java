/*
 * Holds a listing response: a status code and a data object with a count and a list of summary
 * rows. ResultsBean is a trimmed form of a detail record, without images, replies, avatar or
 * relation. Every member is a plain accessor with no checks.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class PriBackListBean {

    /**
     * data : {"count":1,"results":[{"creator_name":"test","last_reply_time":"2017-07-06 20:33:40","status":2,"type":2,"created_time":"2017-07-06 20:28:41","id":166,"type_str":"同事","kind":1,"kind_str":"课堂课程","content":"家长要加1"}]}
     * status : 0
     */

    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * count is its own int and is not derived from results. With count 1 and a null or empty
     * results list, both values are returned exactly as set.
     */
    public static class DataBean {
        /**
         * count : 1
         * results : [{"creator_name":"test","last_reply_time":"2017-07-06 20:33:40","status":2,"type":2,"created_time":"2017-07-06 20:28:41","id":166,"type_str":"同事","kind":1,"kind_str":"课堂课程","content":"家长要加1"}]
         */

        private int count;
        /**
         * Null until set, so getResults can return null.
         */
        private List<ResultsBean> results;

        public int getCount() {
            return count;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * Declares status_str even though the sample above has no such key. Any field never set
         * stays null for strings and 0 for ints.
         */
        public static class ResultsBean {
            /**
             * creator_name : test
             * last_reply_time : 2017-07-06 20:33:40
             * status : 2
             * type : 2
             * created_time : 2017-07-06 20:28:41
             * id : 166
             * type_str : 同事
             * kind : 1
             * kind_str : 课堂课程
             * content : 家长要加1
             */

            private String creator_name;
            private String last_reply_time;
            /**
             * status and type are int codes; their texts, status_str and type_str, are stored
             * separately and are not computed from them.
             */
            private int status;
            private String status_str;
            private int type;
            private String created_time;
            private int id;
            private String type_str;
            private int kind;
            /**
             * kind and kind_str likewise pair an int code with its own text, kept in step only by
             * whoever sets them.
             */
            private String kind_str;
            private String content;

            public String getContent() {
                return content;
            }

            public String getCreated_time() {
                return created_time;
            }

            public String getCreator_name() {
                return creator_name;
            }

            public int getId() {
                return id;
            }

            public int getKind() {
                return kind;
            }

            public String getKind_str() {
                return kind_str;
            }

            public String getLast_reply_time() {
                return last_reply_time;
            }

            public int getStatus() {
                return status;
            }

            public String getStatus_str() {
                return status_str;
            }

            public int getType() {
                return type;
            }

            public String getType_str() {
                return type_str;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreated_time(String created_time) {
                this.created_time = created_time;
            }

            public void setCreator_name(String creator_name) {
                this.creator_name = creator_name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setKind(int kind) {
                this.kind = kind;
            }

            public void setKind_str(String kind_str) {
                this.kind_str = kind_str;
            }

            public void setLast_reply_time(String last_reply_time) {
                this.last_reply_time = last_reply_time;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStatus_str(String status_str) {
                this.status_str = status_str;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setType_str(String type_str) {
                this.type_str = type_str;
            }
        }
    }
}
