/*
 * Checks which statements of a ScriptConfig the SqliteScriptRunner executes when statements depend
 * on select queries. Each test builds XML from two helpers. dep makes a dependent select whose
 * type, condition and expected result decide whether it holds. mark makes an insert into table ran
 * that depends on one of them, so the names in ran, in insert order, show which dependencies held.
 * The count that is returned says how many statements ran.
 */
package com.cyvotia.app292885.statement;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app292885.AppTestSupport;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/** Statement scripts: dependency conditions decide which statements run. */
public class ScriptRunnerTest extends AppTestSupport {

    /** Runs the script on an in-memory database holding t(v) = 1, 2, 3; returns the count run. */
    private static int run(SQLiteDatabase db, String statements) throws Exception {
        // The tables are created on every call, so run needs a database it has not used before.
        db.execSQL("CREATE TABLE t (v INTEGER)");
        db.execSQL("CREATE TABLE ran (name TEXT)");
        db.execSQL("INSERT INTO t VALUES (1), (2), (3)");
        // The statements are wrapped in one root element and parsed from UTF-8 bytes.
        ScriptConfig config = ScriptConfig.load(new ByteArrayInputStream(
                ("<statements>" + statements + "</statements>").getBytes("UTF-8")));
        // Dependent statements checked as dependencies are not counted. The first test, for
        // example, checks five of them, yet the count is 3: the marks that ran.
        return new SqliteScriptRunner(db, "unused.xml").runScripts(config.getStatements());
    }

    /**
     * Each query selects a constant before the value, since the comparisons use the second column
     * of the first row.
     */
    private static String dep(String id, String type, String condition, String result, String sql) {
        return "<statement id=\"" + id + "\" dependent=\"true\" mode=\"select\" type=\"" + type
                + "\" condition=\"" + condition + "\" result=\"" + result + "\" column_name=\"v\">" + sql + "</statement>";
    }

    /**
     * With depends null the attribute is left out, giving a statement with no dependency.
     */
    private static String mark(String name, String depends) {
        return "<statement id=\"run_" + name + "\"" + (depends == null ? "" : " depends=\"" + depends + "\"")
                + " mode=\"insert\">INSERT INTO ran VALUES ('" + name + "')</statement>";
    }

    /**
     * Ordering by rowid lists the names in the order the inserts ran.
     */
    private static List<String> ran(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT name FROM ran ORDER BY rowid", null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    @Test
    public void integerDependenciesCompareTheSecondColumnOfTheFirstRow() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        int count = run(db,
                dep("three", "integer", "equal", "3", "SELECT 'n', count(*) FROM t")
                + dep("big", "integer", "greaterthan", "5", "SELECT 'n', max(v) FROM t")
                + dep("small", "integer", "lessthanequal", "1", "SELECT 'n', min(v) FROM t")
                + dep("none", "integer", "equal", "0", "SELECT 'n', v FROM t WHERE v > 10")
                + dep("other", "integer", "notequal", "3", "SELECT 'n', count(*) FROM t")
                + mark("equal", "three") + mark("greater", "big") + mark("lessequal", "small")
                + mark("empty", "none") + mark("notequal", "other"));
        // With t holding 1, 2, 3, count 3 equals 3 and min 1 is at most 1, so those hold. An empty
        // result counts as 0, so equal 0 holds too. Max 3 is not greater than 5, and count 3 is
        // not notequal 3, so those two fail.
        assertEquals(3, count);
        assertEquals(List.of("equal", "lessequal", "empty"), ran(db));
    }

    @Test
    public void boolDependenciesCheckRowsValuesAndColumns() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        int count = run(db,
                dep("has_big", "bool", "exists", "false", "SELECT 'n', v FROM t WHERE v > 10")
                + dep("has_one", "bool", "exists", "false", "SELECT 'n', v FROM t WHERE v = 1")
                + dep("one_true", "bool", "equal", "true", "SELECT 'n', v FROM t WHERE v = 1")
                + dep("two_true", "bool", "equal", "true", "SELECT 'n', v FROM t WHERE v = 2")
                + dep("col", "bool", "column_exists", "true", "SELECT v FROM t")
                + dep("nocol", "bool", "column_exists", "true", "SELECT v AS w FROM t")
                + mark("no_big", "has_big") + mark("no_one", "has_one") + mark("one", "one_true")
                + mark("two", "two_true") + mark("column", "col") + mark("no_column", "nocol"));
        // exists with result false holds when no row comes back (v > 10) and fails when one does
        // (v = 1). Equal true holds for the row with 1 but not the one with 2. column_exists finds
        // v but not the alias w.
        assertEquals(3, count);
        assertEquals(List.of("no_big", "one", "column"), ran(db));
    }

    @Test
    public void invalidOrMissingDependenciesAndDependentStatements() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // Exists on an integer, greaterthan on a bool, a non-numeric result, an unknown type and
        // an unknown condition all leave their mark unrun.
        int count = run(db,
                // dependent statements only run when checked as a dependency
                "<statement id=\"lone\" dependent=\"true\" mode=\"insert\">INSERT INTO ran VALUES ('dependent')</statement>"
                + dep("int_exists", "integer", "exists", "1", "SELECT 'n', count(*) FROM t")
                + dep("bool_greater", "bool", "greaterthan", "true", "SELECT 'n', v FROM t")
                + dep("bad_number", "integer", "equal", "three", "SELECT 'n', count(*) FROM t")
                // a type or condition the runner does not know ignores that statement alone
                + dep("odd_type", "text", "equal", "3", "SELECT 'n', count(*) FROM t")
                + dep("odd_condition", "integer", "about", "3", "SELECT 'n', count(*) FROM t")
                + mark("int_exists", "int_exists") + mark("bool_greater", "bool_greater")
                + mark("bad_number", "bad_number") + mark("odd_type", "odd_type") + mark("odd_condition", "odd_condition")
                + mark("missing", "no_such_statement") + mark("plain", null));
        // Only missing and plain ran: a depends naming no statement does not block its statement,
        // and lone is never checked as a dependency, so it never runs.
        assertEquals(2, count);
        assertEquals(List.of("missing", "plain"), ran(db));
    }
}
