/*
 * Parses a script XML stream with a SAX reader whose content handler collects the statements, then
 * wraps the handler's id-keyed statement map in a new ScriptConfig. The map keeps document order,
 * and I/O, parser setup and parse errors propagate to the caller.
 */
package com.cyvotia.app359102.script;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 
 * Container object for setup statements
 * 
 *
 */
final public class ScriptConfig
{
	private Map statements;
	
	public final Map getStatements()
	{
		return this.statements;
	}
	
	
	public static final ScriptConfig parse(final InputStream fin) throws IOException, ParserConfigurationException, SAXException
	{
		StatementHandler handler = new StatementHandler();
		SAXParserFactory parserFactory = SAXParserFactory.newInstance(); 
		SAXParser parser = parserFactory.newSAXParser();
		
		XMLReader reader = parser.getXMLReader();
		
		reader.setContentHandler(handler);
		
		//do it
		reader.parse(new InputSource(fin));
		
		
		final ScriptConfig config = new ScriptConfig();
		
		// The config holds the handler's own map instance.
		config.statements = handler.getStatements();
		
		return config;
	}
	
}
