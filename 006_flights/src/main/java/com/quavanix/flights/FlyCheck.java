/*
 * Holds three strings for a clear-to-fly result: a status, a confirmation code and a warning. All
 * three constructors go through the private setFlyCheck, so the no-argument form starts every
 * field as an empty string rather than null.
 */
package com.quavanix.flights;

public class FlyCheck {
	
	private	String ClrToFlyStatus;
    private String ConfirmCode;
    private String Warning;

    private void setFlyCheck(
    		String clrToFlyStatus, 
    		String confirmCode, 
    		String warning) 
    {
			ClrToFlyStatus = clrToFlyStatus;
			ConfirmCode = confirmCode;
			Warning = warning;
	}

    public FlyCheck() {
		setFlyCheck("", "","");
	}
    
	public FlyCheck(
    		String clrToFlyStatus, 
    		String confirmCode,
    		String warning) 
	{
		setFlyCheck(clrToFlyStatus, confirmCode, warning);
	}
	
	/**
	 * Copies the three string references from fc, which must be non-null because its getters are
	 * called directly.
	 */
	public FlyCheck(FlyCheck fc) {
		setFlyCheck(fc.getClrToFlyStatus(), fc.getConfirmCode(), fc.getWarning());
	}

	public String getClrToFlyStatus() {
		return ClrToFlyStatus;
	}

	public void setClrToFlyStatus(String clrToFlyStatus) {
		ClrToFlyStatus = clrToFlyStatus;
	}

	public String getConfirmCode() {
		return ConfirmCode;
	}

	public void setConfirmCode(String confirmCode) {
		ConfirmCode = confirmCode;
	}

	public String getWarning() {
		return Warning;
	}

	public void setWarning(String warning) {
		Warning = warning;
	}

	@Override
	public String toString() {
		return "FlyCheck [ClrToFlyStatus=" + ClrToFlyStatus + ", ConfirmCode=" + ConfirmCode + ", Warning=" + Warning + "]";
	}
}
