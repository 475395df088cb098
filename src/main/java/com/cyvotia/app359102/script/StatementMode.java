/*
 * Execution modes a statement's mode attribute may name, matched by exact constant name.
 */
package com.cyvotia.app359102.script;

public enum StatementMode
{
	select,
	update,
	insert
}
