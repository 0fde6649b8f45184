/*
 * Holds one passenger type's row in a count selection: the type, its upper limit, how many are
 * currently chosen, age info text and a title.
 */
package com.welvatec.b2c.models.passengers;

import com.welvatec.b2c.models.enums.PassengerType;

public class PassengerSelectModel {
	
	public PassengerType passengerType;
	public int maxCount;
	/**
	 * Nothing here keeps selectedCount between zero and maxCount. Callers that change it must
	 * check the limit themselves.
	 */
	public int selectedCount;
	public String ageInfo;
	public String title;
	
	
	public PassengerSelectModel() {
		
	}
	
	public String getAgeInfo() {
		return ageInfo;
	}
	public int getMaxCount() {
		return maxCount;
	}
	public PassengerType getPassengerType() {
		return passengerType;
	}
	public int getSelectedCount() {
		return selectedCount;
	}
	public String getTitle() {
		return title;
	}
	public void setAgeInfo(String ageInfo) {
		this.ageInfo = ageInfo;
	}
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	public void setPassengerType(PassengerType passengerType) {
		this.passengerType = passengerType;
	}
	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
