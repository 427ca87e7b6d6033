package oracle.retail.stores.xmlreplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.retail.stores.xmlreplication.importer.ReplicationAdditionalProcessIfc;
import oracle.retail.stores.xmlreplication.importer.TableDataIfc;
import oracle.retail.stores.xmlreplication.importer.XMLReplicationImporterHandlerIfc;

import org.junit.Test;

/**
 * Round trip: an entity exported from one database and imported into another arrives unchanged.
 */
public class RoundTripTest extends ReplicationTestSupport
{
    /**
     * Each row's column names and values, in column order, as the additional process saw them.
     */
    static final List<String> SEEN = new ArrayList<String>();

    /**
     * Records the column names and values of each row it is run for.
     */
    public static class RecordColumns implements ReplicationAdditionalProcessIfc
    {
        @Override
        public void execute(XMLReplicationImporterHandlerIfc handler, TableDataIfc table)
        {
            SEEN.add(Arrays.toString(table.getColumnNames()) + Arrays.toString(table.getColumnValues()));
        }
    }

    /**
     * @param connection the database
     * @throws Exception on failure
     */
    private static void createTables(Connection connection) throws Exception
    {
        execute(connection, "CREATE TABLE ITEM (ITEM_ID INTEGER PRIMARY KEY, NAME VARCHAR(40), ADDED DATE,"
                + " CHANGED TIMESTAMP, OPENS TIME, COST NUMERIC(10, 2), DESCR CLOB, PIC BLOB, NOTE VARCHAR(10))",
                "CREATE TABLE PRICE (ITEM_ID INTEGER, SEQ INTEGER, AMT DECIMAL(10, 2))");
    }

    /**
     * An item and its prices, every type included, arrive as they were; the additional process sees
     * each row's columns in order.
     *
     * @throws Exception on failure
     */
    @Test
    public void entityArrivesUnchanged() throws Exception
    {
        createTables(db);
        execute(db, "INSERT INTO ITEM VALUES (1, 'Hammer & <nails>', DATE '2026-03-04', TIMESTAMP '2026-03-04 05:06:07',"
                + " TIME '10:11:12', 12.50, 'line one' || CHAR(10) || 'line \"two\"', X'414243', NULL),"
                + " (2, 'Saw', NULL, NULL, NULL, NULL, NULL, NULL, NULL)",
                "INSERT INTO PRICE VALUES (1, 1, 9.99), (1, 2, 8.49), (2, 1, 15.00)");
        String xml = text(batch(read(readerCatalog("<ENTITY_READERS><ENTITY_READER type=\"Item\"><TABLE table=\"ITEM\">"
                + "<ASSOCIATION entity=\"Price\"><LINK_FIELD field=\"ITEM_ID\"/></ASSOCIATION></TABLE></ENTITY_READER>"
                + "<ENTITY_READER type=\"Price\"><TABLE table=\"PRICE\"/></ENTITY_READER></ENTITY_READERS>"), "Item", db,
                "ITEM_ID", 1)));
        assertTrue(xml, xml.contains("<COLUMN name=\"ITEM_ID\" ordinal=\"1\""));

        SEEN.clear();
        try (Connection target = newDatabase())
        {
            createTables(target);
            int count = importBatch(xml, writerCatalog("<TABLE_WRITERS><TABLE tableName=\"PRICE\" additionalProcess=\""
                    + RecordColumns.class.getName() + "\"/></TABLE_WRITERS>"), target).getTransactionCount();

            assertEquals(3, count);
            for (String table : new String[] {"ITEM", "PRICE"})
            {
                assertEquals(query(db, "SELECT * FROM " + table + " WHERE ITEM_ID = 1 ORDER BY 2"),
                        query(target, "SELECT * FROM " + table + " ORDER BY 2"));
            }
        }
        assertEquals(Arrays.asList("[ITEM_ID, SEQ, AMT][1, 1, 9.99]", "[ITEM_ID, SEQ, AMT][1, 2, 8.49]"), SEEN);
    }
}
