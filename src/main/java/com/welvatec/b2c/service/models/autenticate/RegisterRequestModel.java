/*
 * Request body for registering: setters for name, surname, email, password and a base request, and
 * no getters.
 */
package com.welvatec.b2c.service.models.autenticate;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;

public class RegisterRequestModel implements Serializable {

  /**
   * Fixed version id for serialized copies.
   */
  public static final long serialVersionUID = 1L;
  public String name, surname, email, password;
  /**
   * Null unless setBaseRequest is called.
   */
  public BaseRequestModel baseRequest;

  public void setName(String name) {
    this.name = name;
  }

  public void setSurname(String surname) {
    this.surname = surname;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setBaseRequest(BaseRequestModel baseRequest) {
    this.baseRequest = baseRequest;
  }
}
