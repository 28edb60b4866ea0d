package com.quavanix.flights;

import java.util.Set;

import javax.ws.rs.core.Application;

/**
 * The JAX-RS application whose singletons (the Jackson JSON provider) the REST clients hand to
 * Wink, so that only Jackson reads and writes the JSON bodies.
 */
public class JacksonApplication extends Application {

	/**
	 * Null until setSingletons is called. The set is kept as given, so later changes to it are
	 * what getSingletons returns.
	 */
	private Set<Object> singletons;

	public void setSingletons(Set<Object> singletons) {
		this.singletons = singletons;
	}

	@Override
	public Set<Object> getSingletons() {
		return singletons;
	}
}
