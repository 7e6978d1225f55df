/*
 * Runs each example program's main against an in-memory MongoDB server and checks what it left in
 * the database or what it printed. It also calls the Spring Data repositories and the Stu codec
 * directly. The server, the Spring context from spring.xml and its mongoTemplate are static and
 * shared by the tests. start binds the server before building the context, and stop closes the
 * context before shutting the server down. A test that reads a collection first resets it through
 * insert, so data left by earlier tests does not leak in.
 */
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

import org.bson.codecs.configuration.CodecRegistries;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.gridfs.GridFsTemplate;

import com.dalteria.mongodb_java.Stu;
import com.dalteria.mongodb_java.StuCodec;
import com.dalteria.mongodb_java.spring.AggregateTest;
import com.dalteria.mongodb_java.spring.ArticleRepository;
import com.dalteria.mongodb_java.spring.ArticleRepositoryTest;
import com.dalteria.mongodb_java.spring.GridfsTest;
import com.dalteria.mongodb_java.spring.MapReduceTest;
import com.dalteria.mongodb_java.spring.SpringMongoTest;
import com.dalteria.mongodb_java.spring.auth.repository.AuthGroupRepository;
import com.dalteria.mongodb_java.spring.auth.repository.AuthRepository;
import com.dalteria.mongodb_java.spring.auth.repository.RoleRepository;
import com.dalteria.mongodb_java.spring.auth.repository.UsersRepository;
import com.dalteria.mongodb_java.spring.document.Article;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.client.MongoCollection;

import de.bwaldvogel.mongo.MongoServer;

public class MongodbJavaTest {

	private static MongoServer server;

	private static ClassPathXmlApplicationContext context;

	private static MongoTemplate mongoTemplate;

	@BeforeClass
	public static void start() {
		// mongo-java-server with the MongoStandIn backend listens on the standard MongoDB port. It
		// is bound before the context is created, so any connection the context opens at startup
		// finds it listening.
		server = new MongoServer(new MongoStandIn());
		server.bind("localhost", 27017);
		context = new ClassPathXmlApplicationContext("classpath:spring.xml");
		mongoTemplate = context.getBean("mongoTemplate", MongoTemplate.class);
	}

	@AfterClass
	public static void stop() {
		// Closing the context first lets its Mongo clients disconnect before the server goes away.
		context.close();
		server.shutdownNow();
	}

	/**
	 * Drops a collection and then refills it. Called with no documents, it just empties the
	 * collection so a test starts clean.
	 */
	private static void insert(String collection, DBObject... documents) {
		mongoTemplate.dropCollection(collection);
		for (DBObject document : documents) {
			mongoTemplate.getCollection(collection).insert(document);
		}
	}

	/**
	 * One login_log entry; for example, log("ann", 10) gives {name: "ann", time: 10}.
	 */
	private static BasicDBObject log(String name, int time) {
		return new BasicDBObject("name", name).append("time", time);
	}

	@Test
	public void springMongoTestInsertsOneArticle() {
		insert("article_info");
		SpringMongoTest.main(null);
		List<DBObject> articles = mongoTemplate.getCollection("article_info").find().toArray();
		// One run of SpringMongoTest.main on an empty collection leaves exactly one article with
		// these fields.
		assertEquals(1, articles.size());
		assertEquals("示例学堂实战Mongodb课程0", articles.get(0).get("title"));
		assertEquals(100L, articles.get(0).get("visitCount"));
		assertEquals(asList("java", "spring", "mongodb"), articles.get(0).get("tags"));
	}

	@Test
	public void articleRepositoryTestPrintsAtMostTwoArticles() throws Exception {
		insert("article_info");
		// System.out is swapped for a UTF-8 buffer so the Chinese titles compare exactly. The
		// original stream is restored in finally, even if main or an assertion throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			ArticleRepositoryTest.main(null);
			// Nothing is printed while article_info is empty.
			assertEquals("", printed.toString("UTF-8"));
			// Three runs store three identical articles, yet the second listing prints only two
			// lines, each of the form title, tab, visit count.
			for (int i = 0; i < 3; i++) {
				SpringMongoTest.main(null);
			}
			ArticleRepositoryTest.main(null);
		} finally {
			System.setOut(out);
		}
		String line = "示例学堂实战Mongodb课程0\t100" + System.lineSeparator();
		assertEquals(line + line, printed.toString("UTF-8"));
	}

	@Test
	public void aggregateTestKeepsTheSmallestTotalInBbbbb() {
		// Per-name time sums are ann 10+1=11, bob 4+2=6 and cat 7. bbbbb must end up holding only
		// bob with 6, the smallest.
		insert("login_log", log("ann", 10), log("bob", 4), log("ann", 1), log("cat", 7), log("bob", 2));
		AggregateTest.main(null);
		List<DBObject> totals = mongoTemplate.getCollection("bbbbb").find().toArray();
		assertEquals(1, totals.size());
		assertEquals("bob", totals.get(0).get("name"));
		assertEquals(6, ((Number) totals.get(0).get("total")).intValue());
	}

	@Test
	public void mapReduceTestMergesFinalizedTotalsIntoReStat() {
		// The expected totals equal 60 times each name's entries with time 10 (ann 20, bob 10).
		// Bob's 3 and cat's 5 leave no trace, and cat gets no entry.
		insert("login_log", log("ann", 10), log("ann", 10), log("bob", 10), log("bob", 3), log("cat", 5));
		// A prior re_stat document keyed dan must survive, which shows the output is merged into
		// the collection rather than replacing it.
		insert("re_stat", new BasicDBObject("_id", "dan").append("value", new BasicDBObject("name", "dan")));
		MapReduceTest.main(null);
		assertEquals(1200, total("ann"));
		assertEquals(600, total("bob"));
		assertNull(mongoTemplate.getCollection("re_stat").findOne("cat"));
		assertNotNull(mongoTemplate.getCollection("re_stat").findOne("dan"));
	}

	/**
	 * findOne with a bare value matches on _id, which holds the emitted key. The total is read
	 * through Number because the stored numeric type can vary.
	 */
	private static int total(String name) {
		DBObject value = (DBObject) mongoTemplate.getCollection("re_stat").findOne(name).get("value");
		assertEquals(name, value.get("name"));
		return ((Number) value.get("total")).intValue();
	}

	@Test
	public void gridfsTestLoadsTheGridFsTemplate() {
		// Only checks that main runs without throwing and that the context provides a
		// GridFsTemplate bean.
		GridfsTest.main(null);
		assertNotNull(context.getBean("gridFsTemplate", GridFsTemplate.class));
	}

	@Test
	public void articleRepositoryQueriesByTitle() {
		insert("article_info");
		ArticleRepository articleRepository = (ArticleRepository) context.getBean("ArticleRepository");
		// Saves four articles with visit counts 1 to 4: the first three are titled a, the fourth
		// b.
		for (long visitCount = 1; visitCount <= 4; visitCount++) {
			Article article = new Article();
			article.setTitle(visitCount == 4 ? "b" : "a");
			article.setVisitCount(visitCount);
			articleRepository.save(article);
		}
		// With no sort given, the assertions expect results in insertion order.
		assertEquals(asList(1L, 2L, 3L), visitCounts(articleRepository.findByTitle("a")));
		assertEquals(asList(2L), visitCounts(articleRepository.findByTitleAndVisitCount("a", 2L)));
		// The page index is zero-based, so page 1 of size 2 over [1, 2, 3] holds just 3.
		assertEquals(asList(3L), visitCounts(articleRepository.findByTitle("a", new PageRequest(1, 2))));
		assertEquals(asList(3L, 2L, 1L), visitCounts(articleRepository.findByTitle("a", new Sort(Sort.Direction.DESC, "visitCount"))));
		// Top2 keeps the first two matches, 1 and 2.
		assertEquals(asList(1L, 2L), visitCounts(articleRepository.findTop2ByTitle("a")));
	}

	private static List<Long> visitCounts(List<Article> articles) {
		return articles.stream().map(Article::getVisitCount).collect(Collectors.toList());
	}

	@Test
	public void authRepositoriesFindStoredDocuments() {
		// authGroup, role, auth and users are the Spring Data default collection names for the
		// document classes, so the repositories read these rows.
		insert("authGroup", new BasicDBObject("_id", "g1"), new BasicDBObject("_id", "g2"));
		insert("role", new BasicDBObject("_id", "r1"), new BasicDBObject("_id", "r2"));
		insert("auth", new BasicDBObject("_id", "a1"), new BasicDBObject("_id", "a2"));
		insert("users", new BasicDBObject("_id", "u1"));
		RoleRepository roleRepository = (RoleRepository) context.getBean("RoleRepository");
		AuthRepository authRepository = (AuthRepository) context.getBean("AuthRepository");
		UsersRepository usersRepository = (UsersRepository) context.getBean("UsersRepository");
		assertEquals(2, ((AuthGroupRepository) context.getBean("AuthGroupRepository")).findAll().size());
		assertEquals(2, roleRepository.findAll().size());
		// r3 is absent, so only r2 comes back.
		assertEquals(1, roleRepository.findByIdIn(asList("r2", "r3")).size());
		assertTrue(roleRepository.findByIdIn(emptyList()).isEmpty());
		assertEquals(2, authRepository.findByIdIn(asList("a1", "a2")).size());
		assertTrue(authRepository.findByIdIn(emptyList()).isEmpty());
		assertNotNull(usersRepository.findById("u1"));
		// A missing id gives null rather than an exception.
		assertNull(usersRepository.findById("u2"));
	}

	@Test
	public void stuCodecWritesAndReadsAStu() {
		insert("stu");
		// Typed collection on database mongodb_java whose registry tries StuCodec first and falls
		// back to the driver defaults for every other type.
		MongoCollection<Stu> students = ((MongoClient) context.getBean("mongo")).getDatabase("mongodb_java").getCollection("stu", Stu.class)
				.withCodecRegistry(CodecRegistries.fromRegistries(CodecRegistries.fromCodecs(new StuCodec()), MongoClient.getDefaultCodecRegistry()));
		Stu stu = new Stu();
		stu.setName("tom");
		students.insertOne(stu);
		// Round trip: the name written through the codec is read back through it.
		assertEquals("tom", students.find().first().getName());
	}

}
