/*
 * Holds a fetched set of epidemic-information records in three lists, one per group, plus an int
 * status. Each list has its own nested bean type. OtherGuardiansBean has seventeen fields and
 * GuardiansBean has the same ones plus guardian_id. StudentsBean drops phone and relationship and
 * adds address, klass and student_id. All state is plain mutable fields behind getters and setters
 * with no validation, copying or conversion, so a reader gets back exactly what was set.
 */
package com.zenvetia.diibear.model.epidemic;

import java.util.List;

/**
 * <pre>
 *     desc   : 获取防疫信息统报记录
 * </pre>
 */
public class GetInfoModel {

    /**
     * Null until set. Unlike DailyInfoModel, which uses one entry type for every list, each list
     * here has its own element type with no shared supertype, so code that walks all three groups
     * needs separate handling per type.
     */
    private List<GuardiansBean> guardians;

    private List<OtherGuardiansBean> other_guardians;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int status;
    private List<StudentsBean> students;

    public List<GuardiansBean> getGuardians() {
        return guardians;
    }

    public List<OtherGuardiansBean> getOther_guardians() {
        return other_guardians;
    }

    public int getStatus() {
        return status;
    }

    public List<StudentsBean> getStudents() {
        return students;
    }

    /**
     * Keeps the caller's list reference without copying. Changes to that list after the call show
     * through getGuardians, and the same holds for setOther_guardians and setStudents.
     */
    public void setGuardians(List<GuardiansBean> guardians) {
        this.guardians = guardians;
    }

    public void setOther_guardians(List<OtherGuardiansBean> other_guardians) {
        this.other_guardians = other_guardians;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudents(List<StudentsBean> students) {
        this.students = students;
    }

    /**
     * Guardian entry with two ints naming it, id and guardian_id. It is the only one of the two
     * guardian bean types that has guardian_id.
     */
    public static class GuardiansBean {

        private String city;
        /**
         * Primitive boolean, so an entry whose vaccinated was never set reads false, the same as
         * an explicit no. EpidemicInfoModel's hasVaccinated uses -1 for the unset case instead.
         */
        private boolean vaccinated;
        /**
         * in_time and return_time are raw strings with no parsing or ordering check, so a
         * return_time earlier than in_time is stored as given.
         */
        private String in_time;
        private String return_time;
        private boolean has_touch;
        /**
         * has_touch and has_been_highrisk are primitive booleans that default to false, so "not
         * answered" and "no" cannot be told apart here.
         */
        private boolean has_been_highrisk;
        private String touch_name;
        /**
         * An int, while the yes/no fields around it are booleans. It defaults to 0 and can hold
         * more than two values, since nothing limits it.
         */
        private int has_been_hospital;
        /**
         * Stored independently of vaccinated; nothing clears it when vaccinated is set to true.
         */
        private String not_vaccinated_reason;
        private String transportation;
        /**
         * id and guardian_id are separate ints, both 0 when unset, and no setter keeps them in
         * step.
         */
        private int id;
        private String transportation_number;
        private String touch_phone;
        private String touch_address;
        private String relationship;
        private String name;
        /**
         * phone exists in both guardian bean types but not in StudentsBean.
         */
        private String phone;
        private int guardian_id;

        public String getCity() {
            return city;
        }

        public int getGuardian_id() {
            return guardian_id;
        }

        public int getHas_been_hospital() {
            return has_been_hospital;
        }

        public int getId() {
            return id;
        }

        public String getIn_time() {
            return in_time;
        }

        public String getName() {
            return name;
        }

        public String getNot_vaccinated_reason() {
            return not_vaccinated_reason;
        }

        public String getPhone() {
            return phone;
        }

        public String getRelationship() {
            return relationship;
        }

        public String getReturn_time() {
            return return_time;
        }

        public String getTouch_address() {
            return touch_address;
        }

        public String getTouch_name() {
            return touch_name;
        }

        public String getTouch_phone() {
            return touch_phone;
        }

        public String getTransportation() {
            return transportation;
        }

        public String getTransportation_number() {
            return transportation_number;
        }

        /**
         * Boolean getters use the is prefix, as in isHas_touch and isVaccinated, while the int
         * has_been_hospital is read with getHas_been_hospital. Code that reads these by accessor
         * name has to follow both forms.
         */
        public boolean isHas_been_highrisk() {
            return has_been_highrisk;
        }

        public boolean isHas_touch() {
            return has_touch;
        }

        public boolean isVaccinated() {
            return vaccinated;
        }

        /**
         * Every setter in this bean assigns directly, so a null String is kept as null. By
         * contrast, EpidemicInfoModel's String fields start as empty strings.
         */
        public void setCity(String city) {
            this.city = city;
        }

        public void setGuardian_id(int guardian_id) {
            this.guardian_id = guardian_id;
        }

        public void setHas_been_highrisk(boolean has_been_highrisk) {
            this.has_been_highrisk = has_been_highrisk;
        }

        public void setHas_been_hospital(int has_been_hospital) {
            this.has_been_hospital = has_been_hospital;
        }

        public void setHas_touch(boolean has_touch) {
            this.has_touch = has_touch;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIn_time(String in_time) {
            this.in_time = in_time;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNot_vaccinated_reason(String not_vaccinated_reason) {
            this.not_vaccinated_reason = not_vaccinated_reason;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public void setReturn_time(String return_time) {
            this.return_time = return_time;
        }

        public void setTouch_address(String touch_address) {
            this.touch_address = touch_address;
        }

        public void setTouch_name(String touch_name) {
            this.touch_name = touch_name;
        }

        public void setTouch_phone(String touch_phone) {
            this.touch_phone = touch_phone;
        }

        public void setTransportation(String transportation) {
            this.transportation = transportation;
        }

        public void setTransportation_number(String transportation_number) {
            this.transportation_number = transportation_number;
        }

        public void setVaccinated(boolean vaccinated) {
            this.vaccinated = vaccinated;
        }
    }

    /**
     * Same fields and accessors as GuardiansBean except guardian_id. The two types share no
     * supertype, so a method declared for one cannot take the other even though the bodies match.
     */
    public static class OtherGuardiansBean {

        private String city;
        private boolean vaccinated;
        private String in_time;
        private String return_time;
        private boolean has_touch;
        /**
         * Like the other flags in this bean, a primitive boolean that reads false when unset.
         */
        private boolean has_been_highrisk;
        private String touch_name;
        /**
         * An int, unlike the boolean flags beside it; 0 when unset.
         */
        private int has_been_hospital;
        private String not_vaccinated_reason;
        private String transportation;
        /**
         * The only id in this bean, since there is no guardian_id. A lookup keyed on guardian id
         * cannot use these entries directly.
         */
        private int id;
        private String transportation_number;
        private String touch_phone;
        private String touch_address;
        private String relationship;
        private String name;
        /**
         * phone and relationship appear in both guardian beans but not in StudentsBean.
         */
        private String phone;

        public String getCity() {
            return city;
        }

        public int getHas_been_hospital() {
            return has_been_hospital;
        }

        public int getId() {
            return id;
        }

        public String getIn_time() {
            return in_time;
        }

        public String getName() {
            return name;
        }

        public String getNot_vaccinated_reason() {
            return not_vaccinated_reason;
        }

        public String getPhone() {
            return phone;
        }

        public String getRelationship() {
            return relationship;
        }

        public String getReturn_time() {
            return return_time;
        }

        public String getTouch_address() {
            return touch_address;
        }

        public String getTouch_name() {
            return touch_name;
        }

        public String getTouch_phone() {
            return touch_phone;
        }

        public String getTransportation() {
            return transportation;
        }

        public String getTransportation_number() {
            return transportation_number;
        }

        public boolean isHas_been_highrisk() {
            return has_been_highrisk;
        }

        public boolean isHas_touch() {
            return has_touch;
        }

        public boolean isVaccinated() {
            return vaccinated;
        }

        /**
         * As in GuardiansBean, each setter here stores its argument unchanged, with no null or
         * format check.
         */
        public void setCity(String city) {
            this.city = city;
        }

        public void setHas_been_highrisk(boolean has_been_highrisk) {
            this.has_been_highrisk = has_been_highrisk;
        }

        public void setHas_been_hospital(int has_been_hospital) {
            this.has_been_hospital = has_been_hospital;
        }

        public void setHas_touch(boolean has_touch) {
            this.has_touch = has_touch;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIn_time(String in_time) {
            this.in_time = in_time;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNot_vaccinated_reason(String not_vaccinated_reason) {
            this.not_vaccinated_reason = not_vaccinated_reason;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public void setReturn_time(String return_time) {
            this.return_time = return_time;
        }

        public void setTouch_address(String touch_address) {
            this.touch_address = touch_address;
        }

        public void setTouch_name(String touch_name) {
            this.touch_name = touch_name;
        }

        public void setTouch_phone(String touch_phone) {
            this.touch_phone = touch_phone;
        }

        public void setTransportation(String transportation) {
            this.transportation = transportation;
        }

        public void setTransportation_number(String transportation_number) {
            this.transportation_number = transportation_number;
        }

        public void setVaccinated(boolean vaccinated) {
            this.vaccinated = vaccinated;
        }
    }

    /**
     * Student entry. Compared with OtherGuardiansBean it has no phone or relationship and adds
     * address, klass and student_id.
     */
    public static class StudentsBean {

        private String city;
        private boolean vaccinated;
        private String in_time;
        private String return_time;
        private boolean has_touch;
        private boolean has_been_highrisk;
        private String touch_name;
        /**
         * address and klass appear only in this bean among the three. The guardian beans carry
         * city but no address.
         */
        private String address;
        private String klass;
        /**
         * An int like its guardian counterparts, so it defaults to 0 while the boolean flags
         * default to false.
         */
        private int has_been_hospital;
        private String not_vaccinated_reason;
        private int id;
        private String touch_phone;
        /**
         * Separate from id, and both read 0 when unset. As with guardian_id, no setter keeps the
         * two ids in step.
         */
        private int student_id;
        private String name;
        /**
         * transportation and transportation_number are two independent strings; setting one does
         * not touch the other.
         */
        private String transportation;
        private String transportation_number;
        private String touch_address;

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public int getHas_been_hospital() {
            return has_been_hospital;
        }

        public int getId() {
            return id;
        }

        public String getIn_time() {
            return in_time;
        }

        public String getKlass() {
            return klass;
        }

        public String getName() {
            return name;
        }

        public String getNot_vaccinated_reason() {
            return not_vaccinated_reason;
        }

        public String getReturn_time() {
            return return_time;
        }

        public int getStudent_id() {
            return student_id;
        }

        public String getTouch_address() {
            return touch_address;
        }

        public String getTouch_name() {
            return touch_name;
        }

        public String getTouch_phone() {
            return touch_phone;
        }

        public String getTransportation() {
            return transportation;
        }

        public String getTransportation_number() {
            return transportation_number;
        }

        /**
         * The three boolean getters here read false on an entry whose flags were never set.
         */
        public boolean isHas_been_highrisk() {
            return has_been_highrisk;
        }

        public boolean isHas_touch() {
            return has_touch;
        }

        public boolean isVaccinated() {
            return vaccinated;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setHas_been_highrisk(boolean has_been_highrisk) {
            this.has_been_highrisk = has_been_highrisk;
        }

        public void setHas_been_hospital(int has_been_hospital) {
            this.has_been_hospital = has_been_hospital;
        }

        public void setHas_touch(boolean has_touch) {
            this.has_touch = has_touch;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIn_time(String in_time) {
            this.in_time = in_time;
        }

        public void setKlass(String klass) {
            this.klass = klass;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNot_vaccinated_reason(String not_vaccinated_reason) {
            this.not_vaccinated_reason = not_vaccinated_reason;
        }

        public void setReturn_time(String return_time) {
            this.return_time = return_time;
        }

        /**
         * Stores the value as given, with no check against id or any other student entry.
         */
        public void setStudent_id(int student_id) {
            this.student_id = student_id;
        }

        public void setTouch_address(String touch_address) {
            this.touch_address = touch_address;
        }

        public void setTouch_name(String touch_name) {
            this.touch_name = touch_name;
        }

        public void setTouch_phone(String touch_phone) {
            this.touch_phone = touch_phone;
        }

        public void setTransportation(String transportation) {
            this.transportation = transportation;
        }

        public void setTransportation_number(String transportation_number) {
            this.transportation_number = transportation_number;
        }

        /**
         * Like every setter in this file, it assigns the argument directly with no check or side
         * effect.
         */
        public void setVaccinated(boolean vaccinated) {
            this.vaccinated = vaccinated;
        }
    }
}
