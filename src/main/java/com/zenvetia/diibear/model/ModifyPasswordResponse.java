/*
 * Holds a nested response: a status code plus a data block with a change-password popup flag and a
 * dictionary that flags a graduate/withdraw popup and lists students. Plain getters and setters
 * fill and read each level. No field is validated, defaulted or derived, so a fresh instance has
 * status 0, both flags false and every reference null.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class ModifyPasswordResponse {
    /**
     * Null until setData is called, so a caller chaining getData().isPopup_change_password() must
     * check for null first.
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

    public static class DataBean {
        private boolean popup_change_password;
        /**
         * Null unless set, and kept apart from popup_change_password, so either popup can be
         * flagged without the other.
         */
        private PopupGraduateWithdrawDictBean popup_graduate_withdraw_dict;

        public PopupGraduateWithdrawDictBean getPopup_graduate_withdraw_dict() {
            return popup_graduate_withdraw_dict;
        }

        public boolean isPopup_change_password() {
            return popup_change_password;
        }

        public void setPopup_change_password(boolean popup_change_password) {
            this.popup_change_password = popup_change_password;
        }

        public void setPopup_graduate_withdraw_dict(PopupGraduateWithdrawDictBean popup_graduate_withdraw_dict) {
            this.popup_graduate_withdraw_dict = popup_graduate_withdraw_dict;
        }

        public static class PopupGraduateWithdrawDictBean {
            private boolean popup_graduate_withdraw;
            /**
             * The list reference is stored and returned as given, so changes made through the list
             * from getPopup_students are seen by this object.
             */
            private List<PopupStudentsBean> popup_students;

            public List<PopupStudentsBean> getPopup_students() {
                return popup_students;
            }

            public boolean isPopup_graduate_withdraw() {
                return popup_graduate_withdraw;
            }

            public void setPopup_graduate_withdraw(boolean popup_graduate_withdraw) {
                this.popup_graduate_withdraw = popup_graduate_withdraw;
            }

            public void setPopup_students(List<PopupStudentsBean> popup_students) {
                this.popup_students = popup_students;
            }

            /**
             * One student entry: student_id is an int that defaults to 0, and last_login_date is
             * kept as a String with no parsing.
             */
            public static class PopupStudentsBean {
                private String fullname;
                private String last_login_date;
                private int student_id;

                public String getFullname() {
                    return fullname;
                }

                public String getLast_login_date() {
                    return last_login_date;
                }

                public int getStudent_id() {
                    return student_id;
                }

                public void setFullname(String fullname) {
                    this.fullname = fullname;
                }

                public void setLast_login_date(String last_login_date) {
                    this.last_login_date = last_login_date;
                }

                public void setStudent_id(int student_id) {
                    this.student_id = student_id;
                }
            }
        }
    }
}
