package oracle.retail.stores.xmlreplication;

import oracle.retail.stores.xmlreplication.importer.ColumnDataIfc;
import oracle.retail.stores.xmlreplication.importer.TableDataIfc;
import oracle.retail.stores.xmlreplication.importer.TablePersistanceConfigurationCatalogIfc;
import oracle.retail.stores.xmlreplication.importer.TablePersistanceConfigurationIfc;
import oracle.retail.stores.xmlreplication.importer.TablePersistanceConfiguratorIfc;

/**
 * Creates the objects the importer needs, so that a subclass can substitute its own types.
 * ImporterObjectFactory is the default implementation. The ReplicationObjectFactoryContainer holds
 * one instance, which stays null until setImporterObjectFactory is called.
 */
public interface ImporterObjectFactoryIfc
{
    /**
     * Create new TablePersistanceConfigurationCatalog instance.
     *
     * @return TablePersistanceConfigurationCatalogIfc implementation
     */
    TablePersistanceConfigurationCatalogIfc getTablePersistanceConfigurationCatalogInstance();

    /**
     * Create new TablePersistanceConfiguration instance.
     *
     * @param tableName
     * @return TablePersistanceConfigurationIfc implementation
     */
    TablePersistanceConfigurationIfc getTablePersistanceConfigurationInstance(String tableName);

    /**
     * Create new TablePersistanceConfigurator instance.
     *
     * @return TablePersistanceConfiguratorIfc implementation
     */
    TablePersistanceConfiguratorIfc getTablePersistanceConfiguratorInstance();

    /**
     * Create new TableData instance.
     *
     * @param name
     * @return TableDataIfc implementation
     */
    TableDataIfc getTableDataInstance(String name);

    /**
     * Create new TableData instance specifying number of columns.
     *
     * @param name
     * @param columnCount
     * @return TableDataIfc implementation
     */
    TableDataIfc getTableDataInstance(String name, int columnCount);

    /**
     * Create new ColumnData instance.
     *
     * @return ColumnDataIfc implementation
     */
    ColumnDataIfc getColumnDataInstance();

}
