/*
 * Holds a medicine-request response as a three-level tree: a status code with a list of request
 * groups, and each group holds its own status, text fields and a list of per-medicine entries.
 * Every level implements Parcelable, so the whole tree can be passed between Android components in
 * one piece. Each writeToParcel writes its fields in a fixed order, and the matching Parcel
 * constructor reads them back in that same order. The outer list is rebuilt through
 * DataListBean.CREATOR, which in turn rebuilds its entries through RequestsBean.CREATOR. Getters
 * and setters store and return the same list references, so any list handed in or out is shared
 * with the caller.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewMedicineRecord implements Parcelable {

    private int status;
    /**
     * Stays null until a setter or the parcel constructor fills it. writeTypedList writes a null
     * list as a marker, and createTypedArrayList turns that marker back into null, so null
     * survives a parcel round trip instead of becoming an empty list.
     */
    private List<DataListBean> data_list;

    public NewMedicineRecord() {
    }

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public int getStatus() {
        return status;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no level of this tree writes file descriptors into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here, the int status and then the typed list, is the layout that the
        // Parcel constructor below must read in the same sequence.
        dest.writeInt(this.status);
        dest.writeTypedList(this.data_list);
    }

    /**
     * Reads the int and then the list, exactly mirroring writeToParcel. Reading the list first
     * would treat the status bytes as a list length and corrupt every later value.
     * createTypedArrayList always produces an ArrayList, even though the field is declared as a
     * List.
     */
    protected NewMedicineRecord(Parcel in) {
        this.status = in.readInt();
        this.data_list = in.createTypedArrayList(DataListBean.CREATOR);
    }

    /**
     * Android finds this through the public static final field named CREATOR when it unparcels the
     * object, so renaming or making it non-static breaks unparcelling.
     */
    public static final Creator<NewMedicineRecord> CREATOR = new Creator<NewMedicineRecord>() {
        @Override
        public NewMedicineRecord createFromParcel(Parcel source) {
            return new NewMedicineRecord(source);
        }

        @Override
        public NewMedicineRecord[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the Parcel code fills
            // the slots afterwards.
            return new NewMedicineRecord[size];
        }
    };

    /**
     * One request group: an int status, a deny reason, a request time string, a parent note and
     * the list of medicine entries it covers. It is parcelled on its own, and also as an element
     * of the outer list.
     */
    public static class DataListBean implements Parcelable {

        private int status;
        private String deny_reason;
        private String request_time;
        private String parent_note;
        /**
         * Declared as ArrayList rather than List, so setRequests only accepts an ArrayList. This
         * also matches what createTypedArrayList returns when the group is rebuilt from a parcel.
         */
        private ArrayList<RequestsBean> requests;

        public DataListBean() {
        }

        public String getDeny_reason() {
            return deny_reason;
        }

        public String getParent_note() {
            return parent_note;
        }

        public String getRequest_time() {
            return request_time;
        }

        public ArrayList<RequestsBean> getRequests() {
            return requests;
        }

        public int getStatus() {
            return status;
        }

        public void setDeny_reason(String deny_reason) {
            this.deny_reason = deny_reason;
        }

        public void setParent_note(String parent_note) {
            this.parent_note = parent_note;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }

        public void setRequests(ArrayList<RequestsBean> requests) {
            this.requests = requests;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Layout: the int status, then three strings in the order deny_reason, request_time,
            // parent_note, then the typed list of entries. Any null string or null list is kept as
            // null.
            dest.writeInt(this.status);
            dest.writeString(this.deny_reason);
            dest.writeString(this.request_time);
            dest.writeString(this.parent_note);
            dest.writeTypedList(this.requests);
        }

        /**
         * Must stay in step with writeToParcel. Swapping two of the string reads would not fail,
         * but it would silently put, for example, the request time into deny_reason.
         */
        protected DataListBean(Parcel in) {
            this.status = in.readInt();
            this.deny_reason = in.readString();
            this.request_time = in.readString();
            this.parent_note = in.readString();
            this.requests = in.createTypedArrayList(RequestsBean.CREATOR);
        }

        public static final Creator<DataListBean> CREATOR = new Creator<DataListBean>() {
            @Override
            public DataListBean createFromParcel(Parcel source) {
                return new DataListBean(source);
            }

            @Override
            public DataListBean[] newArray(int size) {
                return new DataListBean[size];
            }
        };

        /**
         * One medicine entry: its name, batch date, int type codes, dosage, planned and completed
         * counts, an id, a disposal value and a list of time strings. It is parcelled as an
         * element of DataListBean.requests.
         */
        public static class RequestsBean implements Parcelable {

            private String request_time;
            private int total_times;
            /**
             * Stored as a float and carried through writeFloat and readFloat, so values keep float
             * precision, not double precision.
             */
            private float dosage;
            private String medicine_name;
            private String medication_batch_date;
            private int medicine_type;
            private int measure_type;
            private int complete_times;
            private int id;
            private int remaining_medicine_disposal;
            /**
             * Starts as an empty list only for beans made with the no-arg constructor. The Parcel
             * constructor replaces it with whatever createStringArrayList returns, which is null
             * if null was written, and setTime_json also accepts null.
             */
            private ArrayList<String> time_json = new ArrayList<>();

            public RequestsBean() {
            }

            public int getComplete_times() {
                return complete_times;
            }

            public float getDosage() {
                return dosage;
            }

            public int getId() {
                return id;
            }

            public int getMeasure_type() {
                return measure_type;
            }

            public String getMedication_batch_date() {
                return medication_batch_date;
            }

            public String getMedicine_name() {
                return medicine_name;
            }

            public int getMedicine_type() {
                return medicine_type;
            }

            public int getRemaining_medicine_disposal() {
                return remaining_medicine_disposal;
            }

            public String getRequest_time() {
                return request_time;
            }

            public ArrayList<String> getTime_json() {
                return time_json;
            }

            public int getTotal_times() {
                return total_times;
            }

            public void setComplete_times(int complete_times) {
                this.complete_times = complete_times;
            }

            public void setDosage(float dosage) {
                this.dosage = dosage;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMeasure_type(int measure_type) {
                this.measure_type = measure_type;
            }

            public void setMedication_batch_date(String medication_batch_date) {
                this.medication_batch_date = medication_batch_date;
            }

            public void setMedicine_name(String medicine_name) {
                this.medicine_name = medicine_name;
            }

            public void setMedicine_type(int medicine_type) {
                this.medicine_type = medicine_type;
            }

            public void setRemaining_medicine_disposal(int remaining_medicine_disposal) {
                this.remaining_medicine_disposal = remaining_medicine_disposal;
            }

            public void setRequest_time(String request_time) {
                this.request_time = request_time;
            }

            public void setTime_json(ArrayList<String> time_json) {
                this.time_json = time_json;
            }

            public void setTotal_times(int total_times) {
                this.total_times = total_times;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The parcel order here differs from the order of the field declarations, since
                // request_time comes first and dosage third. The Parcel constructor follows this
                // write order, not the declaration order.
                dest.writeString(this.request_time);
                dest.writeInt(this.total_times);
                dest.writeFloat(this.dosage);
                dest.writeString(this.medicine_name);
                dest.writeString(this.medication_batch_date);
                dest.writeInt(this.medicine_type);
                dest.writeInt(this.measure_type);
                dest.writeInt(this.complete_times);
                dest.writeInt(this.id);
                dest.writeInt(this.remaining_medicine_disposal);
                dest.writeStringList(this.time_json);
            }

            /**
             * Reads a string, an int, a float, two strings, five ints and then the string list,
             * matching writeToParcel step by step. Adding a field means adding it at the same
             * position in both methods.
             */
            protected RequestsBean(Parcel in) {
                this.request_time = in.readString();
                this.total_times = in.readInt();
                this.dosage = in.readFloat();
                this.medicine_name = in.readString();
                this.medication_batch_date = in.readString();
                this.medicine_type = in.readInt();
                this.measure_type = in.readInt();
                this.complete_times = in.readInt();
                this.id = in.readInt();
                this.remaining_medicine_disposal = in.readInt();
                this.time_json = in.createStringArrayList();
            }

            public static final Creator<RequestsBean> CREATOR = new Creator<RequestsBean>() {
                @Override
                public RequestsBean createFromParcel(Parcel source) {
                    return new RequestsBean(source);
                }

                @Override
                public RequestsBean[] newArray(int size) {
                    return new RequestsBean[size];
                }
            };
        }
    }
}
