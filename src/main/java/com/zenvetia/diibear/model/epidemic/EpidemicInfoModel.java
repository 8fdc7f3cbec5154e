/*
 * Holds one editable epidemic-information entry for a single person as mutable fields with getters
 * and setters and no logic of its own. String fields start as empty strings, so the String getters
 * of a fresh instance do not return null. The int answers hasPass, hasTouch, recentDoctorStatus
 * and hasVaccinated start at -1, which separates an untouched answer from any other value a setter
 * stores. Two boolean flags record how the entry was added, and student_id and guardian_id sit
 * beside id.
 */
package com.zenvetia.diibear.model.epidemic;

/**
 * <pre>
 *     desc   : 防疫信息统报
 * </pre>
 */
public class EpidemicInfoModel {

    /**
     * Defaults to "" rather than null, as every String field here does. A setter given null still
     * stores null, so the empty-string default holds only until then.
     */
    private String relationName = "";

    /**
     * Left at 0 when unset, like student_id and guardian_id; nothing here treats 0 as invalid.
     */
    private int id;

    private String name = "";
    private String klass = "";
    private String address = "";
    /**
     * Starts at -1 rather than 0, so on a new instance a check such as getHasPass() == 0 is false
     * and callers can tell the answer was never set. hasTouch, recentDoctorStatus and
     * hasVaccinated follow the same pattern.
     */
    private int hasPass = -1;
    private String passCity = "";
    private String passStartTime = "";
    private String passEndTime = "";
    private String transportation = "";
    private String transportationNumber = "";

    private int hasTouch = -1;
    private String touchName = "";
    private String touchAddress = "";
    private String touchPhone = "";

    private String recentDoctor = "";
    private int recentDoctorStatus = -1;

    /**
     * A separate field from relationName and relationNumber. Each has its own getter and setter,
     * and none is derived from another.
     */
    private String relationShip = "";
    private String relationNumber = "";

    /**
     * The getter keeps the is prefix (isAddBySelf) while the setter drops it (setAddBySelf), as
     * with isNewAdd and setNewAdd. JavaBeans introspection therefore reports the properties as
     * addBySelf and newAdd.
     */
    private boolean isAddBySelf = false;

    private boolean isNewAdd = false;
    /**
     * Distinct from id and guardian_id. The three setters are independent, so keeping the ids
     * consistent is left to the caller.
     */
    private int student_id;
    private int guardian_id;
    private int hasVaccinated = -1;
    /**
     * Free text held apart from hasVaccinated; nothing here clears it when hasVaccinated changes.
     */
    private String not_vaccinated_reason = "";

    public boolean isAddBySelf() {
        return isAddBySelf;
    }

    public String getAddress() {
        return address;
    }

    public int getGuardian_id() {
        return guardian_id;
    }

    public int getHasPass() {
        return hasPass;
    }

    public int getHasTouch() {
        return hasTouch;
    }

    public int getHasVaccinated() {
        return hasVaccinated;
    }

    public int getId() {
        return id;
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

    public String getPassCity() {
        return passCity;
    }

    public String getPassEndTime() {
        return passEndTime;
    }

    public String getPassStartTime() {
        return passStartTime;
    }

    public String getRecentDoctor() {
        return recentDoctor;
    }

    public int getRecentDoctorStatus() {
        return recentDoctorStatus;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getRelationNumber() {
        return relationNumber;
    }

    public String getRelationShip() {
        return relationShip;
    }

    public int getStudent_id() {
        return student_id;
    }

    public String getTouchAddress() {
        return touchAddress;
    }

    public String getTouchName() {
        return touchName;
    }

    public String getTouchPhone() {
        return touchPhone;
    }

    public String getTransportation() {
        return transportation;
    }

    public String getTransportationNumber() {
        return transportationNumber;
    }

    public boolean isNewAdd() {
        return isNewAdd;
    }

    public void setAddBySelf(boolean addBySelf) {
        isAddBySelf = addBySelf;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGuardian_id(int guardian_id) {
        this.guardian_id = guardian_id;
    }

    public void setHasPass(int hasPass) {
        this.hasPass = hasPass;
    }

    public void setHasTouch(int hasTouch) {
        this.hasTouch = hasTouch;
    }

    public void setHasVaccinated(int hasVaccinated) {
        this.hasVaccinated = hasVaccinated;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKlass(String klass) {
        this.klass = klass;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewAdd(boolean newAdd) {
        isNewAdd = newAdd;
    }

    public void setNot_vaccinated_reason(String not_vaccinated_reason) {
        this.not_vaccinated_reason = not_vaccinated_reason;
    }

    public void setPassCity(String passCity) {
        this.passCity = passCity;
    }

    public void setPassEndTime(String passEndTime) {
        this.passEndTime = passEndTime;
    }

    public void setPassStartTime(String passStartTime) {
        this.passStartTime = passStartTime;
    }

    public void setRecentDoctor(String recentDoctor) {
        this.recentDoctor = recentDoctor;
    }

    public void setRecentDoctorStatus(int recentDoctorStatus) {
        this.recentDoctorStatus = recentDoctorStatus;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public void setRelationNumber(String relationNumber) {
        this.relationNumber = relationNumber;
    }

    public void setRelationShip(String relationShip) {
        this.relationShip = relationShip;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public void setTouchAddress(String touchAddress) {
        this.touchAddress = touchAddress;
    }

    public void setTouchName(String touchName) {
        this.touchName = touchName;
    }

    public void setTouchPhone(String touchPhone) {
        this.touchPhone = touchPhone;
    }

    public void setTransportation(String transportation) {
        this.transportation = transportation;
    }

    public void setTransportationNumber(String transportationNumber) {
        this.transportationNumber = transportationNumber;
    }
}
