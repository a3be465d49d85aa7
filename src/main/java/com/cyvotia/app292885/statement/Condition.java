/*
 * Names the comparisons a dependency's result can be checked with; configuration text must match a
 * constant name exactly.
 */
package com.cyvotia.app292885.statement;

public enum Condition {
	equal, greaterthan, greaterthanequal, lessthanequal, lessthan, notequal, exists, column_exists
}
