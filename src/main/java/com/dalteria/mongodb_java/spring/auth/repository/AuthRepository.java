/*
 * Repository for Auth keyed by String id; findByIdIn derives a query returning every Auth whose id
 * is in the given list.
 */
package com.dalteria.mongodb_java.spring.auth.repository;

import com.dalteria.mongodb_java.spring.auth.document.Auth;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository("AuthRepository")
public interface AuthRepository extends CrudRepository<Auth, String>{
	
	List<Auth> findByIdIn(List<String> ids);

}
