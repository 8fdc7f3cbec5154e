package com.zenvetia.diibear.model.feedback;

import java.util.List;

/**
 * One feedback with its reply thread: data holds the parent's feedback (author, time, avatar,
 * text, images) and the school's replies in the order received. Filled by field name from the
 * server JSON.
 */
public class FeedBackDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Here created_by is a plain name string, unlike the created_by object of family tasks.
         */
        private String created_by;
        private String create_time;
        private String avatar;
        private String content;
        /**
         * Picture urls of the feedback. Null when the key is missing, so check before showing
         * them.
         */
        private List<String> images;
        private List<RepliesBean> replies;

        public String getCreated_by() {
            return created_by;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImages() {
            return images;
        }

        public List<RepliesBean> getReplies() {
            return replies;
        }

        /**
         * One reply: who wrote it, when, its text and its images.
         */
        public static class RepliesBean {

            private String creator_name;
            /**
             * This is created_time, while the feedback itself uses create_time. Each field must
             * match its own JSON key.
             */
            private String created_time;
            private String avatar;
            private String content;
            private List<String> images;

            public String getCreator_name() {
                return creator_name;
            }

            public String getCreated_time() {
                return created_time;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public List<String> getImages() {
                return images;
            }
        }
    }
}
