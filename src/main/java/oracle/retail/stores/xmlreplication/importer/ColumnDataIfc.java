package oracle.retail.stores.xmlreplication.importer;

/**
 * Contract for one column of an imported row. The ordinal is the fixed 1-based position in the
 * source row. The order is the 1-based bind position assigned each time an insert or update
 * statement is built. The data-set flag marks columns that carry a value for the current row.
 */
public interface ColumnDataIfc
{
    /**
     * Retrieves boolean set to true if data has been set; false otherwise.
     * 
     * @return dataSet
     */
    public boolean isDataSet();

    /**
     * Specifies the dataSet indicator flag
     * 
     * @param dataSet
     */
    public void setDataSet(boolean dataSet);

    /**
     * Retrieves column data.
     * 
     * @return columnData
     */
    public String getColumnData();

    /**
     * Specifies column data.
     * 
     * @param columnData
     */
    public void setColumnData(String columnData);

    /**
     * Retrieves column data formated appropriately for SQL.
     * 
     * @return quoted column data
     */
    public String getSQLColumnData();

    /**
     * Retrieves column Name.
     * 
     * @return columnName
     */
    public String getColumnName();

    /**
     * Specifies column name.
     * 
     * @param columnName
     */
    public void setColumnName(String columnName);

    /**
     * Retrieves column Type.
     * 
     * @return columnType
     */
    public int getColumnType();

    /**
     * Specifies column type.
     * 
     * @param columnType
     */
    public void setColumnType(int columnType);

    /**
     * Returns the index (1-based) of this column.
     * 
     * @return The index.
     */
    public int getColumnOrdinal();

    /**
     * Sets the index (1-based) of this column.
     * 
     * @param columnOrdinal The index.
     */
    public void setColumnOrdinal(int columnOrdinal);

    /**
     * Retrieves column order.
     * 
     * @return column order
     */
    public int getColumnOrder();

    /**
     * Specifies the column order.
     * 
     * @param columnOrder
     */
    public void setColumnOrder(int columnOrder);

    /**
     * Implementations return the multi-line text that TableData.toString appends for each column.
     */
    public String toString();
}
