/*
 * Mutable holder for one script statement's attributes as read from XML. Every attribute except
 * dependent is kept as a raw string, so ScriptRunner does the parsing and validation. Equality and
 * hash code depend only on id, matching how statements are keyed by id in the parsed map.
 */
package com.cyvotia.app359102.script;

/**
 * 
 * Container object for setup statements
 * 
 *
 */
final public class Statement
{
	/**
	 * @return the columnName
	 */
	public final String getColumnName()
	{
		return columnName;
	}
	/**
	 * @param columnName the columnName to set
	 */
	public final void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}
	/**
	 * Id of the statement whose condition gates this one; null means no gate.
	 */
	private String depends;
	private String condition;
	/**
	 * Expected outcome text, parsed as a boolean or a long according to type.
	 */
	private String resultValue;
	private String type;
	private String id;
	private String mode;
	private String text;
	private String runAt;
	/**
	 * Used only by the column_exists condition.
	 */
	private String columnName;
	/**
	 * Defaults to false, so a statement without a dependent attribute is treated as an ordinary
	 * runnable statement.
	 */
	private boolean dependent = false;
	
	
	
	public final String getDepends()
	{
		return depends;
	}
	public final void setDepends(final String depends)
	{
		this.depends = depends;
	}
	public final String getCondition()
	{
		return condition;
	}
	public final void setCondition(final String condition)
	{
		this.condition = condition;
	}
	public final String getResult()
	{
		return resultValue;
	}
	public final void setResult(final String result)
	{
		this.resultValue = result;
	}
	public final String getType()
	{
		return type;
	}
	public final void setType(final String type)
	{
		this.type = type;
	}
	public final String getId()
	{
		return id;
	}
	public final void setId(final String id)
	{
		this.id = id;
	}
	public final String getMode()
	{
		return mode;
	}
	public final void setMode(final String mode)
	{
		this.mode = mode;
	}
	public final String getText()
	{
		return text;
	}
	public final void setText(final String text)
	{
		this.text = text;
	}
	public final boolean isDependent()
	{
		return dependent;
	}
	
	public final void setDependent(boolean dependent)
	{
		this.dependent = dependent;
	}
	
	public final void setRunAt(final String runAt)
	{
		this.runAt = runAt;
	}
	/**
	 * The hash uses only id, consistent with equals; a null id hashes to 31 * 1 + 0 = 31.
	 */
	@Override
	public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	@Override
	public final boolean equals(Object obj)
	{
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		if(getClass() != obj.getClass())
			return false;
		final Statement other = (Statement) obj;
		// Two statements that both have null ids compare equal.
		if(id == null)
		{
			if(other.id != null)
				return false;
		}
		else if(!id.equals(other.id))
			return false;
		return true;
	}
}
