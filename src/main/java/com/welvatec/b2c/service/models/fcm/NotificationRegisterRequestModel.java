/*
 * Serializable request holding a BaseRequestModel, a storeId string and a boolean register flag,
 * all public and also reachable through getters and setters.
 */
package com.welvatec.b2c.service.models.fcm;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;

public class NotificationRegisterRequestModel implements Serializable
{
	public static final long serialVersionUID = 5865181879704248974L;
	public BaseRequestModel baseRequest;
    /**
     * Defaults to false when unset, so a request built without setRegister(true) carries false.
     */
    public boolean register;
    public String storeId;
    
    public BaseRequestModel getBaseRequest()
    {
        return baseRequest;
    }
    public String getStoreId()
    {
        return storeId;
    }
    public boolean isRegister()
    {
        return register;
    }
    public void setBaseRequest(BaseRequestModel baseRequest)
    {
        this.baseRequest = baseRequest;
    }
    public void setRegister(boolean register)
    {
        this.register = register;
    }
    public void setStoreId(String storeId)
    {
        this.storeId = storeId;
    }
    
    
}
