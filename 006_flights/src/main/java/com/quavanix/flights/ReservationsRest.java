package com.quavanix.flights;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ws.rs.core.Application;
import javax.ws.rs.core.MediaType;

import org.apache.wink.client.ClientConfig;
import org.apache.wink.client.EntityType;
import org.apache.wink.client.Resource;
import org.apache.wink.client.RestClient;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.jaxrs.JacksonJsonProvider;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Client for the reservations REST service. Check-in and boarding are both sent as a PUT of the
 * whole reservation to the base URL.
 */
public class ReservationsRest {
	
	private String url = null;
	// If you need to pass headers or additional parameters
	// to the resource, do it here

	private Resource getWebResource(String inputURL) {
		
		// Use this code to set a serialization pipeline in case Wink and Jackon
		// are not in sync on the host machine).
		// This code assumes that Jackon libs are included in the app.
		JacksonApplication jacksonApplication = new JacksonApplication();
		Set<Object> s = new HashSet<Object>();
		s.add(new JacksonJsonProvider());
		jacksonApplication.setSingletons(s);
		
		// create client config with a list of applications
		ClientConfig cc = new ClientConfig().applications(jacksonApplication);		

		// Don't let any Wink app's defined in the system be loaded.
		// This is done because we want to set up a specific serialization pipeline
		cc.setLoadWinkApplications(false);
		// create RestClient
		RestClient client = new RestClient(cc);
		// resource
		Resource webResource = client.resource(inputURL);
		
    	return webResource;
	}
	
	
	public ReservationsRest(String reservationsServiceURL) {
		url = reservationsServiceURL;
	}
	
	public List<Reservation> getReservations(String firstname, String lastname) {
		String queryParams = "";
		
		// Both names must be non-null for the filter to be added; otherwise all reservations are
		// requested. The values are appended to the URL as given.
		if ((firstname != null) && (lastname != null)) {
			queryParams = "?firstname=" +  firstname + "&lastname=" + lastname;
		}
		
		Resource webResource = getWebResource(url + queryParams);
        List<Reservation> reservations = webResource
        		.accept(MediaType.APPLICATION_JSON)
        		.get(new EntityType<List<Reservation>>() {});

    	return reservations;
	}
	
	public Reservation getReservationByID(String reservationNumber) {        
	
	    // Path form: <base>/<reservationNumber>.
	    Resource webResource = getWebResource(url + "/" + reservationNumber);
        Reservation reservation = webResource
        		.accept(MediaType.APPLICATION_JSON)
        		.get(new EntityType<Reservation>() {});

    	return reservation;
    }	
	
	public Reservation checkInReservation(Reservation toCheckIn) {
		
		Resource webResource = getWebResource(url);		
		ObjectMapper mapper = new ObjectMapper();	
        Reservation updated = null;
        
        try {
        	// The flag is set before serialising so that the service receives checkedIn = true.
        	toCheckIn.setCheckedIn(true);	
        	updated = webResource
    			.contentType(MediaType.APPLICATION_JSON)
        		.accept(MediaType.APPLICATION_JSON)
        		.put(Reservation.class, mapper.writeValueAsString(toCheckIn));   	
        	
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//Apply our returned state to the checked in reservation
		toCheckIn.setCheckedIn(updated.getCheckedIn());
		
		return toCheckIn;
	}
	
	public Reservation boardReservation(Reservation toBoard) {
		
		Resource webResource = getWebResource(url);		
		ObjectMapper mapper = new ObjectMapper();	
        Reservation updated = null;
        
        try {
        	// The flag is set before serialising so that the PUT body carries boarded = true.
        	toBoard.setBoarded(true);
        	updated = webResource
    			.contentType(MediaType.APPLICATION_JSON)
        		.accept(MediaType.APPLICATION_JSON)
        		.put(Reservation.class, mapper.writeValueAsString(toBoard));   	
        	
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//Apply our returned state to the originally submitted reservation
		toBoard.setBoarded(updated.getBoarded());
		toBoard.setFlyCheck(updated.getFlyCheck());
		
		return toBoard;
	}
}
