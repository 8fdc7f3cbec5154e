package com.zenvetia.diibear.model;

import java.util.List;

/**
 * Reply of the eGIRO endpoints (/api/egiro/student/{id}/...): status 1 on success, msg on
 * failure, and the child's eGIRO and CDA direct-debit applications. Filled by field name from the
 * server JSON.
 */
public class EgiroBean {
    private int status;
    private String msg;
    /**
     * egiros and egiro_cdas share one bean type. A list the server leaves out stays null, so check
     * before iterating.
     */
    private List<DetailsBean> egiros;
    private List<DetailsBean> egiro_cdas;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DetailsBean> getEgiros() {
        return egiros;
    }

    public List<DetailsBean> getEgiro_cdas() {
        return egiro_cdas;
    }

    /**
     * One direct-debit application; status is the application state and status_str its text.
     */
    public static class DetailsBean {
        private int status;
        private String status_str;
        private String child_name;
        private String child_bc;
        private String dda_reference;
        private String name;
        private String email;
        private String contact;
        /**
         * max_amount and both dates stay strings as the server sends them; nothing here parses or
         * validates them.
         */
        private String max_amount;
        private String from_date;
        private String to_date;

        /**
         * An int code; show status_str to the user rather than mapping the code here.
         */
        public int getStatus() {
            return status;
        }

        public String getStatus_str() {
            return status_str;
        }

        public String getChild_name() {
            return child_name;
        }

        public String getChild_bc() {
            return child_bc;
        }

        public String getDda_reference() {
            return dda_reference;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getContact() {
            return contact;
        }

        public String getMax_amount() {
            return max_amount;
        }

        public String getFrom_date() {
            return from_date;
        }

        public String getTo_date() {
            return to_date;
        }
    }
}
