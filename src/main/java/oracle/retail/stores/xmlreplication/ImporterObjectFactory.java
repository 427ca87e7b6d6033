/*
 * Supplies the importer's table-persistence configuration objects and the TableData and ColumnData
 * holders through ImporterObjectFactoryIfc, creating a new instance with new on every call and
 * keeping no state of its own; an instance can be installed in ReplicationObjectFactoryContainer
 * with setImporterObjectFactory so other code reaches these classes only through their interfaces.
 */
package oracle.retail.stores.xmlreplication;

import oracle.retail.stores.xmlreplication.importer.ColumnData;
import oracle.retail.stores.xmlreplication.importer.ColumnDataIfc;
import oracle.retail.stores.xmlreplication.importer.TableData;
import oracle.retail.stores.xmlreplication.importer.TableDataIfc;
import oracle.retail.stores.xmlreplication.importer.TablePersistanceConfiguration;
import oracle.retail.stores.xmlreplication.importer.TablePersistanceConfigurationCatalog;
import oracle.retail.stores.xmlreplication.importer.TablePersistanceConfigurationCatalogIfc;
import oracle.retail.stores.xmlreplication.importer.TablePersistanceConfigurationIfc;
import oracle.retail.stores.xmlreplication.importer.TablePersistanceConfigurator;
import oracle.retail.stores.xmlreplication.importer.TablePersistanceConfiguratorIfc;

/**
 * Default factory for importer objects.
 */
public class ImporterObjectFactory implements ImporterObjectFactoryIfc
{
    /**
     * {@inheritDoc}
     */
    public TablePersistanceConfigurationCatalogIfc getTablePersistanceConfigurationCatalogInstance()
    {
        return new TablePersistanceConfigurationCatalog();
    }

    /**
     * {@inheritDoc}
     */
    public TablePersistanceConfigurationIfc getTablePersistanceConfigurationInstance(
            String tableName)
    {
        // The table name is passed unchanged, and each call returns a separate configuration, even
        // for a name that was used before.
        return new TablePersistanceConfiguration(tableName);
    }

    /**
     * {@inheritDoc}
     */
    public TablePersistanceConfiguratorIfc getTablePersistanceConfiguratorInstance()
    {
        return new TablePersistanceConfigurator();
    }

    /**
     * {@inheritDoc}
     */
    public TableDataIfc getTableDataInstance(String name)
    {
        return new TableData(name);
    }

    /**
     * {@inheritDoc}
     */
    public TableDataIfc getTableDataInstance(String name, int columnCount)
    {
        // Passes columnCount to TableData unchanged, with no check here for zero or negative
        // values; the one-argument overload leaves the count to TableData.
        return new TableData(name, columnCount);
    }

    /**
     * {@inheritDoc}
     */
    public ColumnDataIfc getColumnDataInstance()
    {
        return new ColumnData();
    }

}
