/*
 * Holds an authCode and an AssistantUserModel as a serializable result, and the nested Response
 * wraps it inside the ResultExtendsModel envelope. Callers read Response.getResult first, then the
 * code and user from it; either may be null if it was never set.
 */
package com.welvatec.b2c.service.models.autenticate;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.io.Serializable;

public class AuthenticationResponseModel implements Serializable {

  /**
   * Version id for Java serialization; keep it unchanged so stored instances still deserialize.
   */
  public static final long serialVersionUID = 5066340534308475858L;
  public String authCode;
  public AssistantUserModel user;

  public String getAuthCode() {
    return authCode;
  }

  public AssistantUserModel getUser() {
    return user;
  }

  public void setAuthCode(String authCode) {
    this.authCode = authCode;
  }

  public void setUser(AssistantUserModel user) {
    this.user = user;
  }

  public static class Response extends ResultExtendsModel {
    public AuthenticationResponseModel result;

    public AuthenticationResponseModel getResult() {
      return result;
    }

    public void setResult(AuthenticationResponseModel result) {
      this.result = result;
    }

  }

}
