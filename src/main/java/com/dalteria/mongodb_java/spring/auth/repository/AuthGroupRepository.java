/*
 * Repository for AuthGroup keyed by String id, redeclaring findAll so it returns a List instead of
 * an Iterable.
 */
package com.dalteria.mongodb_java.spring.auth.repository;

import com.dalteria.mongodb_java.spring.auth.document.AuthGroup;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository("AuthGroupRepository")
public interface AuthGroupRepository extends CrudRepository<AuthGroup, String> {

	public List<AuthGroup> findAll();
}
