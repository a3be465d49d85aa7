package com.cyvotia.app292885.statement;

/**
 * One statement from the script, holding its attributes as raw strings. Type, condition and mode
 * are only turned into enums when the statement is evaluated.
 */
public final class ScriptStatement {

	private String	id;

	private String	column_name;

	private String	content;

	private String	type;

	private String	result;

	private String	dependsOn;
	private String	condition;

	private String	mode;

	private String runAt;

	/**
	 * False unless set from the script. Non-dependent statements run at the top level; dependent
	 * ones are only queried as dependency checks.
	 */
	private boolean dependent = false;

	/**
	 * @return the dependsOn
	 */
	public final String getDependsOn() {
		return this.dependsOn;
	}

	/**
	 * @param dependsOn
	 *            the dependsOn to set
	 */
	public final void setDependsOn(String dependsOn) {
		this.dependsOn = dependsOn;
	}

	/**
	 * @return the condition
	 */
	public final String getCondition() {
		return this.condition;
	}

	/**
	 * @param condition
	 *            the condition to set
	 */
	public final void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * @return the result
	 */
	public final String getResult() {
		return this.result;
	}

	/**
	 * @param result
	 *            the result to set
	 */
	public final void setResult(String result) {
		this.result = result;
	}

	/**
	 * @return the type
	 */
	public final String getType() {
		return this.type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the id
	 */
	public final String getId() {
		return this.id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public final void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the mode
	 */
	public final String getMode() {
		return this.mode;
	}

	/**
	 * @param mode
	 *            the mode to set
	 */
	public final void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * @return the content
	 */
	public final String getContent() {
		return this.content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public final void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return the dependent
	 */
	public final boolean isDependent() {
		return this.dependent;
	}

	/**
	 * @param dependent
	 *            the dependent to set
	 */
	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}

	/**
	 * @param runAt
	 *            the runAt to set
	 */
	public final void setRunAt(String runAt) {
		this.runAt = runAt;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode() {
		// Uses the id alone, matching equals. A null id hashes to 31.
		return 31 + (this.id == null ? 0 : this.id.hashCode());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object obj) {
		// Two statements are equal when their ids are equal, with two null ids counting as equal,
		// whatever their content.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		final ScriptStatement other = (ScriptStatement) obj;
		if (this.id == null) {
			if (other.id != null)
				return false;
		} else if (!this.id.equals(other.id))
			return false;
		return true;
	}

	/**
	 * @return the column_name
	 */
	public final String getColumnName() {
		return this.column_name;
	}

	/**
	 * @param column_name
	 *            the column_name to set
	 */
	public final void setColumnName(String column_name) {
		this.column_name = column_name;
	}

}
