/*
 * Holds one daily temperature report as plain data: three lists of per-person entries, an int
 * status and an update time string, each reached only through its getter and setter. Every entry
 * in guardians, other_guardians and students uses the one nested GuardiansBean type, so the same
 * handling serves all three groups. Nothing is checked or copied: setters keep the caller's
 * references and getters hand them back.
 */
package com.zenvetia.diibear.model.epidemic;

import java.util.List;

/**
 * <pre>
 *     desc   : 每日体温上报
 * </pre>
 */
public class DailyInfoModel {

    /**
     * Null until setGuardians is called, as are other_guardians and students, so code that loops
     * over any of them has to handle null as well as an empty list.
     */
    private List<GuardiansBean> guardians;

    private List<GuardiansBean> other_guardians;

    /**
     * Primitive int, so it reads 0 when never set and cannot show absence the way the boxed fields
     * in GuardiansBean can.
     */
    private int status;
    /**
     * Kept as a raw string, with no parsing or format check here.
     */
    private String update_time;

    /**
     * Typed as GuardiansBean like the two guardian lists, so student entries also carry
     * relationship and the other fields of that type.
     */
    private List<GuardiansBean> students;


    public List<GuardiansBean> getGuardians() {
        return guardians;
    }

    public List<GuardiansBean> getOther_guardians() {
        return other_guardians;
    }

    public int getStatus() {
        return status;
    }

    public List<GuardiansBean> getStudents() {
        return students;
    }

    public String getUpdate_time() {
        return update_time;
    }

    /**
     * Stores the list reference itself, so later changes the caller makes to that list show
     * through getGuardians.
     */
    public void setGuardians(List<GuardiansBean> guardians) {
        this.guardians = guardians;
    }

    public void setOther_guardians(List<GuardiansBean> other_guardians) {
        this.other_guardians = other_guardians;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudents(List<GuardiansBean> students) {
        this.students = students;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Most flags here are boxed Boolean and temperature is a boxed Double, so they stay null when
     * unset and a reader can tell "not reported" from false. person_id is a primitive int and
     * reads 0 instead.
     */
    public static class GuardiansBean {
        private String location;
        private Boolean has_cough;
        private String name;
        private Boolean is_fever;
        private Double temperature;
        private Boolean has_dyspnea;
        private String other_symptom_desc;
        private Boolean has_symptom;
        private Boolean has_other_symptom;
        private int person_id;
        private String relationship;

        public String getLocation() {
            return location;
        }

        public Boolean getHas_cough() {
            return has_cough;
        }

        public String getName() {
            return name;
        }

        public Boolean getIs_fever() {
            return is_fever;
        }

        /**
         * May return null. Unboxing it, as in getTemperature() > x, throws NullPointerException
         * when the value was never set, and the same holds for each Boolean getter in this class.
         */
        public Double getTemperature() {
            return temperature;
        }

        public String getOther_symptom_desc() {
            return other_symptom_desc;
        }

        public Boolean getHas_other_symptom() {
            return has_other_symptom;
        }

        public int getPerson_id() {
            return person_id;
        }

        public String getRelationship() {
            return relationship;
        }

        public Boolean getHas_dyspnea() {
            return has_dyspnea;
        }

        public Boolean getHas_symptom() {
            return has_symptom;
        }

        public void setHas_cough(Boolean has_cough) {
            this.has_cough = has_cough;
        }

        public void setHas_dyspnea(Boolean has_dyspnea) {
            this.has_dyspnea = has_dyspnea;
        }

        public void setHas_other_symptom(Boolean has_other_symptom) {
            this.has_other_symptom = has_other_symptom;
        }

        public void setHas_symptom(Boolean has_symptom) {
            this.has_symptom = has_symptom;
        }

        public void setIs_fever(Boolean is_fever) {
            this.is_fever = is_fever;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOther_symptom_desc(String other_symptom_desc) {
            this.other_symptom_desc = other_symptom_desc;
        }

        public void setPerson_id(int person_id) {
            this.person_id = person_id;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public void setTemperature(Double temperature) {
            this.temperature = temperature;
        }
    }
}
