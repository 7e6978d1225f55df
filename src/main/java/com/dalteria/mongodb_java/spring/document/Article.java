/*
 * Article stored in the article_info collection. Title and visit count have getters and setters,
 * tags and add time have only setters, and id has no accessors.
 */
package com.dalteria.mongodb_java.spring.document;

import java.util.Date;
import java.util.List;

import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "article_info")
public class Article {

	/**
	 * Spring Data maps a field named id to the document's _id.
	 */
	private String id;
	
	private String title;
	
	private Long visitCount;
	
	private List<String> tags;
	
	private Date addTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(Long visitCount) {
		this.visitCount = visitCount;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public void setAddTime(Date addTime) {
		this.addTime = addTime;
	}

}
