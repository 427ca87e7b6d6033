package oracle.retail.stores.xmlreplication.importer;

/**
 * One row of a table being imported. Columns are registered once with addColumn, values are set
 * per row with updateColumnData, and persistRow writes them. For a supported table, persistRow
 * then clears every data-set flag. A non-null isNull stores SQL NULL whatever the data text holds.
 */
public interface TableDataIfc
{

    /**
     * Causes this table data object to save itself to the database available through the handler passed in.
     * 
     * @param handler Object that handles the data access for the replication importer
     * @throws ReplicationImportException
     */
    public void persistRow(XMLReplicationImporterHandlerIfc handler) throws ReplicationImportException;

    /**
     * Sets the column data for the column at the specified index.
     * 
     * @param columnOrdinal The index of the column.
     * @param data The data for the column.
     */
    public void updateColumnData(int columnOrdinal, String data, String isNull);

    /**
     * Retrieves all column values in this single string array
     * 
     * @return String set of data value for columns
     */
    public String[] getColumnValues();

    /**
     * Retrieves all column name in this single string array
     * 
     * @return String array of column names
     */
    public String[] getColumnNames();

    /**
     * Returns a string representation of this object.
     * 
     * @return String representation of object
     */
    public String toString();

    /**
     * Retrieves table name.
     * 
     * @return tableName
     */
    public String getTableName();

    /**
     * Returns the column data object for the column name passed in, or null if the column is not found.
     * 
     * @param columnName
     * @return column data object for specified name or NULL
     */
    public ColumnDataIfc getColumnData(String columnName);

    /**
     * Adds column to table list of columns for populating table
     * 
     * @param columnName
     * @param columnType
     * @param columnOrdinal
     */
    public void addColumn(String columnName, int columnType, int columnOrdinal);

    /**
     * Returns true if all table columns have been added
     * 
     * @return true or false depending on column load status
     */
    public boolean isColumnsSet();
}
