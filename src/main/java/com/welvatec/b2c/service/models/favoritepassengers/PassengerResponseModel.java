/*
 * Carries a passenger id and a success flag, and nests a Response type over ResultExtendsModel
 * that wraps one instance as its result.
 */
package com.welvatec.b2c.service.models.favoritepassengers;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.io.Serializable;

public class PassengerResponseModel implements Serializable {

    /**
     * Java serialization rejects a stream whose UID differs from this value, so change it only
     * when old serialized forms should be refused.
     */
    public static final long serialVersionUID = 6443987721018596783L;
    public int passengerId;
    /**
     * False by default, so a flag that was never set reads as failure.
     */
    public boolean success;

    public int getPassengerId() {
        return passengerId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setPassengerId(int passengerId) {
        this.passengerId = passengerId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class Response extends ResultExtendsModel {
        public PassengerResponseModel result;

        public PassengerResponseModel getResult() {
            return result;
        }

        public void setResult(PassengerResponseModel result) {
            this.result = result;
        }
    }

}
