/*
 * Student with an ObjectId key and a name; the key has a setter but no getter.
 */
package com.dalteria.mongodb_java;

import org.bson.types.ObjectId;

public class Stu {

	private ObjectId _id;
	
	private String name;

	public void set_id(ObjectId _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
