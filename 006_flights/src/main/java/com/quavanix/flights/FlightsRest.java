/*
 * Client for a flights REST service whose base address is fixed at construction. Each public
 * method builds a fresh Wink client through getWebResource, appends a path or query to the base
 * address, and exchanges Flight or Reservation objects as JSON. The base address serves listing,
 * creating and searching; base/withReservations, base/{id} and base/{flightNumber}/reservations
 * serve the rest. getFlightsByCriteria runs a date string through parseDate and Calendar to get a
 * day of week before sending it as a query parameter. The only state kept between calls is the
 * stored url.
 */
package com.quavanix.flights;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ws.rs.core.Application;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

import org.apache.wink.client.ClientConfig;
import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.EntityType;
import org.apache.wink.client.Resource;
import org.apache.wink.client.RestClient;
import org.apache.wink.common.internal.MultivaluedMapImpl;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.jaxrs.JacksonJsonProvider;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class FlightsRest {
	
	private String url = null;
	
	// If you need to pass headers or additional parameters
	// to the resource, do it here

	private Resource getWebResource(String inputURL) {
		
		// Use this code to set a serialization pipeline in case Wink and Jackon
		// are not in sync on the host machine).
		// This code assumes that Jackon libs are included in the app.
		JacksonApplication jacksonApplication = new JacksonApplication();
		// A new provider, config and client are built on every call, so nothing carries over
		// between requests.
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
	
	public FlightsRest(String flightsServiceURL) {
		url = flightsServiceURL;
	}
    
	/**
	 * POSTs toCreate as a JSON string and reads the reply as a Flight. Only the flight number from
	 * the reply is copied back. The caller's own object is returned, so its other fields keep the
	 * values that were sent.
	 */
	public Flight createNewFlight (Flight toCreate) {
		
		Resource webResource = getWebResource(url);		
		ObjectMapper mapper = new ObjectMapper();	
        Flight created = null;	
		
		try {						
	        created = webResource
	        	.contentType(MediaType.APPLICATION_JSON)
	        	.accept(MediaType.APPLICATION_JSON)
	        	.post(Flight.class,mapper.writeValueAsString(toCreate));
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		toCreate.setFlightNumber(created.getFlightNumber());
		
		return toCreate;
	}
	
	public List<Flight> getAllFlights() {

    	Resource webResource = getWebResource(url);

        // The anonymous EntityType subclass keeps the List<Flight> type argument, so the JSON
        // array is read into Flight objects.
        List<Flight> flights = webResource
        		.accept(MediaType.APPLICATION_JSON)
        		.get(new EntityType<List<Flight>>() {});

    	return flights;
    	
	}
	
	public List<Flight> getFlightsWithReservations()	{
		
	    Resource webResource = getWebResource(url + "/withReservations");
        List<Flight> flights = webResource
        		.accept(MediaType.APPLICATION_JSON)
        		.get(new EntityType<List<Flight>>() {});
    	return flights;		
	}
	
	/**
	 * The request is sent even for an empty ID, which addresses the base path followed by "/".
	 */
	public Flight getFlightByID(String ID) {

	    Resource webResource = getWebResource(url + "/" + ID);
	    // The raw ClientResponse is requested so the status can be checked before a body is read.
	    ClientResponse response = webResource
        		.accept(MediaType.APPLICATION_JSON)
        		.get(ClientResponse.class);
	    
        Flight flight;
        
        // Check for an error
	    if (response.getStatusCode() == 204 || (ID.length()==0)) {
	    	System.out.println("Rest service error, no data for for flight " + ID);
	    	// Instead of returning null, builds a placeholder flight carrying the requested ID,
	    	// airports "AAA" to "ZZZ", both times set to now and price 999.
	    	flight = new Flight(ID,"AAA","ZZZ",new Date(),new Date(),999);	
	    } else {
	        flight = response.getEntity(Flight.class);
	    }
        
    	return flight;
	    
    }
	
	public void deleteFlightByID(String ID) {
    	
    	Resource webResource = getWebResource(url + "/" + ID);
    	
    	ClientResponse response = webResource
        		.accept(MediaType.APPLICATION_JSON)
        		.delete(ClientResponse.class);
    	
    	// A 204 reply or an empty ID only prints a message; the method returns nothing and throws
    	// nothing either way.
    	if (response.getStatusCode() == 204 || (ID.length()==0)) {
	    	System.out.println("Rest service error, error deleting flight " + ID);
    	}
    }
	
	/**
	 * Null or empty arguments are left out of the query; with all three empty the request matches
	 * getAllFlights. Only the date's day of week is sent, so a date falling on a Monday sends
	 * dayofweek=2 and matches every week.
	 */
	public List<Flight> getFlightsByCriteria(String from, String to, String date) {
		
		int dow = -1;
		int woy = -1;
		if (hasContent(date)) {
			
			// An unparsable date falls back to now, so the filter then uses today's day of week.
			Date d = parseDate(date);
			
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, the same numbering Flight
			// uses.
			dow = c.get(Calendar.DAY_OF_WEEK);
			woy = c.get(Calendar.WEEK_OF_YEAR);

		}
		
		MultivaluedMap<String, String> map = new MultivaluedMapImpl();
		
		if (hasContent(from)) {
			map.add("dep", from);
		}
		
		if (hasContent(to)) {
			map.add("arr", to);
		}
		
		if (hasContent(date)) {
			map.add("dayofweek", Integer.toString(dow));	
		}		

    	Resource webResource = getWebResource(url);
        List<Flight> flights = webResource
    			.queryParams(map)
        		.accept(MediaType.APPLICATION_JSON)
        		.get(new EntityType<List<Flight>>() {});

    	return flights;
    	
	}
	
	public List<Reservation> getFlightReservations (String flightNumber) {
	
		Resource webResource = getWebResource(url + "/" + flightNumber + "/" + "reservations");
		List<Reservation> reservations = webResource
        		.accept(MediaType.APPLICATION_JSON)
        		.get(new EntityType<List<Reservation>>() {});
		
    	return reservations;
	}	
	
	/**
	 * Strings containing a colon use the "dd/MM/yyyy hh:mm" pattern, others the date-only pattern.
	 * Null or unparsable input is caught by the general catch and returns the current moment.
	 */
	private Date parseDate(String date) {
	
		DateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm");

		if (date != null) {
			// date part only
			if (date.indexOf(":") < 0) {
				 format = new SimpleDateFormat("dd/MM/yyyy");
			}
		}
		try {
           return format.parse(date);
        } catch (Exception e){
            // Fall back to the current date
            return (new Date());
        }
    }
	
	private boolean hasContent(String input) {
		
		return  ((input != null)&&(!input.isEmpty()));
		
	}
}
