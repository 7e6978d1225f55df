/*
 * Stores and fetches files in GridFS through a GridFsTemplate taken from spring.xml, copying
 * content between local paths and the database.
 */
package com.dalteria.mongodb_java.spring;

import com.mongodb.BasicDBObject;
import com.mongodb.gridfs.GridFSDBFile;
import com.mongodb.gridfs.GridFSFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.gridfs.GridFsTemplate;

public class GridfsTest {
	
	private static GridFsTemplate gridFsTemplate = (GridFsTemplate)new ClassPathXmlApplicationContext("classpath:spring.xml").getBean("gridFsTemplate");

	public static void main(String[] args) {
	}

	private static void download() {
		// findOne returns null when no stored file matches, and the check below returns early in
		// that case instead of writing.
		GridFSDBFile fs = gridFsTemplate.findOne(Query.query(Criteria.where("_id").is("58da69a45aa6c70234eb70f1")));
		if (fs == null) {
			System.out.println("No stored file has that id.");
			return;
		}
		try {
			// Writes the stored content to the local path; an IOException is printed rather than
			// rethrown.
			fs.writeTo("/Users/sampleuser/Downloads/video.min3.js");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void upload() {
		File file = new File("/Users/sampleuser/Downloads/video.min2.js");
		// try-with-resources closes the stream even when store fails; the local file name becomes
		// the stored name, and user_id 101 is saved as metadata.
		try (FileInputStream in = new FileInputStream(file)) {
			GridFSFile fs = gridFsTemplate.store(in, file.getName(), new BasicDBObject("user_id", 101));
			System.out.println(fs.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
