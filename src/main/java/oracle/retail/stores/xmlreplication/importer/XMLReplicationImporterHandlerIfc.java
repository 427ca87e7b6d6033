package oracle.retail.stores.xmlreplication.importer;

import java.sql.Connection;

/**
 * This interface specifies the programmatic contract of an XMLReplicationImporterHandler.
 */
public interface XMLReplicationImporterHandlerIfc
{
  /**
   * Returns the Connection value.
   *
   * @return the connection
   */
  Connection getConnection();
  
  /**
   * Sets the connection to use for this import.
   * 
   * @param conn the connection to set.
   */
  void setConnection(Connection conn);
  
  /**
   * Returns the value of the instance of the table persistance configuration
   * catalog being used by this import handler.
   * @return the instance of the table persistance configuration catalog being used.
   */
  TablePersistanceConfigurationCatalogIfc getConfigurationCatalog();
  
  /**
   * @param configurationCatalog the configuration catalog to set.
   */
  void setConfigurationCatalog(TablePersistanceConfigurationCatalogIfc configurationCatalog);
  
  /**
   * Returns the TableData instance held for the named table.
   * @param tableName the name of the table
   * @return the data instance for the specified table, or null if none exists.
   */
  TableDataIfc getTableData(String tableName);
  
  /**
   * Retrieves the count of transactions imported.
   * @return the count of transactions imported into the system.
   */
  int getTransactionCount();
  
  /**
   * Registers the table for which the persisted row of data should provide the
   * last id generated for calculating a party id.
   * @param tableName the name of the table that should be used to generate the ID
   */
  void registerCurrentPartyIDGenerator(String tableName);
  
  /**
   * Returns the table data populated with the last row of data for the table that is registered
   * to provide the source of the party id generator.
   * @return the Table data containing the last row of data.
   */
  TableDataIfc getCurrentPartyIDGenerator();  
  
  /**
   * Places data into the entity data holder.
   * 
   * @param key the key of the data
   * @param value the value held by the key
   */
  void putEntityDataHolderEntry(String key, Object value);
  
  /**
   * Retrieves data from the holder based on the key value
   * 
   * @param key the key of the data
   * @return the value of the data
   */
  Object getEntityDataHolderValue(String key);
  
  /**
   * Removes and returns the data of the entry from the holder based on the key
   * value.
   * 
   * @param key the key of the data
   * @return the value of the data
   */
  Object removeEntityDataHolderEntry(String key);  
}
