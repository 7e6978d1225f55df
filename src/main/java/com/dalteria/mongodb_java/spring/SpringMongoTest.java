/*
 * Exercises MongoTemplate against Article: inserting, querying, updating and removing documents,
 * and dropping collections and the database. main runs only insertArticles, so each other helper
 * runs only when it is called.
 */
package com.dalteria.mongodb_java.spring;

import com.dalteria.mongodb_java.spring.document.Article;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

public class SpringMongoTest {

	private static MongoTemplate mongoTemplate = (MongoTemplate)new ClassPathXmlApplicationContext("classpath:spring.xml").getBean("mongoTemplate");
	
	public static void main(String[] args) {
		insertArticles();
	}

	private static void findArticle() {
		// count, findOne and find below share one equality criterion, returning the number of
		// matches, the first match and all matches.
		long count = mongoTemplate.count(Query.query(Criteria.where("VisitCount").is(100)), Article.class);
		System.out.println(count);
		
		Article article = mongoTemplate.findOne(Query.query(Criteria.where("VisitCount").is(100)), Article.class);
		System.out.println(article.getTitle());
		
		List<Article> list = mongoTemplate.findAll(Article.class);
		System.out.println(list.size());
		
		list = mongoTemplate.find(Query.query(Criteria.where("VisitCount").is(100)), Article.class);
		System.out.println(list.size());
		
		// skip(0).limit(10) returns the first page of up to ten matches.
		list = mongoTemplate.find(Query.query(Criteria.where("VisitCount").is(100)).skip(0).limit(10), Article.class);
		System.out.println(list.size());
		
		article = mongoTemplate.findById(new ObjectId("58d27e2b32cce402d96f5c3c"), Article.class);
		System.out.println(article.getTitle());
		
		// The in criterion and the orOperator below select the same three values, one through $in
		// and the other through $or.
		list = mongoTemplate.find(Query.query(Criteria.where("VisitCount").in(100,300,400)), Article.class);
		System.out.println(list.size());
		
		list = mongoTemplate.find(Query.query(new Criteria().orOperator(
				Criteria.where("VisitCount").is(100),
				Criteria.where("VisitCount").is(400),
				Criteria.where("VisitCount").is(300)
				)), Article.class);
		System.out.println(list.size());
	}
	
	private static void removeArticle() {
		// findAndRemove deletes the first matching document and returns it as it was before
		// removal.
		Article article = mongoTemplate.findAndRemove(Query.query(Criteria.where("title").is("示例学堂实战Mongodb课程99")), Article.class);
		System.out.println(article.getTitle());
		
		//删除集合
		mongoTemplate.dropCollection(Article.class);
		
		// Drops a collection by explicit name, whereas the call above resolves the collection from
		// Article's mapping.
		mongoTemplate.dropCollection("article_info");
		
		//删除数据库
		mongoTemplate.getDb().dropDatabase();
	}
	
	private static void updateArticle() {
		// Removes visitCount from only the first document in article_info whose title matches
		// exactly.
		mongoTemplate.updateFirst(Query.query(new Criteria("title").is("示例学堂实战Mongodb")), new Update().unset("visitCount"), "article_info");
	}
	
	private static void insertArticles() {
		List<Article> datas = new ArrayList<Article>();
		// With bound 1 the loop builds a single article, whose title ends in 0.
		for(int i = 0;i<1;i++) {
			Article article = new Article();
			article.setTitle("示例学堂实战Mongodb课程" + i);
			article.setVisitCount(100L);
			article.setTags(Arrays.asList("java","spring","mongodb"));
			article.setAddTime(new Date());
			datas.add(article);
		}
		// Inserts the whole list in one batch into Article's collection.
		mongoTemplate.insert(datas, Article.class);
	}
}
