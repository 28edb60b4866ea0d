package com.quavanix.flights;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ws.rs.core.Application;
import javax.ws.rs.core.MediaType;

import org.apache.wink.client.ClientConfig;
import org.apache.wink.client.EntityType;
import org.apache.wink.client.Resource;
import org.apache.wink.client.RestClient;
import org.codehaus.jackson.jaxrs.JacksonJsonProvider;

/**
 * Client for the users REST service, which uses the same Jackson-only pipeline as the other
 * clients.
 */
public class UsersRest {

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
	
	public UsersRest(String usersServiceURL) {		
		url = usersServiceURL;
	}

	/**
	 * GET on the base URL, returning every user decoded as JSON.
	 */
	public List<User> getUsers() {
		Resource webResource = getWebResource(url);
        List<User> users = webResource
        		.accept(MediaType.APPLICATION_JSON)
        		.get(new EntityType<List<User>>() {});

    	return users;
	}
}
