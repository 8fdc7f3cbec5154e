package com.zenvetia.diibear.model.feedback;

import java.util.List;

/**
 * One page of the parent's feedback list (/api/feedback/feedback_list/): data.results holds the
 * entries of the requested page. Filled by field name from the server JSON.
 */
public class FeedBackListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Only the requested page. Later entries come with the reply for the next page number.
         */
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        /**
         * A summary row: the feedback text, when it was sent, its status code with the label to show
         * for it, and whether the parent has read the latest reply.
         */
        public static class ResultsBean {

            private int id;
            private String content;
            private String create_time;
            private int status;
            private String status_str;
            /**
             * False until the parent has read the latest reply. A missing key also reads as false.
             */
            private boolean read_or_not;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getStatus() {
                return status;
            }

            public String getStatus_str() {
                return status_str;
            }

            public boolean isRead_or_not() {
                return read_or_not;
            }
        }
    }
}
