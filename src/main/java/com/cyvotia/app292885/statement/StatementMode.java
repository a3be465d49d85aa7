/*
 * Lists the modes a statement may name, matched case-sensitively; runScripts executes update and
 * insert, and dependencies are evaluated only in select.
 */
package com.cyvotia.app292885.statement;

public enum StatementMode {
	select, update, insert
}
