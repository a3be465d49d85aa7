/*
 * Runs a set of configured SQL statements, gating each on an optional dependency statement whose
 * query result is compared with an expected value. runScripts takes the statements not marked
 * dependent, in map order. For each one it looks up the depends id, asks evaluateDependency
 * whether the condition holds, then runs it through executeUpdate or executeInsert. Dependent
 * statements are only queried as conditions and are never run on their own. Subclasses supply
 * query, executeUpdate and executeInsert.
 */
package com.cyvotia.app292885.statement;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvotia.app292885.components.StatsComponent;

public abstract class ScriptRunner {

	/**
	 * Returns how many top-level statements ran without throwing. A failed dependency or an
	 * execution error lowers the count but never stops the loop. Example: three statements, where
	 * one dependency fails and one SQL throws, gives 1.
	 */
	public final int runScripts(Map scripts) {
		int result = 0;

		// Add all top-level scripts to the pending statement map.
		Map pending = new LinkedHashMap();
		for (Iterator it = scripts.values().iterator(); it.hasNext();) {
			ScriptStatement statement = (ScriptStatement) it.next();
			if (!statement.isDependent()) {
				// Keyed by statement id, so if two top-level statements share an id only the later
				// one stays.
				pending.put(statement.getId(), statement);
			}
		}

		// Check dependencies and execute script.
		final boolean done = (pending.size() <= 0);
		if (!done) {
			for (Iterator it = pending.values().iterator(); it.hasNext();) {
				ScriptStatement statement = (ScriptStatement) it.next();
				// Each statement starts as valid; only its own dependency can stop it.
				boolean valid = true;

				// If dependency exists, evaluate dependency (i.e. select dependency script and compare output to the
				// expected result according to the rules of the configured type and condition.
				if (statement.getDependsOn() != null) {
					// The lookup uses the full map, so the dependency can be a dependent statement
					// that was never queued to run.
					ScriptStatement dependency = (ScriptStatement) scripts.get(statement.getDependsOn());
					if (dependency != null) {
						// This call is outside the try below, so an exception thrown while
						// evaluating, such as from query, leaves runScripts.
						valid = this.evaluateDependency(dependency);
					} else {
						// A missing dependency is ignored, so the statement runs.
						StatsComponent.getLogger().warn(
								"Statement [" + statement.getContent() + "] with ID [" + statement.getId()
										+ "] is said to depend on statement with ID [" + statement.getDependsOn()
										+ "] but the latter could not be found.  The dependency will be ignored.");
					}
				}

				if (valid) {
					StatsComponent.getLogger().debug("Executing script: [" + statement.getContent() + "].");
					try {
						// valueOf throws for a null or unknown mode, and the catch below logs that
						// as a script error. A select statement matches neither branch, runs
						// nothing, and is still counted.
						StatementMode mode = StatementMode.valueOf(statement.getMode());
						if (mode.equals(StatementMode.update)) {
							this.executeUpdate(statement.getContent());
						} else if (mode.equals(StatementMode.insert)) {
							this.executeInsert(statement.getContent());
						}
						StatsComponent.getLogger().debug("Script: [" + statement.getContent() + "] executed OK.");
						result++;
					} catch (Exception e) {
						StatsComponent.getLogger().error(
								"Script error occurred on: " + statement.getContent() + ": " + e.getMessage());
					}
				} else {
					StatsComponent.getLogger().debug(
							"Script: [" + statement.getContent()
									+ "] will not be executed due to a failed dependency.");
				}

			}
		}
		return result;
	}

	/**
	 * @param dependency
	 *            the statement whose result is checked against its expected result
	 * @return boolean - true if the dependency is satisfied; false otherwise.
	 */
	private boolean evaluateDependency(final ScriptStatement dependency) {
		// Returns true only when type, condition, expected value and mode all validate and the
		// select query's result meets the condition. Every rejected configuration yields false.
		boolean result = false;

		// This is only a warning: a statement used as a dependency is still evaluated even when it
		// is not marked dependent.
		if (!dependency.isDependent()) {
			StatsComponent.getLogger().warn(
					"Dependent script [" + dependency.getContent() + "] with id [" + dependency.getId()
							+ "] should designate dependent=\"true\" in configuration");
		}

		String expectedReturn = dependency.getResult();
		ReturnType return_type = null;
		Condition condition = null;
		// The type must name a ReturnType constant exactly, case included; otherwise the final
		// else logs the problem and false is returned.
		if (dependency.getType() != null && valueOf(ReturnType.class, dependency.getType()) != null) {
			return_type = valueOf(ReturnType.class, dependency.getType());

			if (dependency.getCondition() != null && valueOf(Condition.class, dependency.getCondition()) != null) {
				condition = valueOf(Condition.class, dependency.getCondition());

				// Validate expected return value according to the designated return type
				try {
					// The string type has no case here or below, so it passes validation but never
					// sets the result and evaluates to false.
					switch (return_type) {
						case integer:
							// Only checks that the expected value parses; a null or non-numeric
							// value throws and is caught below.
							Long.parseLong(expectedReturn);
							switch (condition) {
								case equal:
								case greaterthan:
								case greaterthanequal:
								case lessthan:
								case lessthanequal:
								case notequal:
									break;
								default:
									StatsComponent.getLogger().error(
											"Dependent script [" + dependency.getContent() + "] with id ["
													+ dependency.getId() + "] does not describe a valid condition ["
													+ condition.name() + "] according to the return type ["
													+ return_type.name() + "].  Statement will be ignored.");
									return false;
							}
							break;
						case bool:
							// parseBoolean never throws: any text other than true, ignoring case,
							// means false, including a missing result.
							Boolean.parseBoolean(expectedReturn);
							switch (condition) {
								case exists:
								case equal:
								case column_exists:
									break;
								default:
									StatsComponent.getLogger().error(
											"Dependent script [" + dependency.getContent() + "] with id ["
													+ dependency.getId() + "] does not describe a valid condition ["
													+ condition.name() + "] according to the return type ["
													+ return_type.name() + "].  Statement will be ignored.");
									return false;
							}
							break;
					}
				} catch (Exception e) {
					StatsComponent.getLogger().error(
							"Dependent script [" + dependency.getContent() + "] with id [" + dependency.getId()
									+ "] does not describe a valid return value [" + expectedReturn
									+ "] according to the return type [" + return_type.name()
									+ "].  Statement will be ignored.");
					return false;
				}

				// Determine dependency mode.
				StatementMode mode = null;
				if (dependency.getMode() == null) {
					StatsComponent.getLogger()
							.warn("Dependent script [" + dependency.getContent() + "] with id [" + dependency.getId()
									+ "] does not designate a valid mode [" + joinEnumNames(StatementMode.values())
									+ "].  Default mode [select] will be used.");
					mode = StatementMode.select;
				} else {
					mode = valueOf(StatementMode.class, dependency.getMode());
					if (mode == null) {
						StatsComponent.getLogger().warn(
								"Invalid statement mode [" + dependency.getMode() + "] for dependent statement ["
										+ dependency.getContent() + "] with id [" + dependency.getId()
										+ "].   Default mode [select] will be used.");
						mode = StatementMode.select;
					}
				}

				// Validate mode
				if (mode == StatementMode.update) {
					switch (return_type) {
						case integer:
						case bool:
							break;
						default:
							StatsComponent.getLogger().error(
									"Dependent script [" + dependency.getContent() + "] with id [" + dependency.getId()
											+ "] does not designate a valid return type for mode [" + mode.name()
											+ "]. Statement will be ignored.");
							return false;
					}
				}
				QueryResult rs = null;
				try {
					// Only select is evaluated; an update or insert dependency runs nothing and
					// leaves the result false.
					switch (mode) {
						case select:
							StatsComponent.getLogger().debug(
									"Executing dependency script [" + dependency.getContent() + "]");
							rs = this.query(dependency.getContent());

							switch (return_type) {
								case integer:
									long expected_long = Long.parseLong(expectedReturn);
									long actual_long = 0L;
									// An empty result compares as 0, so with expected 5 and
									// condition lessthan, no rows gives true.
									if (rs.hasRow()) {
										actual_long = rs.readLong();
									}

									switch (condition) {
										case equal:
											result = (actual_long == expected_long);
											break;
										case greaterthan:
											result = (actual_long > expected_long);
											break;
										case greaterthanequal:
											result = (actual_long >= expected_long);
											break;
										case lessthan:
											result = (actual_long < expected_long);
											break;
										case lessthanequal:
											result = (actual_long <= expected_long);
											break;
										case notequal:
											result = (actual_long != expected_long);
											break;
									}
									break;
								case bool:
									boolean expected_bool = Boolean.parseBoolean(expectedReturn);

									switch (condition) {
										case exists:
											// Tests whether any row came back: expected true
											// passes on one or more rows, and expected false
											// passes only on none.
											result = (rs.hasRow() == expected_bool);
											break;
										case equal:
											if (rs.hasRow()) {
												result = (rs.readBoolean() == expected_bool);
											} else {
												// No row counts as a false value, so expected false
												// with an empty result gives true.
												result = !expected_bool;
											}
											break;
										case column_exists:
											// Checks only the result's columns, whether or not any
											// row came back.
											result = (rs.hasColumn(dependency.getColumnName()) == expected_bool);
											break;
									}
									break;
							}

							break;
					}
				} finally {
					if (rs != null) {
						rs.close();
					}
				}
			} else {
				StatsComponent.getLogger().error(
						"Dependent script [" + dependency.getContent() + "] with id [" + dependency.getId()
								+ "] does not designate a valid condition [" + joinEnumNames(Condition.values())
								+ "]. Statement will be ignored.");
			}
		} else {
			StatsComponent.getLogger().error(
					"Dependent script [" + dependency.getContent() + "] with id [" + dependency.getId()
							+ "] does not designate a valid return type [" + joinEnumNames(ReturnType.values())
							+ "]. Statement will be ignored.");
		}

		return result;
	}

	/**
	 * The constant of that name, or null for a name the enum does not have.
	 */
	private static <E extends Enum<E>> E valueOf(Class<E> type, String name) {
		try {
			// Enum.valueOf throws on an unknown name, which is mapped to null here. Callers check
			// the name for null first, because a null name would not be caught.
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Joins the names of the given enum constants, separated by commas.
	 */
	private static String joinEnumNames(Enum[] enumItems) {
		// For StatementMode this yields select,update,insert, which the log messages use.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < enumItems.length; i++) {
			if (i > 0) {
				buffer.append(",");
			}
			buffer.append(enumItems[i].name());
		}
		return buffer.toString();
	}

	/**
	 * Must return a QueryResult that the caller closes; it is used only for select-mode
	 * dependencies.
	 */
	public abstract QueryResult query(final String sql);

	public abstract void executeUpdate(final String sql);

	public abstract void executeInsert(final String sql);
}
