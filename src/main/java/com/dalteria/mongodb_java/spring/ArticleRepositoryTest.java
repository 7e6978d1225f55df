/*
 * Looks up ArticleRepository in spring.xml and prints the title and visit count of at most two
 * articles whose title matches exactly.
 */
package com.dalteria.mongodb_java.spring;

import com.dalteria.mongodb_java.spring.document.Article;

import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ArticleRepositoryTest {
	
	private static ArticleRepository articleRepository = (ArticleRepository)new ClassPathXmlApplicationContext("classpath:spring.xml").getBean("ArticleRepository");

	public static void main(String[] args) {
		List<Article> list = articleRepository.findTop2ByTitle("示例学堂实战Mongodb课程0");
		for (Article article : list) {
			System.out.println(article.getTitle() + "\t" + article.getVisitCount());
		}
	}
}
