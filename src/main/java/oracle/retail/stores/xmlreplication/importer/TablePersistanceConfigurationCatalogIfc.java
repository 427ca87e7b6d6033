package oracle.retail.stores.xmlreplication.importer;

/**
 * Interface to the catalog that holds the configuration for importing the rows of each table.
 * 
 */
public interface TablePersistanceConfigurationCatalogIfc
{

    public void addTablePersistanceConfiguration(TablePersistanceConfigurationIfc config);

    /**
     * TableData.persistRow uses the result without a null check, so every imported table needs an
     * entry.
     */
    public TablePersistanceConfigurationIfc getTablePersistanceConfiguration(String tableName);
}
