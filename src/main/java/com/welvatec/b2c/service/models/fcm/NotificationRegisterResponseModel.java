/*
 * Serializable result holding a single operationSuccess flag, wrapped by a nested Response type
 * over ResultExtendsModel.
 */
package com.welvatec.b2c.service.models.fcm;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.io.Serializable;

public class NotificationRegisterResponseModel implements Serializable
{
	public static final long serialVersionUID = 3475199020169574854L;
	/**
	 * False unless set, so a missing value reads as failure.
	 */
	public boolean operationSuccess;
    
    public boolean isOperationSuccess()
    {
        return operationSuccess;
    }

    public void setOperationSuccess(boolean operationSuccess)
    {
        this.operationSuccess = operationSuccess;
    }

    /**
     * Its result is null until set, so readers should check it before calling isOperationSuccess.
     */
    public static class Response extends ResultExtendsModel{
    	public NotificationRegisterResponseModel result;

        public NotificationRegisterResponseModel getResult() {
            return result;
        }

        public void setResult(NotificationRegisterResponseModel result) {
            this.result = result;
        }
    }
}
