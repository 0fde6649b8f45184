/*
 * Counts travellers per passenger type, from adult, child and infant to categories such as
 * student, teacher, military and disabled. Each count is a public int with a getter and setter
 * that assign it unchanged, and no total is computed here.
 */
package com.welvatec.b2c.models.passengers;

public class CustomPassengerCountModel {
    /**
     * Defaults to 1, so a fresh model describes one adult traveller, while every other count
     * starts at 0.
     */
    public int adultCount = 1;
    /**
     * Setters take any int, including negatives, and no count is compared with another.
     */
    public int childCount;
    public int infantCount;
    public int youngCount;
    public int olderCount;
    public int studentCount;
    public int laborerCount;
    public int teacherCount;
    public int militaryCount;
    public int itxpersonCount;
    public int disabledCount;
    /**
     * A separate field from adultCount that defaults to 0 and is neither derived from adultCount
     * nor kept in step with it.
     */
    public int newAdultCount;

    public int getAdultCount() {
        return adultCount;
    }
    public int getChildCount() {
        return childCount;
    }
    public int getDisabledCount() {
        return disabledCount;
    }
    public int getInfantCount() {
        return infantCount;
    }
    public int getItxpersonCount() {
        return itxpersonCount;
    }
    public int getLaborerCount() {
        return laborerCount;
    }
    public int getMilitaryCount() {
        return militaryCount;
    }
    public int getNewAdultCount() {
        return newAdultCount;
    }
    public int getOlderCount() {
        return olderCount;
    }
    public int getStudentCount() {
        return studentCount;
    }
    public int getTeacherCount() {
        return teacherCount;
    }
    public int getYoungCount() {
        return youngCount;
    }

    /**
     * Replacing the adult count drops the default of 1, so setting 0 leaves the model with zero
     * adults.
     */
    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }
    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
    public void setDisabledCount(int disabledCount) {
        this.disabledCount = disabledCount;
    }
    public void setInfantCount(int infantCount) {
        this.infantCount = infantCount;
    }
    public void setItxpersonCount(int itxpersonCount) {
        this.itxpersonCount = itxpersonCount;
    }
    public void setLaborerCount(int laborerCount) {
        this.laborerCount = laborerCount;
    }
    public void setMilitaryCount(int militaryCount) {
        this.militaryCount = militaryCount;
    }
    public void setNewAdultCount(int newAdultCount) {
        this.newAdultCount = newAdultCount;
    }
    public void setOlderCount(int olderCount) {
        this.olderCount = olderCount;
    }
    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }
    public void setTeacherCount(int teacherCount) {
        this.teacherCount = teacherCount;
    }
    public void setYoungCount(int youngCount) {
        this.youngCount = youngCount;
    }
}
