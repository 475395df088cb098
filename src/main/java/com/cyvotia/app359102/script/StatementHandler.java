/*
 * SAX handler that builds a Statement for each statement element, copying its attributes, and
 * appends trimmed character data to the current statement's text. Statements are stored in
 * insertion order keyed by id, so a later element with the same id replaces the earlier one's
 * value while keeping the earlier position.
 */
package com.cyvotia.app359102.script;

import com.cyvotia.app359102.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * XML Object builder for the lightweight XML script language.
 * 
 *
 */
final public class StatementHandler extends DefaultHandler
{
	
	private final Map statements;
	private Statement s;
	
	/**
	 * Default constructor that simply instantiates an internal hashmap instance
	 * and a null Statement instance.
	 */
	public StatementHandler()
	{
		super();
		this.statements = new LinkedHashMap();
		this.s = null;
	}
	
	@Override
	public final void startElement(String ns, String localName, String qName, Attributes atts)
	{
		// Element names match case-insensitively, so Statement or STATEMENT also count.
		if(qName.equalsIgnoreCase("statement"))
		{
			s = new Statement();
			s.setId(atts.getValue("id"));
			s.setDepends(atts.getValue("depends"));
			s.setResult(atts.getValue("result"));
			s.setType(atts.getValue("type"));
			s.setCondition(atts.getValue("condition"));
			s.setMode(atts.getValue("mode"));
			s.setRunAt(atts.getValue("runat"));
			
			if(!StringUtils.isEmpty(atts.getValue("column_name")))
			{
				s.setColumnName(atts.getValue("column_name"));
			}
			
			// dependent is set only when the attribute is present and non-empty; any value other
			// than a case-insensitive true gives false.
			if(!StringUtils.isEmpty(atts.getValue("dependent")))
			{
				s.setDependent(Boolean.parseBoolean(atts.getValue("dependent")));
			}
			statements.put(s.getId(), s);
		}
	}
	
	@Override
	public final void characters(final char[] ch, final int start, final int length)
	{
		if(s != null)
		{
			// SAX may deliver one text node over several calls, so chunks are trimmed and joined
			// without a separator.
			final String text = new String(ch, start, length).trim();
			if(text.length() > 0)
			{
				
				if(s.getText() == null)
				{
					s.setText(text);
				}
				else
				{
					s.setText(s.getText() + text);
				}
			}
		}
	}
	
	/**
	 * @return the statements map
	 */
	public final Map getStatements()
	{
		return this.statements;
	}
	
}
