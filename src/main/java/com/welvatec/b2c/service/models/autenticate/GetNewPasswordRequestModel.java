/*
 * Serializable request object that pairs one email with the shared BaseRequestModel fields; it
 * performs no checks, so the email is sent exactly as set, including null.
 */
package com.welvatec.b2c.service.models.autenticate;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;

public class GetNewPasswordRequestModel implements Serializable {

  /**
   * Serialization version id; keep it fixed so stored or sent instances still match this class.
   */
  public static final long serialVersionUID = -2378167780485956314L;
  public String email;
  public BaseRequestModel baseRequest;

  public BaseRequestModel getBaseRequest() {
    return baseRequest;
  }

  public String getEmail() {
    return email;
  }

  public void setBaseRequest(BaseRequestModel baseRequest) {
    this.baseRequest = baseRequest;
  }

  public void setEmail(String email) {
    this.email = email;
  }

}
