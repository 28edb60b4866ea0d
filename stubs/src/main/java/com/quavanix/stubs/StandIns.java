package com.quavanix.stubs;

/**
 * Starts every stand-in server of this folder in one process: the flights service (port 8090),
 * the check-in confirmation server, the passenger check-in back end and the hotel payment
 * processor (all three on the broker named by the broker.url system property).
 */
public class StandIns {

	public static void main(String[] args) throws Exception {
		FlightsService.main(args);
		CheckinConfirmationServer.main(args);
		PassengerCheckinBackend.main(args);
		HotelPaymentProcessor.main(args);
		System.out.println("Stand-ins running");
	}
}
