/*
 * Runs one aggregation over login_log through a MongoTemplate taken from spring.xml, then prints
 * the name and total of each mapped result.
 */
package com.dalteria.mongodb_java.spring;

import static org.springframework.data.mongodb.core.aggregation.Aggregation.group;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.limit;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.project;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.sort;

import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;

public class AggregateTest {
	
	/**
	 * Built when the class loads, so a broken spring.xml or a missing bean fails before main
	 * starts.
	 */
	private static MongoTemplate mongoTemplate = (MongoTemplate)new ClassPathXmlApplicationContext("classpath:spring.xml").getBean("mongoTemplate");
	
	public static void main(String[] args) {

		// Sums time per name into total, keeps only name and total, sorts ascending and keeps one
		// row, so only the name with the smallest total survives; out also writes that row into
		// the bbbbb collection, replacing whatever that collection held.
		Aggregation aggregation = Aggregation.newAggregation(
				group("name").sum("time").as("total").first("name").as("name"),
				project("name","total"),
				sort(Sort.Direction.ASC, "total"),
				limit(1),
				Aggregation.out("bbbbb"));

		List<Result> list = mongoTemplate.aggregate(aggregation, "login_log", Result.class).getMappedResults();
		for (Result result : list) {
			System.out.println(result.getName() + "\t" + result.getTotal());
		}
	}

}
