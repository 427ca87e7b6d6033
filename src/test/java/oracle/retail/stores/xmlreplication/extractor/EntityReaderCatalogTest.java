package oracle.retail.stores.xmlreplication.extractor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;

import oracle.retail.stores.xmlreplication.ReplicationTestSupport;
import oracle.retail.stores.xmlreplication.result.ColumnIfc;
import oracle.retail.stores.xmlreplication.result.EntityIfc;
import oracle.retail.stores.xmlreplication.result.RowIfc;
import oracle.retail.stores.xmlreplication.result.TableIfc;

import org.junit.Test;

/**
 * Extraction: EntityReaderCatalog.readEntity over the tables and associations of a reader.
 */
public class EntityReaderCatalogTest extends ReplicationTestSupport
{
    /**
     * Creates ITEM (items 1 and 2 in category A, 2's parent is 1, 3 in B), ITEM_TEXT and PRICE.
     *
     * @param connection the database
     * @throws Exception on failure
     */
    static void createItems(Connection connection) throws Exception
    {
        execute(connection,
                "CREATE TABLE ITEM (ITEM_ID INTEGER PRIMARY KEY, CAT VARCHAR(5), NAME VARCHAR(40), NOTE VARCHAR(40), PARENT_ID INTEGER)",
                "INSERT INTO ITEM VALUES (1, 'A', 'Hammer', 'n1', NULL), (2, 'A', 'Saw', 'n2', 1), (3, 'B', 'Drill', 'n3', NULL)",
                "CREATE TABLE ITEM_TEXT (ITEM_ID INTEGER, LANG VARCHAR(2), TXT VARCHAR(40))",
                "INSERT INTO ITEM_TEXT VALUES (1, 'en', 'hammer'), (2, 'en', 'saw')",
                "CREATE TABLE PRICE (ITEM_REF INTEGER, SEQ INTEGER, AMT NUMERIC(10, 2))",
                "INSERT INTO PRICE VALUES (1, 1, 9.99), (1, 2, 8.49), (2, 1, 15.00), (3, 1, 20.00)");
    }

    /**
     * @param table a result table
     * @param column a column name
     * @return that column's value in each row, as text
     * @throws Exception on failure
     */
    static String[] values(TableIfc table, String column) throws Exception
    {
        String[] values = new String[table.getNumberOfRowsRead()];
        for (int i = 0; i < values.length; i++)
        {
            values[i] = String.valueOf(table.getRow(i).getFieldValue(column));
        }
        return values;
    }

    /**
     * @param tables the TABLE elements of the one reader "Item"
     * @param others further ENTITY_READER elements
     * @return the catalog configured from them
     * @throws Exception on failure
     */
    static EntityReaderCatalogIfc itemCatalog(String tables, String others) throws Exception
    {
        return readerCatalog("<ENTITY_READERS><ENTITY_READER type=\"Item\">" + tables + "</ENTITY_READER>" + others
                + "</ENTITY_READERS>");
    }

    /**
     * Every table of the reader is read with the same criteria.
     *
     * @throws Exception on failure
     */
    @Test
    public void readsEveryTableOfTheReaderByTheCriteria() throws Exception
    {
        createItems(db);
        EntityIfc entity = read(itemCatalog("<TABLE table=\"ITEM\"/><TABLE table=\"ITEM_TEXT\"/>", ""), "Item", db,
                "ITEM_ID", 2);

        assertArrayEquals(new String[] {"Saw"}, values(entity.getTable("ITEM"), "NAME"));
        assertArrayEquals(new String[] {"saw"}, values(entity.getTable("ITEM_TEXT"), "TXT"));
    }

    /**
     * The associated reader runs once per row, its criteria named by the target field; a static
     * value is used in place of the row's column and a row whose link value is null is skipped.
     *
     * @throws Exception on failure
     */
    @Test
    public void associationReadsOncePerRowWithLinkFields() throws Exception
    {
        createItems(db);
        EntityReaderCatalogIfc catalog = itemCatalog("<TABLE table=\"ITEM\">"
                + "<ASSOCIATION entity=\"Price\"><LINK_FIELD field=\"ITEM_ID\" targetField=\"ITEM_REF\"/></ASSOCIATION>"
                + "<ASSOCIATION entity=\"Fixed\"><LINK_FIELD field=\"ITEM_ID\" targetField=\"ITEM_REF\" value=\"3\"/></ASSOCIATION>"
                + "<ASSOCIATION entity=\"Parent\"><LINK_FIELD field=\"PARENT_ID\" targetField=\"ITEM_ID\"/></ASSOCIATION>"
                + "</TABLE>",
                "<ENTITY_READER type=\"Price\"><TABLE table=\"PRICE\"/></ENTITY_READER>"
                + "<ENTITY_READER type=\"Fixed\"><TABLE table=\"PRICE\" alias=\"FIXED\"/></ENTITY_READER>"
                + "<ENTITY_READER type=\"Parent\"><TABLE table=\"ITEM\" alias=\"PARENT\"/></ENTITY_READER>");

        EntityIfc entity = read(catalog, "Item", db, "CAT", "A");

        assertArrayEquals(new String[] {"1|1", "1|2", "2|1"}, keys(entity.getTable("PRICE")));
        assertArrayEquals(new String[] {"3|1", "3|1"}, keys(entity.getTable("FIXED")));
        assertArrayEquals(new String[] {"Hammer"}, values(entity.getTable("PARENT"), "NAME"));
    }

    /**
     * @param price a PRICE result table
     * @return ITEM_REF|SEQ of each row
     * @throws Exception on failure
     */
    private static String[] keys(TableIfc price) throws Exception
    {
        String[] refs = values(price, "ITEM_REF");
        String[] seqs = values(price, "SEQ");
        for (int i = 0; i < refs.length; i++)
        {
            refs[i] += "|" + seqs[i];
        }
        return refs;
    }

    /**
     * A pre-condition that answers false for the rows, or for one row, stops the association
     * there.
     *
     * @throws Exception on failure
     */
    @Test
    public void preConditionStopsAssociation() throws Exception
    {
        createItems(db);
        EntityReaderCatalogIfc catalog = itemCatalog("<TABLE table=\"ITEM\"><ASSOCIATION entity=\"Price\" preCondition=\""
                + NotItemTwoNorThreeRows.class.getName() + "\"><LINK_FIELD field=\"ITEM_ID\" targetField=\"ITEM_REF\"/>"
                + "</ASSOCIATION></TABLE>", "<ENTITY_READER type=\"Price\"><TABLE table=\"PRICE\"/></ENTITY_READER>");

        assertArrayEquals(new String[] {"1", "1"}, values(read(catalog, "Item", db, "CAT", "A").getTable("PRICE"),
                "ITEM_REF"));
        assertNull(read(catalog, "Item", db).getTable("PRICE"));
    }

    /**
     * Refuses the association for three rows or more, and for the row of item 2.
     */
    public static class NotItemTwoNorThreeRows extends PreConditionBaseImpl
    {
        /**
         * Serial version UID.
         */
        private static final long serialVersionUID = 1L;

        @Override
        public boolean performAssociationOnTable(Collection<RowIfc> rows, Connection connection)
        {
            return rows.size() < 3;
        }

        @Override
        public boolean performAssociationOnRow(RowIfc row, Connection connection) throws ReplicationExportException
        {
            return !Integer.valueOf(2).equals(row.getFieldValue("ITEM_ID"));
        }
    }

    /**
     * The table's pre-process runs before the read and may change the criteria.
     *
     * @throws Exception on failure
     */
    @Test
    public void preProcessRunsBeforeTheRead() throws Exception
    {
        createItems(db);
        EntityReaderCatalogIfc catalog = itemCatalog("<TABLE table=\"ITEM\" preProcess=\"" + ReadItemThree.class.getName()
                + "\"/>", "");

        assertArrayEquals(new String[] {"Drill"}, values(read(catalog, "Item", db, "ITEM_ID", 1).getTable("ITEM"), "NAME"));
    }

    /**
     * Changes the ITEM_ID criterion to 3.
     */
    public static class ReadItemThree implements PreProcessIfc
    {
        /**
         * Serial version UID.
         */
        private static final long serialVersionUID = 1L;

        @Override
        public void preProcessCriteria(EntitySearchIfc entitySearch, Connection connection, EntityTableIfc entityTable,
                EntityIfc entResult, HashMap<String, ColumnIfc[]> tableMetadata)
        {
            entitySearch.getSearchField("ITEM_ID").setFieldValue(3);
        }
    }

    /**
     * An association to a reader the catalog doesn't hold fails the read.
     *
     * @throws Exception on failure
     */
    @Test
    public void associationToUnknownReaderFails() throws Exception
    {
        createItems(db);
        EntityReaderCatalogIfc catalog = itemCatalog("<TABLE table=\"ITEM\"><ASSOCIATION entity=\"Nobody\">"
                + "<LINK_FIELD field=\"ITEM_ID\"/></ASSOCIATION></TABLE>", "");

        assertThrows(ReplicationExportException.class, () -> read(catalog, "Item", db, "ITEM_ID", 1));
    }

    /**
     * CLOB and BLOB values are read as text, TIMESTAMP as a timestamp; a null BLOB as empty text.
     *
     * @throws Exception on failure
     */
    @Test
    public void readsLobsAndTimestamps() throws Exception
    {
        execute(db, "CREATE TABLE DOC (ID INTEGER, BODY CLOB, DATA BLOB, STAMP TIMESTAMP)",
                "INSERT INTO DOC VALUES (1, 'some text', X'414243', TIMESTAMP '2026-01-02 03:04:05'), (2, NULL, NULL, NULL)");
        TableIfc doc = read(readerCatalog("<ENTITY_READERS><ENTITY_READER type=\"Doc\"><TABLE table=\"DOC\"/>"
                + "</ENTITY_READER></ENTITY_READERS>"), "Doc", db).getTable("DOC");

        assertEquals("some text", doc.getRow(0).getFieldValue("BODY"));
        assertEquals("ABC", doc.getRow(0).getFieldValue("DATA"));
        assertEquals(Timestamp.valueOf("2026-01-02 03:04:05"), doc.getRow(0).getFieldValue("STAMP"));
        assertArrayEquals(new Object[] {null, "", null}, new Object[] {doc.getRow(1).getFieldValue("BODY"),
            doc.getRow(1).getFieldValue("DATA"), doc.getRow(1).getFieldValue("STAMP")});
    }
}
