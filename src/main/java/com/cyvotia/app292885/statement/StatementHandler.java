/*
 * SAX handler that turns each statement element into a ScriptStatement, copying its attributes and
 * collecting its text as the SQL content, and stores the statements keyed by id in insertion
 * order.
 */
package com.cyvotia.app292885.statement;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app292885.util.Strings;

public final class StatementHandler extends DefaultHandler {

	private final Map	statements;

	private ScriptStatement	current;

	public StatementHandler() {
		// init
		this.statements = new LinkedHashMap();
		this.current = null;
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Matches on the local name, ignoring case, which needs namespace support on the reader;
		// other elements are skipped, though their text still reaches characters.
		if (localName.equalsIgnoreCase("statement")) {
			current = new ScriptStatement();
			current.setId(attributes.getValue("id"));
			current.setDependsOn(attributes.getValue("depends"));
			current.setResult(attributes.getValue("result"));
			current.setType(attributes.getValue("type"));
			current.setCondition(attributes.getValue("condition"));
			current.setMode(attributes.getValue("mode"));
			current.setRunAt(attributes.getValue("runat"));
			// Blank values leave the defaults of no column name and dependent false; only true, in
			// any case, sets dependent.
			if (!Strings.isBlank(attributes.getValue("column_name"))) {
				current.setColumnName(attributes.getValue("column_name"));
			}
			if (!Strings.isBlank(attributes.getValue("dependent"))) {
				current.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
			}

			// A repeated id replaces the earlier statement but keeps its original position in the
			// map.
			statements.put(current.getId(), current);
		}
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		// current is never cleared, so non-blank text after a statement, up to the start of the
		// next one, is appended to it.
		if (this.current != null) {
			// Each chunk is trimmed before joining, so if the parser splits SELECT a FROM t after
			// the a, the content becomes SELECT aFROM t.
			String value = new String(ch, start, length).trim();
			if (value.length() > 0) {
				if (current.getContent() == null) {
					current.setContent(value);
				} else {
					current.setContent(current.getContent() + value);
				}
			}
		}
	}

	/**
	 * @return the statements
	 */
	public final Map getStatements() {
		return statements;
	}

}
