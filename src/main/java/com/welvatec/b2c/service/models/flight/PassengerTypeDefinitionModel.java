/*
 * Records which passenger categories one provider defines, as one boolean per category plus the
 * providerId they belong to. Every flag starts false and each setter is independent, so any mix of
 * categories, including none, can be set. The integer constants name known provider ids to compare
 * against providerId.
 */
package com.welvatec.b2c.service.models.flight;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or removing a field changes it.
 */
public class PassengerTypeDefinitionModel implements Serializable {

    /**
     * Equals the Java default for an int, so an instance whose providerId was never set reads as
     * this default provider.
     */
    public final static int DEFAULT_PROVIDER_ID = 0;
    public final static int ATLASJET_PROVIDER_ID = 2;
    public final static int GALILEO_PROVIDER_ID = 3;
    /**
     * The ids do not form a contiguous range: the others lie between 0 and 5, and this one is
     * 18776.
     */
    public final static int GALILEO_UA_PROVIDER_ID = 18776;
    public final static int THY_PROVIDER_ID = 5;

    public boolean adult;
    public boolean child;
    public boolean disable;
    public boolean infant;
    public boolean itxperson;
    public boolean laborer;
    public boolean military;
    public int providerId;
    public boolean senior;
    public boolean student;
    public boolean teacher;
    public boolean young;

    public int getProviderId() {
        return providerId;
    }

    public boolean isAdult() {
        return adult;
    }

    public boolean isChild() {
        return child;
    }

    public boolean isDisable() {
        return disable;
    }

    public boolean isInfant() {
        return infant;
    }

    public boolean isItxperson() {
        return itxperson;
    }

    public boolean isLaborer() {
        return laborer;
    }

    public boolean isMilitary() {
        return military;
    }

    public boolean isSenior() {
        return senior;
    }

    public boolean isStudent() {
        return student;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public boolean isYoung() {
        return young;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setChild(boolean child) {
        this.child = child;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setInfant(boolean infant) {
        this.infant = infant;
    }

    public void setItxperson(boolean itxperson) {
        this.itxperson = itxperson;
    }

    public void setLaborer(boolean laborer) {
        this.laborer = laborer;
    }

    public void setMilitary(boolean military) {
        this.military = military;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public void setSenior(boolean senior) {
        this.senior = senior;
    }

    public void setStudent(boolean student) {
        this.student = student;
    }

    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }

    public void setYoung(boolean young) {
        this.young = young;
    }
}
