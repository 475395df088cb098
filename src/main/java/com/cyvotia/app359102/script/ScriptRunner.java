/*
 * Runs a map of parsed statements. Each statement not flagged dependent runs through runUpdate or
 * runInsert according to its mode, unless it names a dependency whose condition check fails.
 * Flagged statements never run on their own; evaluateDependency runs them as queries through the
 * abstract query method and compares row presence, a column's presence or the first column against
 * the expected result. Subclasses supply query, runUpdate and runInsert, and runAll returns how
 * many statements finished without throwing.
 */
package com.cyvotia.app359102.script;

import com.cyvotia.app359102.component.LoggerModule;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ScriptRunner
{
	
	/**
	 * Returns the number of independent statements whose try block completed; statements skipped
	 * for a failed dependency or that threw are not counted.
	 */
	public final int runAll(Map statements)
	{
		int count = 0;
		
		//copy the original statements into a new map, w/dependent ones removed
		Map independentStatements = new LinkedHashMap();
		
		// Dependent statements are left out here because they act only as conditions for others
		// and are run as queries inside evaluateDependency.
		for(Iterator it = statements.values().iterator(); it.hasNext(); )
		{
			Statement s = (Statement)it.next();
			
			if(!s.isDependent())
			{
				independentStatements.put(s.getId(), s);
			}
		}
		
		// With no independent statements nothing runs and the count stays 0.
		final boolean empty = independentStatements.size() <= 0;
		
		if(!empty)
		{
			//iterate over the statements and run each script
			for(Iterator it = independentStatements.values().iterator(); it.hasNext(); )
			{
				final Statement d = (Statement)it.next();
				boolean runable = true;
				if(d.getDepends() != null)
				{
					// The dependency is looked up in the full map, not the filtered one, since
					// dependency statements were removed from the filtered map above.
					final Statement dependency = (Statement)statements.get(d.getDepends());
					if(dependency != null)
					{
						runable = evaluateDependency(dependency);
					}
					else
					{
						// A missing dependency leaves runable true, so the statement still runs.
						LoggerModule.getLogger().warn("Statement [" + d.getText() + "] with ID [" + d.getId() + "] is said to depend on statement with ID [" + d.getDepends() + "] but the latter could not be found.  The dependency will be ignored.");
					}
				}
				
				if(runable)
				{
					LoggerModule.getLogger().info("Executing script: [" + d.getText() + "].");
					try
					{
						// valueOf needs the exact lowercase constant name; an unknown mode throws
						// IllegalArgumentException and a null mode throws NullPointerException,
						// both caught below, so the statement is logged and not counted.
						final StatementMode mode = StatementMode.valueOf(d.getMode());
						
						if(mode.equals(StatementMode.update))
						{
							runUpdate(d.getText());
						}
						else if(mode.equals(StatementMode.insert))
						{
							runInsert(d.getText());
						}
						LoggerModule.getLogger().info("Script: [" + d.getText() + "] executed OK.");
						// Reached only when no exception was thrown, so statements that failed are
						// excluded from the count.
						count++;
					}
					catch(Exception e)
					{
						// The error is logged and the loop continues with the next statement.
						LoggerModule.getLogger().error("Script error occurred on: " + d.getText() + ": " + e.getMessage());
					}
				}
				else
				{
					LoggerModule.getLogger().info("Script: [" + d.getText() + "] will not be executed due to a failed dependency.");
				}
			}
		}
		
		return count;
	}
	
	
	/**
	 * Returns true when the dependency's query outcome matches its expected result under its
	 * condition. An unknown type or condition, or a result that cannot be parsed, gives false.
	 */
	private boolean evaluateDependency(final Statement d)
	{
		// Only a warning: evaluation still proceeds for a statement not flagged dependent.
		if(!d.isDependent())
		{
			LoggerModule.getLogger().warn("Dependent script [" + d.getText() + "] with id [" + d.getId() + "] should designate dependent=\"true\" in configuration");
		}
		final String result = d.getResult();
		
		boolean ret;
		
		//check our result type, make sure it is valid
		final ValueType type = (ValueType)valueOrNull(ValueType.class, d.getType());
		
		if(type != null)
		{
			//check our operator type, make sure it is valid
			final ConditionOperator operator = (ConditionOperator)valueOrNull(ConditionOperator.class, d.getCondition());
			
			if(operator != null)
			{
				//make sure our operator works with our type
				try
				{
					// This first pass only validates: the result must parse as the type and the
					// operator must suit it. Boolean.parseBoolean never throws, so for bool any
					// text other than a case-insensitive true is false. For integer, result "abc"
					// makes parseLong throw, and the catch below returns false. Type string passes
					// unchecked here, and the select switch later gives false for it.
					switch(type)
					{
					case bool:
					{
						final boolean resultBoolean = Boolean.parseBoolean(result);
						//bool conditions: equal, exists or column_exists
						switch(operator)
						{
						case exists:
						case equal:
						case column_exists:
							break;
						default:
							LoggerModule.getLogger().error("Dependent script [" + d.getText() + "] with id [" + d.getId() + "] does not describe a valid condition [" + operator.name() + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
							return false;
						}
						break;
					}
					case integer:
					{
						final long resultLong = Long.parseLong(result);
						
						//numeric types accept the comparison operators
						switch(operator)
						{
						case equal:
						case greaterthan:
						case greaterthanequal:
						case lessthan:
						case lessthanequal:
						case notequal:
							break;
						default:
							LoggerModule.getLogger().error("Dependent script [" + d.getText() + "] with id [" + d.getId() + "] does not describe a valid condition [" + operator.name() + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
							return false;	
						}
						break;
					}
						//string is not supported
					default:
						
					}
					
				}
				catch(Exception ex)
				{
					LoggerModule.getLogger().error("Dependent script [" + d.getText() + "] with id [" + d.getId() + "] does not describe a valid return value [" + result + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
					return false;
				}
				
				QueryResult res = null;
				StatementMode mode = null;
				
				// A missing mode falls back to select rather than failing.
				if(d.getMode() == null)
				{
					LoggerModule.getLogger().warn("Dependent script [" + d.getText() + "] with id [" + d.getId() + "] does not designate a valid mode [" + joinNames(StatementMode.values()) + "].  Default mode [" + StatementMode.select.name() + "] will be used.");
					mode = StatementMode.select;
				}
				else
				{
					mode = (StatementMode)valueOrNull(StatementMode.class, d.getMode());
					if(mode == null)
					{
						LoggerModule.getLogger().warn("Invalid statement mode [" + d.getMode() + "] for dependent statement [" + d.getText() + "] with id [" + d.getId() + "].   Default mode [" + StatementMode.select.name() + "] will be used.");
						mode = StatementMode.select;
					}
				}
				
				// Update mode is accepted only with bool or integer, and those then reach the
				// default branch of the mode switch below, which gives false without running
				// anything.
				if(mode == StatementMode.update)
				{
					switch(type)
					{
					case bool:
					case integer:
						break;
					default:
						LoggerModule.getLogger().error("Dependent script [" + d.getText() + "] with id [" + d.getId() + "] does not designate a valid return type for mode [" + mode.name() + "]. Statement will be ignored.");
						return false;
						
					}
				}
				
				
				
				try
				{
					
					// Only select runs SQL; every other mode takes the default branch and gives
					// false.
					switch(mode)
					{
					case select:
						
						LoggerModule.getLogger().info("Executing dependency script [" + d.getText() + "]");
						
						res = query(d.getText());
						switch(type)
						{
						case bool:
						{
							switch(operator)
							{
							case exists:
								// exists compares row presence with the expected value; for
								// example, result false passes when the query returns no rows.
								ret = res.hasRows() == Boolean.parseBoolean(result);
								break;
							case equal:
								if(res.hasRows())
								{
									ret = res.nextBoolean() == Boolean.parseBoolean(result);
								}
								else
								{
									// With no rows, equal passes only when the expected value is
									// false, so an absent row reads as false.
									ret = !Boolean.parseBoolean(result);
								}
								break;
							case column_exists:
								// column_exists inspects the cursor's columns, so it can pass even
								// when the query returns no rows.
								ret = res.hasColumn(d.getColumnName()) == Boolean.parseBoolean(result);
								break;
							default:
								ret = false;
							}
							break;
						}
							
						case integer:
						{
							//int operations comparing to result
							final long resultLong = Long.parseLong(result);
							
							long fromQuery = 0;
							
							// With no rows fromQuery stays 0, so an empty result compares as zero;
							// for example, lessthan with result 1 passes on an empty table.
							if(res.hasRows())
							{
								// Only column 0 of the first row is compared; any further rows are
								// ignored.
								fromQuery = res.nextLong();
							}
							
							switch(operator)
							{
							case equal:
								ret = fromQuery == resultLong;
								break;
							case greaterthan:
								ret = fromQuery > resultLong;
								break;
							case greaterthanequal:
								ret = fromQuery >= resultLong;
								break;
							case lessthan:
								ret = fromQuery < resultLong;
								break;
							case lessthanequal:
								ret = fromQuery <= resultLong;
								break;
							case notequal:
								ret = fromQuery != resultLong;
								break;
							default:
								ret = false;
							}
							
							break;
						}
						default:
							ret = false;
						}
						break;
					default:
						res = null;
						ret = false;
						break;
					}
				}
				finally
				{
					// The cursor is closed whether the comparison completes or throws.
					if(res != null)
						res.close();
					
					res = null;
				}
				
			}
			else
			{
				LoggerModule.getLogger().error("Dependent script [" + d.getText() + "] with id [" + d.getId() + "] does not designate a valid condition [" + joinNames(ConditionOperator.values()) + "]. Statement will be ignored.");
				ret = false;
			}
			
		}
		else
		{
			LoggerModule.getLogger().error("Dependent script [" + d.getText() + "] with id [" + d.getId() + "] does not designate a valid return type [" + joinNames(ValueType.values()) + "]. Statement will be ignored.");
			ret = false;
		}
		return ret;
	}
	
	
	/**
	 * Builds a comma-separated list of constant names for log messages, for example
	 * select,update,insert.
	 */
	private static String joinNames(Enum[] vals)
	{
		StringBuffer names = new StringBuffer();
		for(int i = 0; i < vals.length; i++)
		{
			if(i > 0)
			{
				names.append(",");
			}
			names.append(vals[i].name());
		}
		return names.toString();
	}
	
	/**
	 * The constant of this exact name, or null for a null or unknown name.
	 */
	private static Enum valueOrNull(Class type, String name)
	{
		try
		{
			// Enum.valueOf is case-sensitive, so "Bool" gives null just like an unknown name.
			return (name == null) ? null : Enum.valueOf(type, name);
		}
		catch(IllegalArgumentException e)
		{
			return null;
		}
	}
	
	/**
	 * query returns a result that evaluateDependency closes after use.
	 */
	public abstract QueryResult query(String query);
	public abstract void runUpdate(String query);
	public abstract void runInsert(String query);
}
