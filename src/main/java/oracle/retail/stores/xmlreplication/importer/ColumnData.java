package oracle.retail.stores.xmlreplication.importer;

import java.sql.Types;

/**
 * Holds one column of an imported row: its name, JDBC type, 1-based ordinal and text value.
 * columnOrdinal is the column's fixed position in the source row. columnOrder is the bind position
 * in the statement last built for this row, so the two differ whenever columns are skipped or
 * moved.
 */
public class ColumnData implements ColumnDataIfc
{

    /**
     * column name
     */
    protected String columnName = null;

    /**
     * The data of the column.
     */
    protected String columnData = null;

    /**
     * The ordinal of the column. Columns are indexed starting at 1.
     */
    protected int columnOrdinal = 0;

    /**
     * The type of the column.
     */
    protected int columnType = 0;

    /**
     * Flag indicating if the column has been set with data
     */
    protected boolean dataSet = false;

    /**
     * The order of the column
     */
    protected int columnOrder = 0;

    /**
     * Retrieves column order.
     * 
     * @return column order
     */
    public int getColumnOrder()
    {
        return columnOrder;
    }

    /**
     * Specifies the column order.
     * 
     * @param columnOrder
     */
    public void setColumnOrder(int columnOrder)
    {
        this.columnOrder = columnOrder;
    }

    /**
     * Retrieves boolean set to true if data has been set; false otherwise.
     * 
     * @return dataSet
     */
    public boolean isDataSet()
    {
        return dataSet;
    }

    /**
     * Specifies the dataSet indicator flag
     * 
     * @param dataSet
     */
    public void setDataSet(boolean dataSet)
    {
        this.dataSet = dataSet;
    }

    /**
     * Retrieves column data.
     * 
     * @return columnData
     */
    public String getColumnData()
    {
        return columnData;
    }

    /**
     * Specifies column data.
     * 
     * @param columnData
     */
    public void setColumnData(String columnData)
    {
        this.columnData = columnData;
    }

    /**
     * Retrieves column data formated appropriately for SQL.
     * 
     * @return quoted column data
     */
    public String getSQLColumnData()
    {
        // Renders the value as SQL text. The literal text "null" is treated like a null value and
        // left unquoted. Quotes are added only for character, date/time and LOB types, so VARCHAR
        // abc becomes 'abc' and O'Brien becomes 'O''Brien', while NUMERIC 12.5 stays 12.5.
        String ret = columnData;

        // A Java null renders as the SQL keyword null.
        if (columnData == null)
        {
            ret = "null";
        }
        else
        {
            if (!columnData.equals("null"))
            {
                if (columnType == Types.VARCHAR || columnType == Types.CHAR || columnType == Types.LONGVARCHAR
                        || columnType == Types.TIME || columnType == Types.DATE || columnType == Types.TIMESTAMP
                        || columnType == Types.CLOB || columnType == Types.BLOB)
                {
                    ret = "'" + ret.replace("'", "''") + "'";
                }
            }
        }
        return ret;
    }

    /**
     * Retrieves column Name.
     * 
     * @return columnName
     */
    public String getColumnName()
    {
        return columnName;
    }

    /**
     * Specifies column name.
     * 
     * @param columnName
     */
    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    /**
     * Retrieves column Type.
     * 
     * @return columnType
     */
    public int getColumnType()
    {
        return columnType;
    }

    /**
     * Specifies column type.
     * 
     * @param columnType
     */
    public void setColumnType(int columnType)
    {
        this.columnType = columnType;
    }

    /**
     * Returns the index (1-based) of this column.
     * 
     * @return The index.
     */
    public int getColumnOrdinal()
    {
        return columnOrdinal;
    }

    /**
     * Sets the index (1-based) of this column.
     * 
     * @param columnOrdinal The index.
     */
    public void setColumnOrdinal(int columnOrdinal)
    {
        this.columnOrdinal = columnOrdinal;
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return String representation of object
     */
    public String toString()
    {
        // Each field starts on a new line, so a table's toString shows one block per column.
        StringBuffer sb = new StringBuffer();
        sb.append("\nColumn Name = " + columnName);
        sb.append("\nColumn Type = " + columnType);
        sb.append("\nColumn Data = " + columnData);
        sb.append("\nColumn index = " + columnOrdinal);
        return sb.toString();
    }
}
