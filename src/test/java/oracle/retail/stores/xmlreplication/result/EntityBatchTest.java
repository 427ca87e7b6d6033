package oracle.retail.stores.xmlreplication.result;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import oracle.retail.stores.xmlreplication.ReplicationObjectFactoryContainer;
import oracle.retail.stores.xmlreplication.ReplicationTestSupport;
import oracle.retail.stores.xmlreplication.extractor.EntityReaderCatalogIfc;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The XML batch: EntityBatch.addEntity and generateDocument.
 */
public class EntityBatchTest extends ReplicationTestSupport
{
    /**
     * Creates ITEM (1 Hammer, 2 Saw) and PRICE (two prices for item 1, one for item 2).
     *
     * @throws Exception on failure
     */
    @Before
    public void createItems() throws Exception
    {
        execute(db, "CREATE TABLE ITEM (ITEM_ID INTEGER, NAME VARCHAR(40), NOTE VARCHAR(40))",
                "INSERT INTO ITEM VALUES (1, 'Hammer', 'n1'), (2, 'Saw', NULL), (3, 'a<b&\"c', NULL)",
                "CREATE TABLE PRICE (ITEM_ID INTEGER, SEQ INTEGER)",
                "INSERT INTO PRICE VALUES (1, 1), (1, 2), (2, 1)");
    }

    /**
     * @param itemAttributes attributes of the ITEM table element
     * @param association attributes of its ASSOCIATION to the PRICE reader
     * @return the catalog with readers Item and Price
     * @throws Exception on failure
     */
    private static EntityReaderCatalogIfc catalog(String itemAttributes, String association) throws Exception
    {
        return readerCatalog("<ENTITY_READERS><ENTITY_READER type=\"Item\"><TABLE table=\"ITEM\" " + itemAttributes
                + "><EXCLUDE_COLUMN column=\"NOTE\"/><ASSOCIATION entity=\"Price\" " + association
                + "><LINK_FIELD field=\"ITEM_ID\"/></ASSOCIATION></TABLE></ENTITY_READER>"
                + "<ENTITY_READER type=\"Price\"><TABLE table=\"PRICE\"/></ENTITY_READER></ENTITY_READERS>");
    }

    /**
     * @param parent an element or document
     * @param tag a tag name
     * @param attribute an attribute name
     * @return the attribute of each element of that tag below parent
     */
    private static String[] attributes(Node parent, String tag, String attribute)
    {
        NodeList nodes = parent instanceof Document ? ((Document)parent).getElementsByTagName(tag)
                : ((Element)parent).getElementsByTagName(tag);
        String[] values = new String[nodes.getLength()];
        for (int i = 0; i < values.length; i++)
        {
            values[i] = ((Element)nodes.item(i)).getAttribute(attribute);
        }
        return values;
    }

    /**
     * Each table's columns appear once per batch, before one ENTITY per entity with its tables'
     * rows; an excluded column appears nowhere; tables sort after what their sort-on association
     * reads.
     *
     * @throws Exception on failure
     */
    @Test
    public void batchHoldsMetadataOnceAndEachEntity() throws Exception
    {
        EntityReaderCatalogIfc catalog = catalog("", "");
        Document doc = batch(read(catalog, "Item", db, "ITEM_ID", 1), read(catalog, "Item", db, "ITEM_ID", 2));

        Element root = doc.getDocumentElement();
        assertEquals("BATCH", root.getTagName());
        Element metadata = (Element)root.getFirstChild();
        assertEquals("TABLE_METADATA", metadata.getTagName());
        assertArrayEquals(new String[] {"ITEM", "PRICE"}, attributes(metadata, "TABLE", "name"));
        assertArrayEquals(new String[] {"ITEM_ID", "NAME", "ITEM_ID", "SEQ"}, attributes(metadata, "COLUMN", "name"));
        assertArrayEquals(new String[] {"Item", "Item"}, attributes(doc, "ENTITY", "type"));
        Element first = (Element)doc.getElementsByTagName("ENTITY").item(0);
        assertArrayEquals(new String[] {"PRICE", "ITEM"}, attributes(first, "TABLE", "name"));
        assertArrayEquals(new String[] {"1", "1", "1", "2", "1", "Hammer"}, attributes(first, "COLUMN_DATA", "value"));
    }

    /**
     * Without sorting the tables keep the order they were read in; a table not exported is left
     * out of the entity; a table made without a reader name sorts beside associated ones.
     *
     * @throws Exception on failure
     */
    @Test
    public void entityTablesFollowSortFlagAndExportFlag() throws Exception
    {
        Document unsorted = batch(read(catalog("", "sortOnAssociation=\"false\""), "Item", db, "ITEM_ID", 1));
        assertArrayEquals(new String[] {"ITEM", "PRICE"}, attributes(unsorted.getElementsByTagName("ENTITY").item(0),
                "TABLE", "name"));

        Document hidden = batch(read(catalog("exportTable=\"false\"", ""), "Item", db, "ITEM_ID", 1));
        assertArrayEquals(new String[] {"PRICE"}, attributes(hidden.getElementsByTagName("ENTITY").item(0), "TABLE",
                "name"));

        EntityIfc entity = read(catalog("", ""), "Item", db, "ITEM_ID", 1);
        entity.addTable(ReplicationObjectFactoryContainer.getInstance().getExtractorObjectFactory().getTableInstance(
                "EXTRA", "EXTRA", new ColumnIfc[0]));
        assertArrayEquals(new String[] {"PRICE", "ITEM"}, attributes(batch(entity).getElementsByTagName("ENTITY")
                .item(0), "TABLE", "name"));
    }

    /**
     * Values are written escaped and a null is written empty with isNull.
     *
     * @throws Exception on failure
     */
    @Test
    public void escapesValuesAndFlagsNulls() throws Exception
    {
        execute(db, "UPDATE ITEM SET NAME = NULL WHERE ITEM_ID = 2");
        Document doc = batch(read(catalog("", ""), "Item", db, "ITEM_ID", 3), read(catalog("", ""), "Item", db,
                "ITEM_ID", 2));

        assertArrayEquals(new String[] {"3", "a&lt;b&amp;&quot;c", "2", "1", "2", ""}, attributes(doc, "COLUMN_DATA",
                "value"));
        assertArrayEquals(new String[] {"", "", "", "", "", "true"}, attributes(doc, "COLUMN_DATA", "isNull"));
    }

    /**
     * A batch whose entities hold no rows gives no document.
     *
     * @throws Exception on failure
     */
    @Test
    public void noDataGivesNoDocument() throws Exception
    {
        assertNull(batch(read(catalog("", ""), "Item", db, "ITEM_ID", 99)));
        assertNull(batch());
    }
}
