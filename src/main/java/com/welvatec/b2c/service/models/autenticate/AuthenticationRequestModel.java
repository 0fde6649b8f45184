/*
 * Bundles an email and a password with the shared BaseRequestModel into one serializable request
 * object. The setters store values unchecked, so null or empty strings pass through as given.
 */
package com.welvatec.b2c.service.models.autenticate;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;

public class AuthenticationRequestModel implements Serializable {

  /**
   * Fixed version id for Java serialization; changing it makes previously serialized instances
   * fail to deserialize.
   */
  public static final long serialVersionUID = -4139590332902174535L;
  /**
   * Both strings are declared on one line and start as null.
   */
  public String email, password;
  public BaseRequestModel baseRequest;

  public BaseRequestModel getBaseRequest() {
    return baseRequest;
  }

  public String getEmail() {
    return email;
  }

  public String getPassword() {
    return password;
  }

  public void setBaseRequest(BaseRequestModel baseRequest) {
    this.baseRequest = baseRequest;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setPassword(String password) {
    this.password = password;
  }

}
