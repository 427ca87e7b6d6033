package oracle.retail.stores.xmlreplication.importer;

import java.util.HashMap;
import java.util.Map;

/**
 * This class holds the persistence configurations of the tables, keyed by table name.
 */
public class TablePersistanceConfigurationCatalog implements TablePersistanceConfigurationCatalogIfc
{

    /**
     * The persistence configuration for each table name
     */
    protected Map<String, TablePersistanceConfigurationIfc> tableConfig;

    public TablePersistanceConfigurationCatalog()
    {
        // Keys are the exact table names, so lookups are case-sensitive.
        tableConfig = new HashMap<String, TablePersistanceConfigurationIfc>();
    }

    public void addTablePersistanceConfiguration(TablePersistanceConfigurationIfc config)
    {
        // A later configuration for the same table name replaces the earlier one.
        tableConfig.put(config.getTableName(), config);
    }

    public TablePersistanceConfigurationIfc getTablePersistanceConfiguration(String tableName)
    {
        // Returns null for a table name that was never added.
        return tableConfig.get(tableName);
    }
}
