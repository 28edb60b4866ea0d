/*
 * Passenger record with first name, last name and passport id, shaped as a bean so it can travel
 * as JSON. The static fakePassportID builds a short id from the letters of the names.
 */
package com.quavanix.flights;

public class User {
	String passengerFirstName;
	String passengerLastName;
	String passportID;
	
	public User() {
		this.passengerFirstName = null;
		this.passengerLastName = null;
		this.passportID = null;
	}
	
	/**
	 * Sets passportID to an empty string, whereas the no-argument constructor leaves it null.
	 */
	public User(String passengerFirstName, String passengerLastName) {
		this.passengerFirstName = passengerFirstName;
		this.passengerLastName = passengerLastName;
		this.passportID = "";
	}
	
	public User(String passengerFirstName, String passengerLastName, String passportID) {
		this.passengerFirstName = passengerFirstName;
		this.passengerLastName = passengerLastName;
		this.passportID = passportID;
	}
	
	public String getPassengerFirstName() {
		return passengerFirstName;
	}
	public void setPassengerFirstName(String passengerFirstName) {
		this.passengerFirstName = passengerFirstName;
	}
	public String getPassengerLastName() {
		return passengerLastName;
	}
	public void setPassengerLastName(String passengerLastName) {
		this.passengerLastName = passengerLastName;
	}

	public String getPassportID() {
		return passportID;
	}

	public void setPassportID(String passportID) {
		this.passportID = passportID;
	}
	
	@Override
	public String toString() {
		return "User [passengerFirstName=" + passengerFirstName
				+ ", passengerLastName=" + passengerLastName + ", passportID="
				+ passportID + "]";
	}
	
	// Utility function to fake a PassportId for a user from the name's letters
	// Returns a generated PassportID
	public static String fakePassportID(User u) {
		
		// A char of 0 marks a name that is absent; when only one name is present, the checks below
		// copy its letters into the other name's slots.
		char fn = 0;
		char fn2 = 0;
		char ln = 0;
		char ln2 = 0;
		
		if (u.getPassengerFirstName() != null && (!u.getPassengerFirstName().isEmpty())) {
			fn = u.getPassengerFirstName().charAt(0);
			fn2 = u.getPassengerFirstName().charAt(u.getPassengerFirstName().length()-1);
			
			if (u.getPassengerLastName() == null || u.getPassengerLastName().isEmpty()) {
				ln = fn;
				ln2 = fn2;
			}
		}
		
		if (u.getPassengerLastName() != null && (!u.getPassengerLastName().isEmpty())) {
			ln = u.getPassengerLastName().charAt(0);
			ln2 = u.getPassengerLastName().charAt(u.getPassengerLastName().length()-1);
			
			if (u.getPassengerFirstName() == null || u.getPassengerFirstName().isEmpty()) {
				fn = ln;
				fn2 = ln2;
			}
		}
		
		// Two first letters followed by three decimal char codes: the first letter of the first
		// name, then the first and last letters of the last name. fn2 is filled but not used. For
		// "abc" "xyz" the result is "ax" + "97" + "120" + "122" = "ax97120122".
		String genID = String.format("%s%s%d%d%d", fn,ln,(int)fn,(int)ln,(int)ln2);
		// Only ids longer than 10 characters are cut, and they are cut to 9. The 10-character
		// "ax97120122" is returned whole, while "mop" "rut" gives "mr109114116", which has 11
		// characters and is cut to "mr1091141".
		if (genID.length() > 10) {
			return (genID.substring(0, 9));
		} else {
			return(genID);
		}
	}
}
