/*
 * Names the kinds of expected result a dependency can declare, matched case-sensitively against
 * the configured type.
 */
package com.cyvotia.app292885.statement;

public enum ReturnType {
	string(), integer(), bool()
}
