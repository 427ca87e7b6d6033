/*
 * Tests for building a writer catalog from XML text. A generated configuration with one table per
 * action name checks the action codes, and table K checks key columns, unsupported columns,
 * supportedTable and the additional process. Malformed configurations must throw
 * ReplicationImportException.
 */
package oracle.retail.stores.xmlreplication.importer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import oracle.retail.stores.xmlreplication.ReplicationTestSupport;

import org.junit.Test;

/**
 * Writer configuration: TablePersistanceConfigurator.configureWriterCatalog.
 */
public class TablePersistanceConfiguratorTest extends ReplicationTestSupport
{
    /**
     * Action names map to their codes, an absent one to Insert; key and not-supported columns,
     * supportedTable and additionalProcess are read as configured.
     *
     * @throws Exception on failure
     */
    @Test
    public void configuresTables() throws Exception
    {
        // The last, empty name gives persistanceAction="" on T5, which the test expects to map to
        // code 0, the same as Insert.
        String[] actions = {"Insert", "Update", "UpdateInsert", "UpdateReportNoError", "InsertReportNoSqlError", ""};
        StringBuilder xml = new StringBuilder("<TABLE_WRITERS><COMMENT>tables</COMMENT>");
        for (int i = 0; i < actions.length; i++)
        {
            // For example, i = 1 appends <TABLE tableName="T1" persistanceAction="Update"/>.
            xml.append("<TABLE tableName=\"T").append(i).append("\" persistanceAction=\"").append(actions[i]).append("\"/>");
        }
        // The additional process names a class from XMLReplicationImporterHandlerTest, and the
        // configurator is expected to create an instance of it.
        xml.append("<TABLE tableName=\"K\" supportedTable=\"false\" additionalProcess=\"")
                .append(XMLReplicationImporterHandlerTest.UpperCaseName.class.getName()).append("\">")
                .append("<PRIMARY_KEY_COLUMN columnName=\"ID\"/><NOT_SUPPORTED_COLUMN columnName=\"NOTE\"/></TABLE>")
                .append("</TABLE_WRITERS>");
        TablePersistanceConfigurationCatalogIfc catalog = writerCatalog(xml.toString());

        int[] codes = new int[actions.length];
        for (int i = 0; i < actions.length; i++)
        {
            codes[i] = catalog.getTablePersistanceConfiguration("T" + i).getPersistanceAction();
        }
        // The codes follow the order of the action names, 0 to 4, with the empty name falling back
        // to 0.
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 0}, codes);
        TablePersistanceConfigurationIfc k = catalog.getTablePersistanceConfiguration("K");
        // The columns are configured in upper case but queried in both cases, so lookups are
        // expected to ignore case.
        assertTrue(k.isPrimaryKeyColumn("id"));
        assertFalse(k.isPrimaryKeyColumn("NOTE"));
        assertFalse(k.isColumnSupported("note"));
        assertTrue(k.isColumnSupported("ID"));
        assertFalse(k.isSupportedTable());
        assertTrue(k.getAdditionalProcess() instanceof XMLReplicationImporterHandlerTest.UpperCaseName);
        // T0 has no supportedTable attribute and is expected to be supported by default, unlike K.
        assertTrue(catalog.getTablePersistanceConfiguration("T0").isSupportedTable());
    }

    /**
     * A tag other than TABLE or COMMENT, a wrong root, an additional process that can't be made
     * or text that isn't XML fails the whole configuration.
     */
    @Test
    public void rejectsWrongTagsAndClasses()
    {
        // The cases are an unknown WRITER tag, TABLE used as the root, an additional process class
        // that does not exist, and text that is not XML.
        String[] wrong = {
            "<TABLE_WRITERS><WRITER tableName=\"T\"/></TABLE_WRITERS>",
            "<TABLE tableName=\"T\"/>",
            "<TABLE_WRITERS><TABLE tableName=\"T\" additionalProcess=\"no.such.Process\"/></TABLE_WRITERS>",
            "not xml"};
        for (String config : wrong)
        {
            assertThrows(config, ReplicationImportException.class, () -> writerCatalog(config));
        }
    }
}
