package com.mellabex.youmai.modle;

/**
 * Every field starts as "", so getters return null only after a setter is given null.
 */
public class SettingInfo {

	private	String 	lastNumber = "",
					opeartion = "",
					option = "";

	/**
	 * @return the lastNumber
	 */
	public String getLastNumber() {
		return lastNumber;
	}

	/**
	 * @param lastNumber the lastNumber to set
	 */
	public void setLastNumber(String lastNumber) {
		this.lastNumber = lastNumber;
	}

	/**
	 * @return the opeartion
	 */
	public String getOpeartion() {
		return opeartion;
	}

	/**
	 * @param opeartion the opeartion to set
	 */
	public void setOpeartion(String opeartion) {
		this.opeartion = opeartion;
	}

	/**
	 * @return the option
	 */
	public String getOption() {
		return option;
	}

	/**
	 * @param option the option to set
	 */
	public void setOption(String option) {
		this.option = option;
	}
	
	
	
}
