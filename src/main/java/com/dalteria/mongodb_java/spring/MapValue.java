/*
 * Holds one map-reduce output row, with the key as id and the reduced value as a ValueDetail.
 */
package com.dalteria.mongodb_java.spring;

class MapValue {

	private String id;
	
	private ValueDetail value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ValueDetail getValue() {
		return value;
	}

	public void setValue(ValueDetail value) {
		this.value = value;
	}

}
