/*
 * Name and total pair with getters only and no setters.
 */
package com.dalteria.mongodb_java.spring;

class Result {

	private String name;
	
	private Long total;

	public String getName() {
		return name;
	}

	public Long getTotal() {
		return total;
	}

}
