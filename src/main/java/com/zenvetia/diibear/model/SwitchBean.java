package com.zenvetia.diibear.model;

import java.util.List;

/**
 * The guardian accounts linked to the signed-in one (one per centre / child), listed on the
 * switch-account screen. Filled by field name from the server JSON.
 */
public class SwitchBean {

    /**
     * Null when the key is missing. There is no setter, so only Gson fills it.
     */
    private List<AccountListBean> account_list;

    public List<AccountListBean> getAccount_list() {
        return account_list;
    }

    /**
     * One linked account: its user id, the centre it belongs to, the child's full name and the
     * avatar to show.
     */
    public static class AccountListBean {

        /**
         * A long that is 0 when the key is missing. The text fields stay null when absent.
         */
        private long user_id;
        private String center_name;
        private String fullname;
        private String avatar_url;

        public long getUser_id() {
            return user_id;
        }

        public String getCenter_name() {
            return center_name;
        }

        public String getFullname() {
            return fullname;
        }

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}
