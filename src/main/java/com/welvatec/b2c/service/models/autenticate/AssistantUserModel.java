/*
 * Serializable holder of a name, surname and email together with an agency user record, each with
 * a getter and a setter.
 */
package com.welvatec.b2c.service.models.autenticate;

import com.welvatec.b2c.service.models.nearbyagency.AgencyUserBaseModel;

import java.io.Serializable;

/**
 * The signed-in user and the agency user assigned to them, stored under "ASSISTANTMODEL".
 */
public class AssistantUserModel implements Serializable {

  /**
   * A fixed version id lets stored serialized copies be read back as long as the class stays
   * compatible.
   */
  public static final long serialVersionUID = 1L;
  public String name, surname, email;
  /**
   * Null until set, so check it before reading its fields.
   */
  public AgencyUserBaseModel agencyUser;

  public String getName() {
    return name;
  }

  public String getSurname() {
    return surname;
  }

  public String getEmail() {
    return email;
  }

  public AgencyUserBaseModel getAgencyUser() {
    return agencyUser;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSurname(String surname) {
    this.surname = surname;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setAgencyUser(AgencyUserBaseModel agencyUser) {
    this.agencyUser = agencyUser;
  }
}
