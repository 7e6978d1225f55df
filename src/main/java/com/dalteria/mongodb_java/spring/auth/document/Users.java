/*
 * Spring Data document holding only an id, stored in collection users by default.
 */
package com.dalteria.mongodb_java.spring.auth.document;

import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class Users {

	private String id;

}
