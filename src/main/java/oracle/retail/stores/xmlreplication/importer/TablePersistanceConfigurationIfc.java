/*
 * Per-table import settings read by TableData.persistRow: whether rows are imported, the insert or
 * update action, an optional process run first, key columns for the UPDATE WHERE clause, and
 * columns to skip.
 */
package oracle.retail.stores.xmlreplication.importer;

/**
 * Interface to the class that holds the necessary configuration for importing a table row.
 * 
 */
public interface TablePersistanceConfigurationIfc
{

    public void setAdditionalProcessClass(String className) throws ReplicationImportException;

    /**
     * In TablePersistanceConfiguration, text not found in PERSISTANCE_ACTIONS leaves the current
     * action unchanged.
     */
    public void setPersistanceActionString(String persistanceAction);

    public ReplicationAdditionalProcessIfc getAdditionalProcess();

    public void setAdditionalProcess(ReplicationAdditionalProcessIfc additionalProcess);

    public int getPersistanceAction();

    public void setPersistanceAction(int persistanceAction);

    public String getTableName();

    public boolean isPrimaryKeyColumn(String columnName);

    public void addPrimaryKeyColumn(String columnName);

    public boolean isColumnSupported(String columnName);

    public void addNotSupportedColumn(String columnName);

    public boolean isSupportedTable();

    public void setSupportedTable(String supportedTable);
}
