package com.zenvetia.diibear.model;

import java.util.List;

/**
 * Upload ticket returned by the qiniu_token / s3-info endpoints before a file is uploaded.
 * type "aws3" means a form post to credentials.action (or credential.action on s3-info) with the
 * given fields; otherwise the file goes to Qiniu with uptoken and qiniu_key. After the upload
 * the app posts callback_url_data to callback_url.
 */
public class UploadPhotoRsp {

    private String type;
    private String uptoken;
    private String qiniu_key;
    private String callback_url;
    private String callback_url_data;
    /**
     * Gson fills whichever of the two keys the reply used and leaves the other null, so check
     * both.
     */
    private CredentialsBean credentials;
    /**
     * The s3-info endpoint names the same object "credential".
     */
    private CredentialsBean credential;
    private String key;
    /**
     * This is public and has no getter, so callers read it directly. It is 0 when the reply has no
     * "id".
     */
    public int id;
    /**
     * Not in the reply: the uploading service stores the local file name here.
     */
    public String file_name;

    public String getType() {
        return type;
    }

    public String getUptoken() {
        return uptoken;
    }

    public String getQiniu_key() {
        return qiniu_key;
    }

    public String getCallback_url() {
        return callback_url;
    }

    public String getCallback_url_data() {
        return callback_url_data;
    }

    public CredentialsBean getCredentials() {
        return credentials;
    }

    public CredentialsBean getCredential() {
        return credential;
    }

    public String getKey() {
        return key;
    }

    public static class CredentialsBean {

        private String action;
        /**
         * Null when the reply has no "fields". Each name and value is used exactly as given.
         */
        private List<FieldsBean> fields;

        public String getAction() {
            return action;
        }

        public List<FieldsBean> getFields() {
            return fields;
        }

        /**
         * One form field of the storage post.
         */
        public static class FieldsBean {

            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
