/*
 * Parses a statement configuration XML stream with SAX, with StatementHandler collecting the
 * statements, and keeps the resulting map keyed by statement id in document order.
 */
package com.cyvotia.app292885.statement;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class ScriptConfig {

	/**
	 * Map from id to ScriptStatement as built by StatementHandler; a later statement with the same
	 * id replaces an earlier one.
	 */
	private Map				statements;

	/**
	 * @return the statements
	 */
	public final Map getStatements() {
		return this.statements;
	}

	public static ScriptConfig load(InputStream stream) throws IOException, ParserConfigurationException,
			SAXException {

		StatementHandler handler = new StatementHandler();
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		// external entities are never resolved
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// StatementHandler matches elements by their local name
		reader.setFeature("http://xml.org/sax/features/namespaces", true);
		reader.setContentHandler(handler);
		// Parse errors reach the caller as SAXException or IOException, and closing the stream is
		// left to the caller.
		reader.parse(new InputSource(stream));

		ScriptConfig config = new ScriptConfig();
		config.statements = handler.getStatements();
		return config;
	}

}
