/*
 * Runs a map-reduce over login_log limited to documents whose time is 10, merges the output into
 * re_stat, and prints each result's id, name and total.
 */
package com.dalteria.mongodb_java.spring;

import java.util.Iterator;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.mapreduce.MapReduceOptions;
import org.springframework.data.mongodb.core.mapreduce.MapReduceResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

public class MapReduceTest {
	
	private static MongoTemplate mongoTemplate = (MongoTemplate)new ClassPathXmlApplicationContext("classpath:spring.xml").getBean("mongoTemplate");

	public static void main(String[] args) {
		
		Query query=Query.query(Criteria.where("time").is(10));
		
        String inputCollectionName = "login_log";
        // Emits one pair per document, keyed by name, with time as the value.
        String mapFunction = "function(){emit(this.name, this.time);}";
        String reduceFunction = "function(key, values){" +
        						"var reduceValue = {name:key, total:Array.sum(values)};" +
        						"return reduceValue;}";
        // Handles both value shapes: for key a with times 10 and 10, reduce gives total 20 and
        // this gives 1200; with a single emit reduce is skipped, so reduceValue is 10, its total
        // is undefined, and the result is 600.
        String finalizeFunction = "function(key, reduceValue) {var reduceValue2 = {name:key, total:reduceValue.total == null ? reduceValue * 60 : reduceValue.total * 60};return reduceValue2;}";
        
        // outputTypeMerge keeps existing re_stat documents and overwrites only those whose key
        // matches a new result.
        MapReduceOptions options = MapReduceOptions.options()
							        .finalizeFunction("classpath:finalize.js")
							        .outputTypeMerge()
							        .outputCollection("re_stat");
        
        // The map, reduce and finalize scripts used here are classpath resources that Spring
        // resolves; each output row maps to MapValue.
        MapReduceResults<MapValue> results = mongoTemplate.mapReduce(query, inputCollectionName, "classpath:map.js", "classpath:reduce.js", options, MapValue.class);
        
        Iterator<MapValue> iter = results.iterator();
		while (iter.hasNext()) {
            MapValue value = iter.next();
            System.out.println(value.getId() + "\t" + value.getValue().getName() + "\t" + value.getValue().getTotal());
        }
	}
}
