/*
 * Holds one record with its id, name and sign fields plus a list of SlotsBean entries, and each
 * slot holds a date, a status and a list of TimeListBean entries. Callers read the tree from the
 * top down: slots, then each slot's time_list, then the int counters on each entry. No class here
 * validates, copies or computes anything. None of them implements Serializable or Parcelable,
 * unlike CalendarAppointmentBean in the same package.
 */
package com.zenvetia.diibear.model.model;

import java.util.List;

public class CalendarAppointmentDetailBean{

    /**
     * format_sign_time and sign_time are separate strings; setting one does not update the other.
     */
    private String format_sign_time;
    private int id;
    private String name;
    /**
     * sign_slot is stored as a plain int and is not checked against the ids held in slots.
     */
    private int sign_slot;
    private String sign_time;
    /**
     * slots stays null until setSlots is called, so callers that iterate it must handle null.
     */
    private List<SlotsBean> slots;

    public String getFormat_sign_time() {
        return format_sign_time;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSign_slot() {
        return sign_slot;
    }

    public String getSign_time() {
        return sign_time;
    }

    public List<SlotsBean> getSlots() {
        return slots;
    }

    public void setFormat_sign_time(String format_sign_time) {
        this.format_sign_time = format_sign_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSign_slot(int sign_slot) {
        this.sign_slot = sign_slot;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    public void setSlots(List<SlotsBean> slots) {
        this.slots = slots;
    }

    public static class SlotsBean {

        private String date;
        private int status;
        private List<TimeListBean> time_list;

        public String getDate() {
            return date;
        }

        public int getStatus() {
            return status;
        }

        public List<TimeListBean> getTime_list() {
            return time_list;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTime_list(List<TimeListBean> time_list) {
            this.time_list = time_list;
        }

        public static class TimeListBean {

            /**
             * capacity, fully_booked, sign_num and signed are stored exactly as set, and no
             * relation among them is computed or enforced; for example, capacity 10 with signed 12
             * is accepted.
             */
            private int capacity;
            private int fully_booked;
            private int id;
            private int sign_num;
            private int signed;
            private String time_range_str;

            public int getCapacity() {
                return capacity;
            }

            public int getFully_booked() {
                return fully_booked;
            }

            public int getId() {
                return id;
            }

            public int getSign_num() {
                return sign_num;
            }

            public int getSigned() {
                return signed;
            }

            public String getTime_range_str() {
                return time_range_str;
            }

            public void setCapacity(int capacity) {
                this.capacity = capacity;
            }

            public void setFully_booked(int fully_booked) {
                this.fully_booked = fully_booked;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setSign_num(int sign_num) {
                this.sign_num = sign_num;
            }

            public void setSigned(int signed) {
                this.signed = signed;
            }

            public void setTime_range_str(String time_range_str) {
                this.time_range_str = time_range_str;
            }
        }
    }
}
