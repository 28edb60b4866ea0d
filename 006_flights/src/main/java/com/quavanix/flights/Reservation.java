/*
 * Links a User to a Flight under a reservation id and tracks check-in and boarding flags plus a
 * FlyCheck result. ReservationsRest sends whole Reservation objects as JSON and copies checkedIn,
 * boarded and flyCheck back from the service's reply, so these fields end up holding what the
 * service reports.
 */
package com.quavanix.flights;

import java.util.Date;

public class Reservation {
	
	private String reservationId;
	private User user;
	private Flight flight;
	/**
	 * Both constructors leave this false; only setCheckedIn changes it.
	 */
	private boolean checkedIn = false;
	private FlyCheck flyCheck;
	private boolean boarded;
	
	public void setBoarded(boolean boarded) {
		this.boarded = boarded;
	}	
	
	public boolean getBoarded() {
		return(this.boarded);
	}
	
	public void setReservationId(String reservationId) {
		this.reservationId = reservationId;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setFlight(Flight flight) {
		this.flight = flight;
	}

	public void setCheckedIn(boolean checkedIn) {
		this.checkedIn = checkedIn;
	}

	// Empty reservation
	public Reservation() {

		this.reservationId 	= null;
		this.user			= null;
		this.flight 		= null;
		// Starts as a FlyCheck with empty strings rather than null, so callers can read it
		// straight away.
		this.flyCheck 		= new FlyCheck();
		this.boarded		= false;
	}
		
	/**
	 * Builds its own Flight, whose weekNumber, dayOfWeek and totalSeats stay 0. Note that this
	 * parameter order, times before ports, differs from Flight's constructor.
	 */
	public Reservation (
			User user,
			String reservationId, 
			String flightNumber, 
			Date depTime,
			Date arrTime,
			String depPort, 
			String arrPort, 
			int price) {
		
		this.reservationId = reservationId;
		this.user = user;
		this.flight = new Flight (flightNumber, depPort, arrPort, depTime, arrTime, price);
		this.flyCheck = new FlyCheck();
		this.boarded = false;
	}

	public String getReservationId() {
		return reservationId;
	}

	public Flight getFlight() {
		return flight;
	}

	public boolean getCheckedIn() {
		return checkedIn;
	}

	public FlyCheck getFlyCheck() {
		return flyCheck;
	}

	public void setFlyCheck(FlyCheck flyCheck) {
		this.flyCheck = flyCheck;
	}

	public User getUser() {
		return user;
	}
	
	@Override
	public String toString() {
		return "Reservation [reservationId=" + reservationId + ", user="
				+ user + ", flight=" + flight + ", checkedIn=" + checkedIn
				+ ", flyCheck=" + flyCheck + ", boarded=" + boarded + "]";
	}
}
