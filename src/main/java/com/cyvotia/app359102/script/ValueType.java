/*
 * Expected result types for a dependency; only integer and bool are evaluated.
 */
package com.cyvotia.app359102.script;

public enum ValueType
{
	string,
	integer,
	bool
}
