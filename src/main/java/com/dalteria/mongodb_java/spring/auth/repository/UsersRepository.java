/*
 * Repository for Users keyed by String id, declaring findById so it returns a single Users
 * directly.
 */
package com.dalteria.mongodb_java.spring.auth.repository;

import com.dalteria.mongodb_java.spring.auth.document.Users;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository("UsersRepository")
public interface UsersRepository extends CrudRepository<Users, String> {	

	public Users findById(String id);
	
}
