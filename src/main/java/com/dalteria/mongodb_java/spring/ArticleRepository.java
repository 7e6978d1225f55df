/*
 * Spring Data derives a MongoDB query for Article from each method name, matching title exactly
 * and optionally visitCount.
 */
package com.dalteria.mongodb_java.spring;

import com.dalteria.mongodb_java.spring.document.Article;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository("ArticleRepository")
public interface ArticleRepository extends CrudRepository<Article, String>{
	List<Article> findByTitle(String title);
	
	List<Article> findByTitleAndVisitCount(String title, Long visitCount);
	
	/**
	 * The Pageable and Sort overloads apply the same title match with paging or ordering, while
	 * findTop2ByTitle returns at most two matches.
	 */
	List<Article> findByTitle(String title, Pageable pageable);
	
	List<Article> findByTitle(String title, Sort sort);
	
	List<Article> findTop2ByTitle(String title);
}
