package oracle.retail.stores.xmlreplication.importer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import oracle.retail.stores.xmlreplication.ReplicationTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.xml.sax.SAXException;

/**
 * Import: XMLReplicationImporterHandler driven by a SAX parser, each table's rows persisted by its
 * configured action.
 */
public class XMLReplicationImporterHandlerTest extends ReplicationTestSupport
{
    /**
     * Creates table T with row 1 and an empty table U.
     *
     * @throws Exception on failure
     */
    @Before
    public void createTables() throws Exception
    {
        execute(db, "CREATE TABLE T (ID INTEGER PRIMARY KEY, NAME VARCHAR(20), NOTE VARCHAR(20))",
                "INSERT INTO T VALUES (1, 'old', 'n')", "CREATE TABLE U (ID INTEGER, NAME VARCHAR(20), NOTE VARCHAR(20))");
    }

    /**
     * @param table the table name
     * @param rows each row's ID, NAME and NOTE, a null written with isNull
     * @return a batch of the rows, the table's columns being ID (INTEGER), NAME and NOTE (VARCHAR)
     */
    private static String batch(String table, String[]... rows)
    {
        StringBuilder xml = new StringBuilder("<BATCH><TABLE_METADATA><TABLE name=\"" + table + "\" columnCount=\"3\">"
                + "<COLUMNS><COLUMN ordinal=\"1\" name=\"ID\" type=\"4\"/><COLUMN ordinal=\"2\" name=\"NAME\" type=\"12\"/>"
                + "<COLUMN ordinal=\"3\" name=\"NOTE\" type=\"12\"/></COLUMNS></TABLE></TABLE_METADATA>"
                + "<ENTITY type=\"E\"><TABLE name=\"" + table + "\" columnCount=\"3\"><ROWS>");
        for (String[] row : rows)
        {
            xml.append("<ROW>");
            for (int i = 0; i < row.length; i++)
            {
                xml.append("<COLUMN_DATA ordinal=\"").append(i + 1).append("\" value=\"")
                        .append(row[i] == null ? "\" isNull=\"true" : row[i]).append("\"/>");
            }
            xml.append("</ROW>");
        }
        return xml.append("</ROWS></TABLE></ENTITY></BATCH>").toString();
    }

    /**
     * @param table the table name
     * @param attributes further attributes of its TABLE element
     * @return a writer catalog for that table with key column ID
     * @throws Exception on failure
     */
    private static TablePersistanceConfigurationCatalogIfc writer(String table, String attributes) throws Exception
    {
        return writerCatalog("<TABLE_WRITERS><TABLE tableName=\"" + table + "\" " + attributes
                + "><PRIMARY_KEY_COLUMN columnName=\"ID\"/></TABLE></TABLE_WRITERS>");
    }

    /**
     * @return the rows of T in key order
     * @throws Exception on failure
     */
    private String tableT() throws Exception
    {
        return query(db, "SELECT * FROM T ORDER BY ID").toString();
    }

    /**
     * Insert writes each row, its values escaped as a batch escapes them and isNull as NULL, and
     * the handler counts the rows.
     *
     * @throws Exception on failure
     */
    @Test
    public void insertsEachRowAndCounts() throws Exception
    {
        XMLReplicationImporterHandler handler = importBatch(batch("T", new String[] {"2", "a&amp;lt;b", null},
            new String[] {"3", "c", "x"}), writer("T", "persistanceAction=\"Insert\""), db);

        assertEquals(2, handler.getTransactionCount());
        assertEquals("[1|old|n, 2|a<b|null, 3|c|x]", tableT());
    }

    /**
     * Update changes the row found by its key; finding none fails the row and stops the parse, the
     * error showing the SQL with its values.
     *
     * @throws Exception on failure
     */
    @Test
    public void updateFailsWhenNoRowFound() throws Exception
    {
        TablePersistanceConfigurationCatalogIfc catalog = writer("T", "persistanceAction=\"Update\"");
        importBatch(batch("T", new String[] {"1", "new", "m"}), catalog, db);
        assertEquals("[1|new|m]", tableT());

        SAXException failure = assertThrows(SAXException.class, () -> importBatch(batch("T", new String[] {"2",
            "O'Brien", "x"}, new String[] {"1", "later", "m"}), catalog, db));
        assertEquals("[1|new|m]", tableT());
        assertTrue(failure.getMessage(), failure.getMessage().endsWith("SET NAME = 'O''Brien', NOTE = 'x' WHERE ID = 2"));
    }

    /**
     * UpdateInsert, named or set as the INSERT_UPDATE code, updates a row it finds and inserts one
     * it doesn't.
     *
     * @throws Exception on failure
     */
    @Test
    public void updateInsertInsertsWhenNoRowFound() throws Exception
    {
        importBatch(batch("T", new String[] {"1", "new", "m"}, new String[] {"2", "b", "x"}),
                writer("T", "persistanceAction=\"UpdateInsert\""), db);

        assertEquals("[1|new|m, 2|b|x]", tableT());

        TablePersistanceConfigurationCatalogIfc catalog = writer("T", "");
        catalog.getTablePersistanceConfiguration("T").setPersistanceAction(TablePersistanceConfiguration.INSERT_UPDATE);
        importBatch(batch("T", new String[] {"3", "c", "y"}), catalog, db);
        assertEquals("[1|new|m, 2|b|x, 3|c|y]", tableT());
    }

    /**
     * UpdateReportNoError only logs a failed update; InsertReportNoSqlError passes over a
     * duplicate key.
     *
     * @throws Exception on failure
     */
    @Test
    public void reportNoErrorActionsGoOn() throws Exception
    {
        XMLReplicationImporterHandler handler = importBatch(batch("T", new String[] {"1", "too long for the column", "m"},
            new String[] {"1", "new", "m"}), writer("T", "persistanceAction=\"UpdateReportNoError\""), db);
        assertEquals(2, handler.getTransactionCount());
        assertEquals("[1|new|m]", tableT());

        handler = importBatch(batch("T", new String[] {"1", "dup", "d"}, new String[] {"2", "b", "x"}),
                writer("T", "persistanceAction=\"InsertReportNoSqlError\""), db);
        assertEquals(2, handler.getTransactionCount());
        assertEquals("[1|new|m, 2|b|x]", tableT());
    }

    /**
     * A not-supported column is left out and an unsupported table is not written.
     *
     * @throws Exception on failure
     */
    @Test
    public void skipsNotSupportedColumnsAndTables() throws Exception
    {
        importBatch(batch("T", new String[] {"2", "b", "x"}), writerCatalog("<TABLE_WRITERS><TABLE tableName=\"T\">"
                + "<NOT_SUPPORTED_COLUMN columnName=\"NOTE\"/></TABLE></TABLE_WRITERS>"), db);
        assertEquals("[1|old|n, 2|b|null]", tableT());

        importBatch(batch("U", new String[] {"2", "b", "x"}), writer("U", "supportedTable=\"false\""), db);
        assertEquals(Arrays.asList(), query(db, "SELECT * FROM U"));
    }

    /**
     * The additional process runs before the SQL, and what it changes is written.
     *
     * @throws Exception on failure
     */
    @Test
    public void additionalProcessRunsFirst() throws Exception
    {
        importBatch(batch("T", new String[] {"2", "b", "x"}), writer("T", "additionalProcess=\""
                + UpperCaseName.class.getName() + "\""), db);

        assertEquals("[1|old|n, 2|B|x]", tableT());
    }

    /**
     * Upper-cases the NAME column of each row.
     */
    public static class UpperCaseName implements ReplicationAdditionalProcessIfc
    {
        @Override
        public void execute(XMLReplicationImporterHandlerIfc handler, TableDataIfc table)
        {
            ColumnDataIfc name = table.getColumnData("NAME");
            name.setColumnData(name.getColumnData().toUpperCase());
        }
    }

    /**
     * A table the configuration doesn't name is inserted under a default configuration.
     *
     * @throws Exception on failure
     */
    @Test
    public void tableMissingFromConfigurationIsInserted() throws Exception
    {
        TablePersistanceConfigurationCatalogIfc catalog = writerCatalog("<TABLE_WRITERS/>");
        importBatch(batch("U", new String[] {"5", "e", null}), catalog, db);

        assertEquals(Arrays.asList("5|e|null"), query(db, "SELECT * FROM U"));
        assertNotNull(catalog.getTablePersistanceConfiguration("U"));
    }
}
