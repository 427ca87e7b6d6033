/*
 * Tests that build reader catalogs from XML text through the support class and check the result
 * two ways: by the catalog's own answers, and by an entity read from the H2 tables that
 * EntityReaderCatalogTest.createItems builds. One test runs a full valid configuration end to end;
 * the other expects every malformed configuration to throw ReplicationExportException.
 */
package oracle.retail.stores.xmlreplication.extractor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import oracle.retail.stores.xmlreplication.ReplicationTestSupport;
import oracle.retail.stores.xmlreplication.result.EntityIfc;
import oracle.retail.stores.xmlreplication.result.TableIfc;

import org.junit.Test;

/**
 * Reader configuration: ReaderCatalogConfigurator.configureReaderCatalog.
 */
public class ReaderCatalogConfiguratorTest extends ReplicationTestSupport
{
    /**
     * Readers, tables, excluded columns, associations and link fields are read as configured.
     *
     * @throws Exception on failure
     */
    @Test
    public void configuresReadersTablesAndAssociations() throws Exception
    {
        // The configuration covers formatExport on the root, a COMMENT between readers, a table
        // alias, an excluded column, an association whose link maps ITEM_ID to ITEM_REF, and
        // exportTable off on the Price reader.
        EntityReaderCatalogIfc catalog = readerCatalog("<ENTITY_READERS formatExport=\"true\">"
                + "<COMMENT>items</COMMENT>"
                + "<ENTITY_READER type=\"Item\"><TABLE table=\"ITEM\" alias=\"PRODUCT\"><EXCLUDE_COLUMN column=\"NOTE\"/>"
                + "<ASSOCIATION entity=\"Price\">"
                + "<LINK_FIELD field=\"ITEM_ID\" targetField=\"ITEM_REF\"/></ASSOCIATION></TABLE></ENTITY_READER>"
                + "<ENTITY_READER type=\"Price\"><TABLE table=\"PRICE\" exportTable=\"false\"/></ENTITY_READER>"
                + "</ENTITY_READERS>");

        assertTrue(catalog.isFormatExport());
        assertEquals("Price", catalog.getReader("Price").getType());
        assertTrue(catalog.readsTable("ITEM"));
        assertFalse("readsTable takes the table, not its alias", catalog.readsTable("PRODUCT"));

        // In createItems, item 1 has two PRICE rows, with SEQ 1 and 2.
        EntityReaderCatalogTest.createItems(db);
        EntityIfc entity = read(catalog, "Item", db, "ITEM_ID", 1);
        // The result table is looked up by its alias, but it keeps ITEM as its name.
        TableIfc product = entity.getTable("PRODUCT");
        assertEquals("ITEM", product.getName());
        assertTrue(product.isExported());
        // Index 3 is meant to be NOTE, the fourth column of ITEM as createItems makes it, so this
        // assertion relies on field indices counting from zero.
        assertFalse(product.getFieldInfo(3).isIncluded());
        TableIfc price = entity.getTable("PRICE");
        // PRICE is not exported, yet the association still reads it and gives item 1's two prices.
        assertFalse(price.isExported());
        assertArrayEquals(new String[] {"1", "2"}, EntityReaderCatalogTest.values(price, "SEQ"));
    }

    /**
     * A tag out of place, a class that can't be made or text that isn't XML fails the whole
     * configuration.
     */
    @Test
    public void rejectsWrongTagsAndClasses()
    {
        // Each string breaks one rule: a TABLE directly under the root, a wrong root name, a
        // preProcess class that does not exist, a preCondition naming String, a COLUMN inside an
        // ASSOCIATION, and text that is not XML.
        String[] wrong = {
            "<ENTITY_READERS><TABLE table=\"ITEM\"/></ENTITY_READERS>",
            "<READERS/>",
            "<ENTITY_READERS><ENTITY_READER type=\"A\"><TABLE table=\"ITEM\" preProcess=\"no.such.Process\"/>"
                    + "</ENTITY_READER></ENTITY_READERS>",
            "<ENTITY_READERS><ENTITY_READER type=\"A\"><TABLE table=\"ITEM\"><ASSOCIATION entity=\"B\" preCondition=\""
                    + String.class.getName() + "\"/></TABLE></ENTITY_READER></ENTITY_READERS>",
            "<ENTITY_READERS><ENTITY_READER type=\"A\"><TABLE table=\"ITEM\"><ASSOCIATION entity=\"B\"><COLUMN/>"
                    + "</ASSOCIATION></TABLE></ENTITY_READER></ENTITY_READERS>",
            "not xml"};
        for (String config : wrong)
        {
            // The configuration text is the assertion message, so a failure shows which case was
            // accepted.
            assertThrows(config, ReplicationExportException.class, () -> readerCatalog(config));
        }
    }
}
