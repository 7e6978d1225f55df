// Stand-in for a MongoDB server on localhost:27017: the in-memory mongo-java-server, plus the
// mapReduce command (merge output) and inserts that store a new _id first, as MongoDB does.

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import de.bwaldvogel.mongo.MongoCollection;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.BsonJavaScript;
import de.bwaldvogel.mongo.bson.Document;
import de.bwaldvogel.mongo.bson.ObjectId;
import io.netty.channel.Channel;

public class MongoStandIn extends MemoryBackend {

	public static void main(String[] args) throws InterruptedException {
		new MongoServer(new MongoStandIn()).bind("localhost", 27017);
		Thread.currentThread().join();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Document handleCommand(Channel channel, String databaseName, String command, Document query) {
		if (command.equalsIgnoreCase("insert")) {
			((List<Document>) query.get("documents")).replaceAll(document -> document.containsKey("_id") ? document : new Document("_id", new ObjectId()).appendAll(document));
		} else if (command.equalsIgnoreCase("mapreduce")) {
			try {
				return mapReduce(channel, databaseName, query);
			} catch (ScriptException | NoSuchMethodException e) {
				throw new IllegalArgumentException(e);
			}
		}
		return super.handleCommand(channel, databaseName, command, query);
	}

	private Document mapReduce(Channel channel, String databaseName, Document query) throws ScriptException, NoSuchMethodException {
		long start = System.currentTimeMillis();
		Map<Object, List<Object>> emitted = new LinkedHashMap<>();
		ScriptEngine js = new ScriptEngineManager().getEngineByName("nashorn");
		js.put("emitted", emitted);
		js.eval("Array.sum = function(values) { return values.reduce(function(a, b) { return a + b; }, 0); };"
				+ "function emit(key, value) { var values = emitted.get(key); if (values == null) emitted.put(key, values = new java.util.ArrayList()); values.add(value); }"
				+ "function map(code, document) { eval('(' + code + ')').call(document); }"
				+ "function reduce(code, key, values) { return eval('(' + code + ')')(key, Java.from(values)); }"
				+ "function finalize(code, key, value) { return eval('(' + code + ')')(key, value); }");
		Invocable functions = (Invocable) js;
		int input = 0, emits = 0, reduces = 0;
		MongoCollection<?> collection = resolveDatabase(databaseName).resolveCollection(query.get(query.keySet().iterator().next()).toString(), false);
		if (collection != null) {
			// Only the query option filters input here. The sort, limit and scope options, which
			// MongoDB's mapReduce accepts, are ignored.
			for (Document document : collection.handleQuery((Document) query.getOrDefault("query", new Document()))) {
				functions.invokeFunction("map", code(query, "map"), document);
				input++;
			}
		}
		// Only the {merge: name} form of out is read here, while MongoDB also accepts a plain
		// collection name and the inline, replace and reduce outputs.
		String out = ((Document) query.get("out")).get("merge").toString();
		List<Document> updates = new ArrayList<>();
		for (Map.Entry<Object, List<Object>> entry : emitted.entrySet()) {
			Object key = entry.getKey(), value = entry.getValue().get(0);
			emits += entry.getValue().size();
			if (entry.getValue().size() > 1) {
				value = functions.invokeFunction("reduce", code(query, "reduce"), key, entry.getValue());
				reduces++;
			}
			if (query.containsKey("finalize")) {
				value = functions.invokeFunction("finalize", code(query, "finalize"), key, value);
			}
			Document result = new Document("_id", key).append("value", value instanceof Map ? new Document((Map<String, ?>) value) : value);
			updates.add(new Document("q", new Document("_id", key)).append("u", result).append("upsert", true));
		}
		if (!updates.isEmpty()) {
			super.handleCommand(channel, databaseName, "update", new Document("update", out).append("updates", updates));
		}
		return new Document("result", out).append("timeMillis", (int) (System.currentTimeMillis() - start))
				.append("counts", new Document("input", input).append("emit", emits).append("reduce", reduces).append("output", emitted.size()))
				.append("ok", 1);
	}

	private static String code(Document query, String name) {
		return ((BsonJavaScript) query.get(name)).getCode();
	}

}
