/*
 * Repository for Role keyed by String id, with findAll returning a List and findByIdIn fetching
 * roles whose ids are in the list.
 */
package com.dalteria.mongodb_java.spring.auth.repository;

import com.dalteria.mongodb_java.spring.auth.document.Role;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository("RoleRepository")
public interface RoleRepository extends CrudRepository<Role, String>{

	List<Role> findAll();

	List<Role> findByIdIn(List<String> ids);
	
}
