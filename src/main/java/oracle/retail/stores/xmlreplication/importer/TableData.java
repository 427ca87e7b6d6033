package oracle.retail.stores.xmlreplication.importer;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import oracle.retail.stores.xmlreplication.ReplicationConstantsIfc;
import oracle.retail.stores.xmlreplication.ReplicationObjectFactoryContainer;

import org.apache.log4j.Logger;

/**
 * This class represents and contains the data for a single row of a database table.
 */
public class TableData implements ReplicationConstantsIfc, TableDataIfc
{

    protected static final Logger logger = Logger.getLogger(TableData.class);

    /**
     * The table's columns and data
     */
    protected Map<Integer, ColumnDataIfc> columns;

    /**
     * The table name of the table
     */
    protected String tableName;

    /**
     * Records that ordinal 1 has been seen once; a second ordinal 1 means the column list is
     * repeating for another row.
     */
    private boolean oneSet = false;

    /**
     * Once true, addColumn ignores further calls, so the column map keeps what the first pass
     * built.
     */
    protected boolean columnsSet = false;

    /**
     * SimpleDateFormat keeps parse state, so every use below synchronizes on the instance.
     */
    SimpleDateFormat longDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Constructs a table data object using the name specified.
     * 
     * @param name The name of the table.
     */
    public TableData(String name)
    {
        // 10 is only the initial map capacity; the map grows as columns are added.
        this(name, 10);
    }

    /**
     * Specifies the name of the table and the number of columns in the table.
     * 
     * @param name The name of the table
     * @param columnCount The number of columns
     */
    public TableData(String name, int columnCount)
    {
        tableName = name;
        columns = new HashMap<Integer, ColumnDataIfc>(columnCount);
    }

    /**
     * Adds the column name, column type and column index to the table.
     * 
     * @param columnName
     * @param columnType
     * @param columnOrdinal
     */
    public void addColumn(String columnName, int columnType, int columnOrdinal)
    {
        // Checked before oneSet is raised below, so the first ordinal-1 column is stored and only
        // a later one freezes the list. For ordinals 1,2,3,1 the first three are added and the
        // fourth sets columnsSet.
        if (oneSet && columnOrdinal == 1)
        {
            columnsSet = true;
        }

        if (!oneSet && columnOrdinal == 1)
        {
            oneSet = true;
        }

        if (!columnsSet)
        {
            ColumnDataIfc col = ReplicationObjectFactoryContainer.getInstance().getImporterObjectFactory()
                    .getColumnDataInstance();

            col.setColumnName(columnName);
            col.setColumnType(columnType);
            col.setColumnOrdinal(columnOrdinal);

            // Keyed by ordinal, so a repeated ordinal before the freeze replaces the earlier
            // column.
            columns.put(columnOrdinal, col);
        }
    }

    /**
     * Causes this table data object to save itself to the database available through the handler passed in.
     * 
     * @param handler Object that handles the data access for the replication importer
     * @throws ReplicationImportException
     */
    public void persistRow(XMLReplicationImporterHandlerIfc handler) throws ReplicationImportException
    {
        // The catalog lookup returns null for an unknown name, and config is used without a check.
        TablePersistanceConfigurationIfc config = handler.getConfigurationCatalog().getTablePersistanceConfiguration(
                tableName);

        // Unsupported tables are skipped without error, and their data-set flags are not cleared.
        if (config.isSupportedTable())
        {
            String sql = "";
            try
            {

                ReplicationAdditionalProcessIfc process = config.getAdditionalProcess();
                Connection connection = handler.getConnection();

                if (process != null)
                {
                    process.execute(handler, this);
                }

                // Codes: 0 insert, 1 update that must hit a row, 2 update else insert, 3 update
                // with failures only logged, 4 insert with SQL failures only logged. Any other
                // code writes nothing.
                switch (config.getPersistanceAction())
                {
                    // INSERT ONLY
                    case TablePersistanceConfiguration.INSERT:
                        sql = getInsertString(config);
                        addColumnDataAndPersistStatement(connection, sql, config);
                        break;
                    // UPDATE ONLY
                    case TablePersistanceConfiguration.UPDATE:
                        sql = getUpdateString(config);
                        // Zero rows updated means no row matched the key, which is an error for
                        // this action.
                        if (!addColumnDataAndPersistStatement(connection, sql, config))
                        {
                            throw new Exception("Replication update failed to find an existing record.");
                        }
                        break;
                    // UPDATE ELSE INSERT
                    case TablePersistanceConfiguration.INSERT_UPDATE:

                        sql = getUpdateString(config);
                        
                        // Zero rows updated falls through to an insert. The insert string is built
                        // again because getInsertString renumbers each column's bind order.
                        if (! addColumnDataAndPersistStatement(connection, sql, config))
                        {
                            sql = getInsertString(config);                            
                            addColumnDataAndPersistStatement(connection, sql, config);
                        }
                        break;
                    // UPDATE IF HAS CHANGED ELSE NOTHING
                    case UPDATE_REPORT_NO_ERROR:
                        // Any failure, not only SQL ones, is logged at info and the row is treated
                        // as done. Zero rows updated is also accepted.
                        try
                        {
                            sql = getUpdateString(config);

                            // Perform update operation

                            addColumnDataAndPersistStatement(connection, sql, config);
                        }
                        catch (Exception e)
                        {
                            String message = "Error performing non essential update to table " + tableName + ".";
                            logger.info(message, e);
                        }
                        break;
                    // INSERT IF DOESNT EXIST ELSE NOTHING
                    case INSERT_REPORT_NO_SQL_ERROR:
                        // Only SQLException is swallowed, read as the row already existing. Other
                        // failures reach the outer catch and abort the row.
                        try
                        {
                            sql = getInsertString(config);

                            addColumnDataAndPersistStatement(connection, sql, config);
                        }
                        catch (SQLException sqle)
                        {
                            String message = "Error inserting exsiting row to table " + tableName + ".";
                            logger.info(message);
                        }
                        break;
                }
            }
            catch (Exception e)
            {
                // sql holds the last statement tried, or "" if the failure came before any was
                // built.
                String SQL = "SQL = " + getRawSqlString(sql);
                String message = "Error persisting data to table " + tableName;

                logger.error(message + ".\n" + SQL, e);
                throw new ReplicationImportException(message + " where " + SQL, e);
            }
            finally
            {
                // need to reset all columns data set to false before next persist 
                for (ColumnDataIfc col : columns.values())
                {
                    // A row that fails is still cleared, so its values are not bound again
                    // alongside the next row's data.
                    col.setDataSet(false);
                }
            }
        }
    }

    /**
     * Parses sql and adds columns data then persists the statement defined by the sql.
     * 
     * @param connection
     * @param sql
     * @throws Exception
     */
    protected boolean addColumnDataAndPersistStatement(Connection connection, String sql,
            TablePersistanceConfigurationIfc config) throws Exception
    {
        // Binds every flagged, supported column at its columnOrder and executes. Returns false
        // when no row was affected. sql must come from the builder just run, so that each
        // columnOrder matches its placeholder.
        PreparedStatement statement = null;
        List<Clob> clobs = new ArrayList<Clob>();

        try
        {

            statement = connection.prepareStatement(sql);

            for (ColumnDataIfc col : columns.values())
            {

                if (col.isDataSet() && config.isColumnSupported(col.getColumnName()))
                {

                    // The literal text "null" binds as SQL NULL, matching
                    // ColumnData.getSQLColumnData.
                    if (col.getColumnData() == null || col.getColumnData().compareTo("null") == 0)
                    {
                        statement.setNull(col.getColumnOrder(), col.getColumnType());
                    }
                    else
                    {
                        if (col.getColumnType() == Types.NUMERIC || col.getColumnType() == Types.DECIMAL)
                        {
                            // The text must be a plain decimal such as 12.50; otherwise
                            // NumberFormatException propagates to the caller.
                            BigDecimal decimalValue = new BigDecimal(col.getColumnData());
                            statement.setBigDecimal(col.getColumnOrder(), decimalValue);
                        }
                        else if (col.getColumnType() == Types.BLOB)
                        {
                            // The bytes use the platform default charset, and the stream length is
                            // their count, not the text's.
                            byte[] bytes = col.getColumnData().getBytes();
                            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);

                            statement.setBinaryStream(col.getColumnOrder(), stream, bytes.length);
                        }
                        else if (col.getColumnType() == Types.CLOB)
                        {
                            // The Clob is created on the same connection that runs the statement,
                            // and freed once the statement is closed.
                            Clob clob = connection.createClob();
                            clobs.add(clob);
                            clob.setString(1, col.getColumnData());
                            statement.setClob(col.getColumnOrder(), clob);
                        }
                        else if (col.getColumnType() == Types.TIMESTAMP)
                        {
                            // Expects yyyy-MM-dd HH:mm:ss. parse ignores text after the seconds,
                            // so fractional seconds are dropped. A ParseException aborts the row.
                            synchronized(longDateFormat)
                            {
                                Date tempDate = longDateFormat.parse(col.getColumnData());
                                Timestamp tempTimeStamp = new Timestamp(tempDate.getTime());
                                statement.setTimestamp(col.getColumnOrder(), tempTimeStamp);
                            }
                        }
                        else if (col.getColumnType() == Types.DATE)
                        {
                            Date tempDate = null;
                            // A 10-character value is read as yyyy-MM-dd. Anything else must carry
                            // the time part too.
                            if (col.getColumnData().length() == 10)
                            {
                                synchronized(shortDateFormat)
                                    {
                                    tempDate = shortDateFormat.parse(col.getColumnData());
                                }
                            }
                            else
                            {
                                synchronized(longDateFormat)
                                    {
                                    tempDate = longDateFormat.parse(col.getColumnData());
                                }
                            }

                            java.sql.Date tempSQLDate = new java.sql.Date(tempDate.getTime());
                            statement.setDate(col.getColumnOrder(), tempSQLDate);
                        }
                        else if (col.getColumnType() == Types.TIME)
                        {
                            // An 8-character value is read as HH:mm:ss, as the extractor writes a
                            // TIME. Anything else must be full date-time text.
                            synchronized(longDateFormat)
                            {
                                Date tempDate = col.getColumnData().length() == 8 ? Time.valueOf(col.getColumnData())
                                        : longDateFormat.parse(col.getColumnData());
                                Time tempSQLTime = new Time(tempDate.getTime());
                                statement.setTime(col.getColumnOrder(), tempSQLTime);
                            }
                        }
                        else
                        {
                            // Other types hand the text to the driver for conversion to the target
                            // type.
                            statement.setObject(col.getColumnOrder(), col.getColumnData(), col.getColumnType());
                        }
                    }
                }
            }

            logger.debug("PersistingRow to table: " + tableName);

            // Zero rows is returned as false, so each caller decides whether to fail, insert or
            // ignore.
            int count = statement.executeUpdate();
            boolean success = true;
            if (count == 0)
            {
                success = false;
            }
            return success;
        }
        catch (Exception e)
        {
            // Rethrown unchanged; the finally below still closes the statement.
            throw e;
        }
        finally
        {
            // Close and free failures are ignored so they do not replace the result or the original
            // exception.
            try
            {
                if (statement != null)
                {
                    statement.close();
                }
                statement = null;
                for (Clob clob : clobs)
                {
                    clob.free();
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Produces an insert string using the configuration catalog.
     * 
     * @param config
     * @return
     */
    protected String getInsertString(TablePersistanceConfigurationIfc config)
    {
        // Numbers bind positions 1..n in map iteration order, skipping unset and unsupported
        // columns. With A, B, C set and B unsupported: INSERT into T (A ,C) values (?, ?), with
        // A=1 and C=2.
        boolean firstColumnAdded = false;

        StringBuilder prepColumns = new StringBuilder(250).append("(");
        StringBuilder prepPlaces = new StringBuilder(250).append("(");

        // iterate through each column data
        int columnIndex = 0;
        for (ColumnDataIfc col : columns.values())
        {
            if (col.isDataSet())
            {
                if (config.isColumnSupported(col.getColumnName()))
                {
                    columnIndex++;
                    col.setColumnOrder(columnIndex);

                    if (firstColumnAdded)
                    {
                        prepColumns.append(" ,").append(col.getColumnName());
                        prepPlaces.append(", ?");
                    }
                    else
                    {
                        prepColumns.append(col.getColumnName());
                        prepPlaces.append("?");
                        firstColumnAdded = true;
                    }
                }
            }
        }

        StringBuilder sql = new StringBuilder(1000);
        sql.append("INSERT into ").append(tableName).append(" ").append(prepColumns).append(")").append(" values ")
                .append(prepPlaces).append(")");

        return sql.toString();
    }

    /**
     * Produce an update string using the configuration catalog.
     * 
     * @param config
     * @return
     */
    protected String getUpdateString(TablePersistanceConfigurationIfc config)
    {
        // SET columns are numbered first, then WHERE key columns. Data D1, D2 and key K give
        // UPDATE T SET D1 = ?, D2 = ? WHERE K = ?, with orders 1, 2, 3. Only flagged key columns
        // enter the WHERE.
        StringBuilder sql = new StringBuilder(1000);
        sql.append("UPDATE ").append(tableName).append(" SET ");

        List<ColumnDataIfc> dataColumns = new ArrayList<ColumnDataIfc>(columns.size());
        List<ColumnDataIfc> keyColumns = new ArrayList<ColumnDataIfc>(columns.size());

        int columnIndex = 0;
        ColumnDataIfc field;
        for (ColumnDataIfc col : columns.values())
        {
            if (col.isDataSet())
            {
                // Key columns never go into SET, so an update cannot change the key.
                if (config.isPrimaryKeyColumn(col.getColumnName()))
                {
                    keyColumns.add(col);
                }
                else 
                {
                    if (col.isDataSet() && config.isColumnSupported(col.getColumnName()))
                    {
                        dataColumns.add(col);                    
                    }
                }
            }
        }

        boolean columnAdded = false;
        for (int i = 0; i < dataColumns.size(); i++)
        {
            field = dataColumns.get(i);
            columnIndex++;
            field.setColumnOrder(columnIndex);

            if (columnAdded)
            {
                sql.append(", ");
            }

            sql.append(field.getColumnName()).append(" = ?");

            columnAdded = true;
        }

        sql.append(" WHERE ");
        int lastIndex = keyColumns.size() - 1;
        for (int i = 0; i < keyColumns.size(); i++)
        {
            field = keyColumns.get(i);
            columnIndex++;
            field.setColumnOrder(columnIndex);
            sql.append(field.getColumnName()).append(" = ?");
            if (i != lastIndex)
            {
                sql.append(" AND ");
            }
        }

        return sql.toString();
    }

    /**
     * Sets the column data for the column at the specified index.
     * 
     * @param columnOrdinal The index of the column.
     * @param data The data for the column.
     */
    public void updateColumnData(int columnOrdinal, String data, String isNull)
    {
        // columnOrdinal must have been registered through addColumn. Any non-null isNull, whatever
        // its text, stores null.
        ColumnDataIfc col = columns.get(columnOrdinal);

        if (isNull != null)
        {
            col.setColumnData(null);
        }
        else
        {
            col.setColumnData(data);
        }

        col.setDataSet(true);
    }

    /**
     * Retrieves all column values in this single string array
     * 
     * @return String set of data value for columns
     */
    public String[] getColumnValues()
    {
        // Ordinals must run 1..size with no gap; slot i holds ordinal i+1.
        String[] colValue = new String[columns.size()];

        for (int i = columns.size() - 1; i >= 0; i--)
        {
            // columns are keyed by their 1-based ordinal
            ColumnDataIfc col = columns.get(i + 1);

            colValue[i] = col.getColumnData();
        }
        return colValue;
    }

    /**
     * Retrieves all column name in this single string array
     * 
     * @return String array of column names
     */
    public String[] getColumnNames()
    {
        String[] colName = new String[columns.size()];

        // Same ordinal rule as getColumnValues.
        for (int i = columns.size() - 1; i >= 0; i--)
        {
            // columns are keyed by their 1-based ordinal
            ColumnDataIfc col = columns.get(i + 1);

            colName[i] = col.getColumnName();
        }
        return colName;
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return String representation of object
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("\nTable Name = " + tableName);

        for (ColumnDataIfc col : columns.values())
        {
            sb.append(col);
        }

        return sb.toString();
    }

    /**
     * Returns a SQL string with data supplied (instead of question marks).
     * 
     * @param statementSQL
     * @return nice and neat SQL string
     */
    protected String getRawSqlString(String statementSQL)
    {
        // Splits the SQL on '?' and puts each column's SQL text where its placeholder was, by
        // columnOrder. Any failure, such as an empty string, returns the SQL unchanged.
        StringBuilder raw = new StringBuilder(1000);
        try
        {
            StringTokenizer st = new StringTokenizer(statementSQL, "?");
            raw.append(st.nextToken());

            List<ColumnDataIfc> columnsWithData = new ArrayList<ColumnDataIfc>(columns.size());
            // Load only those columns that have data
            for (ColumnDataIfc col : columns.values())
            {
                if (col.isDataSet())
                {
                    columnsWithData.add(col);
                }
            }

            String data;
            int index;
            String[] columnsInOrder = new String[columnsWithData.size()];
            for (int i = 0; i < columnsWithData.size(); i++)
            {
                ColumnDataIfc col = columnsWithData.get(i);
                data = col.getSQLColumnData();
                // columnOrder is 1-based, so subtract one for the array slot.
                index = col.getColumnOrder() - 1;
                columnsInOrder[index] = data;
            }


            // Each value is followed by the next text piece. Pieces "...values (", ", ", ")" with
            // values 'a' and 5 give "...values ('a', 5)".
            for (int i = 0; i < columnsInOrder.length; i++)
            {
                raw.append(columnsInOrder[i]);
                if (st.hasMoreElements())
                {
                    raw.append(st.nextToken());
                }
            }
        }
        catch (Throwable t)
        {
            raw.setLength(0);
            raw.append(statementSQL);
        }

        return raw.toString();
    }

    /**
     * Retrieves table name.
     * 
     * @return tableName
     */
    public String getTableName()
    {
        return tableName;
    }

    /**
     * Matches the name ignoring case and returns the first hit, or null.
     */
    public ColumnDataIfc getColumnData(String columnName)
    {
        for (ColumnDataIfc col : columns.values())
        {
            if (col.getColumnName().equalsIgnoreCase(columnName))
            {
                return col;
            }
        }

        return null;
    }

    public boolean isColumnsSet()
    {
        return columnsSet;
    }
}
