/*
 * Holds one flight's data as a bean with getters and setters, so FlightsRest can send and receive
 * it as JSON, and adds display and validation helpers. dayOfWeekAsString turns the stored day
 * number into an English day name, and the two time formatters render departure and arrival as
 * 24-hour hours and minutes. validateFields gathers every problem it checks for before reporting,
 * so one call lists all failing fields rather than stopping at the first.
 */
package com.quavanix.flights;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Flight {
	
	private	String flightNumber;
	private int weekNumber;
	private	String departureAirport;
	private	String arrivalAirport;
	private	Date   departsTime;
	private	Date   arrivesTime;
	private	int	price;
	/**
	 * Uses the same numbering as java.util.Calendar's DAY_OF_WEEK, which is how dayOfWeekAsString
	 * reads it.
	 */
	private int dayOfWeek;  // 1 = Sunday
	private int totalSeats; // Seat count
	
	public Flight() {
	}

	/**
	 * weekNumber, dayOfWeek and totalSeats stay at 0; Reservation and FlightsRest build flights
	 * through this constructor.
	 */
	public Flight(String flightNumber, String departureAirport,
			String arrivalAirport, Date departsTime, Date arrivesTime, int price) {
		this.flightNumber = flightNumber;
		this.departureAirport = departureAirport;
		this.arrivalAirport = arrivalAirport;
		this.departsTime = departsTime;
		this.arrivesTime = arrivesTime;
		this.price = price;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}
	
	public int getWeekNumber() {
		return weekNumber;
	}

	public void setWeekNumber(int weekNumber) {
		this.weekNumber = weekNumber;
	}

	public int getDayOfWeek() {
		return dayOfWeek;
	}
	
	/**
	 * Any value outside 1 to 7, including the 0 of an unset field, falls to the default branch, so
	 * the result is never empty and 0 reads as "Sunday".
	 */
	public String dayOfWeekAsString() {
		
		String result = "";
		switch(dayOfWeek) {
		case 1: result = "Sunday"; break;     
		case 2: result = "Monday"; break;
		case 3: result = "Tuesday"; break;
		case 4: result = "Wednesday"; break;
		case 5: result = "Thursday"; break;
		case 6: result = "Friday"; break;
		case 7: result = "Saturday"; break;
		default: result = "Sunday"; break;
		}
		return result;
		
	}	
	
	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	
	
	public String getDepartureAirport() {
		return departureAirport;
	}
	public void setDepartureAirport(String departureAirport) {
		this.departureAirport = departureAirport;
	}
	public String getArrivalAirport() {
		return arrivalAirport;
	}
	public void setArrivalAirport(String arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}
	public Date getDepartsTime() {
		return departsTime;
	}

	public String departsTimeAsString() {
		// A new formatter is built per call and uses the default time zone; a departure at a
		// quarter past two in the afternoon gives "14:15".
		SimpleDateFormat sdf = new SimpleDateFormat( "HH:mm" );
		return sdf.format(departsTime);
	}	
	
	public void setDepartsTime(Date departs) {
		departsTime = departs;
	}
	public Date getArrivesTime() {
		return arrivesTime;
	}
	
	public String arrivesTimeAsString() {
		SimpleDateFormat sdf = new SimpleDateFormat( "HH:mm" );
		return sdf.format(arrivesTime);
	}	
	
	
	public void setArrivesTime(Date arrives) {
		arrivesTime = arrives;
	}
	
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	
	public int getTotalSeats() {
		return totalSeats;
	}

	public void setTotalSeats(int totalSeats) {
		this.totalSeats = totalSeats;
	}

	private boolean isNullorEmpty(String s) {
		return ((s == null) || s.isEmpty());
	}
	
	// Return false if we don't validate, with the messages appended to callbackValidationError
	public boolean validateFields(StringBuffer callbackValidationError) {
		
		// Messages are collected locally first, so the caller's buffer is only touched when
		// validation fails.
		StringBuffer errors = new StringBuffer();
		
		// The length limit is checked only when a value is present, so a missing field reports one
		// message, not two; a six-character number such as "AB1234" reports the length message.
		if (isNullorEmpty(this.flightNumber)) {
			errors.append("FlightNumber missing;");	
		} else if (this.flightNumber.length() > 5) {
			errors.append("FlightNumber longer than 5 chars;");
		}
		
		if (isNullorEmpty(this.departureAirport)) {
			errors.append("DepartureAirport missing;");	
		} else if (this.departureAirport.length() > 3) {
			errors.append("DepartureAirport longer than 3 chars");
		}
		
		if (isNullorEmpty(this.arrivalAirport)) {
			errors.append("ArrivalAirport missing;");	
		} else if (this.arrivalAirport.length() > 3) {
			errors.append("ArrivalAirport longer than 3 chars");
		}
		
		if (this.departsTime == null) {
			errors.append("DepartureTime missing;");	
		}
		
		if (this.arrivesTime == null) {
			errors.append("ArrivalTime missing;");	
		}
		
		// A price of 0 passes; only negative values are reported.
		if (this.price < 0) {
			errors.append("Price missing;");	
		}
		
		// Only the upper bound is checked, so the unset value 0 passes here.
		if (this.dayOfWeek > 7) {
			errors.append("DayOfWeek invalid;");	
		}		
		
		if (this.totalSeats < 0) {
			errors.append("TotalSeats invalid;");	
		}			
		
		// On failure the messages are appended after whatever the caller's buffer already holds; a
		// flight missing only its flightNumber adds "FlightNumber missing;" and returns false. On
		// success the buffer is never used.
		if (errors.length() > 0) {
			callbackValidationError.append(errors);
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "Flight [flightNumber=" + flightNumber + ", weekNumber="
				+ weekNumber + ", departureAirport=" + departureAirport
				+ ", arrivalAirport=" + arrivalAirport + ", departsTime="
				+ departsTime + ", arrivesTime=" + arrivesTime + ", price="
				+ price + ", dayOfWeek=" + dayOfWeek + ", totalSeats="
				+ totalSeats + "]";
	}
}
