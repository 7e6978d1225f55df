/*
 * Converts Stu objects to and from BSON for the MongoDB driver: encode writes a document holding
 * only name, and decode rebuilds a Stu from a document.
 */
package com.dalteria.mongodb_java;

import org.bson.BsonReader;
import org.bson.BsonWriter;
import org.bson.codecs.Codec;
import org.bson.codecs.DecoderContext;
import org.bson.codecs.EncoderContext;

public class StuCodec implements Codec<Stu>{

	@Override
	public void encode(BsonWriter writer, Stu value, EncoderContext encoderContext) {
		writer.writeStartDocument();
		writer.writeString("name", value.getName());
		writer.writeEndDocument();
	}

	@Override
	public Class<Stu> getEncoderClass() {
		return Stu.class;
	}

	@Override
	public Stu decode(BsonReader reader, DecoderContext decoderContext) {
		// Fields are read in sequence by name, so the document must hold _id first, then name, and
		// nothing after them.
		reader.readStartDocument();
		Stu stu = new Stu();
		stu.set_id(reader.readObjectId("_id"));
		stu.setName(reader.readString("name"));
		reader.readEndDocument();
		return stu;
	}

}
