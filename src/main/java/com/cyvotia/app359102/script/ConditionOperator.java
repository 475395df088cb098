/*
 * Comparison operators a dependency's condition attribute may name, matched by exact constant
 * name.
 */
package com.cyvotia.app359102.script;

public enum ConditionOperator
{
	equal,
	greaterthan,
	greaterthanequal,
	lessthanequal,
	lessthan,
	notequal,
	exists,
	column_exists
}
