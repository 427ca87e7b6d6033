package oracle.retail.stores.xmlreplication.extractor;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.retail.stores.xmlreplication.ReplicationObjectFactoryContainer;
import oracle.retail.stores.xmlreplication.result.ColumnIfc;
import oracle.retail.stores.xmlreplication.result.EntityIfc;
import oracle.retail.stores.xmlreplication.result.RowIfc;
import oracle.retail.stores.xmlreplication.result.TableIfc;

import org.apache.log4j.Logger;

/**
 * This class defines the reading and result processing happening on tables
 * during a replication export.
 * 
 */

public class EntityTable implements EntityTableIfc
{

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = -3557554151340546587L;

    /**
     * Logger for used by class.
     */
    protected static final Logger logger = Logger
            .getLogger(EntityTable.class);

    /**
     * The name of the database table.
     */
    protected String tableName;

    /**
     * The logical name of the table. This value will often be the same as the
     * table name but may sometime be different if there is a reason to
     * distinguish two tables under the same name within the same extraction.
     */
    protected String logicName;

    /**
     * The name of the entity reader that contains the table definition.
     */
    protected String readerName;

    /**
     * Indicate if the data from this table will be exported or used only for
     * internal use.
     */
    protected boolean exported;

    /**
     * This is the pre condition process associated with the table. This will
     * perform required operation ahead of reading data from the table.
     */
    protected PreProcessIfc preProcess = null;

    /**
     * This list identify fields that should not be exported from the result
     * set. This enable to remove meaningless value that could mislead or
     * inflating the size of the XML file.
     */
    protected List<String> excludedColumns;

    /**
     * This is a list of zero or more associations attached to the table. If
     * there is no association, then all tables read will share the same
     * conditions (none). This could be an empty list but it will always be
     * present.
     */
    protected List<EntityAssociationIfc> associations;

    /**
     * Constructor for EntityTable.
     * 
     * @param table
     *            The name of the table containing the data related to the
     *            entity.
     * @param readerName
     *            The name of the entity reader that contains the table
     *            definition.
     */
    public EntityTable(String table, String readerName)
    {
        // The logical name defaults to the physical table name, so results and cached metadata are
        // keyed by the table name.
        this(table, table, readerName);
    }

    /**
     * Constructor for EntityTable.
     * 
     * @param table
     *            The name of the table containing the data related to the
     *            entity.
     * @param logicalName
     *            The logical name for the table. Basically, most of the time,
     *            the logical name will be the same a the actual table name.
     * @param readerName
     *            The name of the entity reader that contains the table
     *            definition.
     */
    public EntityTable(String table, String logicalName, String readerName)
    {
        // Tables built through this constructor are exported by default, matching the
        // configurator's default for a missing exportTable attribute.
        this(table, logicalName, readerName, true);
    }

    /**
     * Constructor for EntityTable.
     * 
     * @param table
     *            The name of the table containing the data related to the
     *            entity.
     * @param logicalName
     *            The logical name for the table. Basically, most of the time,
     *            the logical name will be the same a the actual table name.
     * @param readerName
     *            The name of the entity reader that contains the table
     *            definition.
     * @param export
     *            Indicate if the data obtained from the table must be exported
     *            in the result file or used only internally as in controlling
     *            associations on other table.
     */
    public EntityTable(String table, String logicalName, String readerName,
            boolean export)
    {
        super();

        tableName = table;
        logicName = logicalName;
        this.readerName = readerName;
        this.exported = export;
        // Both lists are created here and never replaced, so getters and readTable never see null.
        associations = new ArrayList<EntityAssociationIfc>();
        excludedColumns = new ArrayList<String>();

    }

    /**
     * This method will read the table in the database with the provided
     * criteria and add the result to the indicated result container. The
     * provided row associations on which this table must be linked will also be
     * used to match data and prepare the link fields on on the target fields.
     * 
     * @param criteria
     *            the entity export criteria containing the search field and
     *            their values.
     * @param connection
     *            database connection to use for executing the data selection
     *            query.
     * @param entResult
     *            the result container holding the collected data from executed
     *            queries.
     * @param tableMetadata
     *            the cached table metadata.
     * @throws ReplicationExportException
     *             if there was problem running the SQL query for the export.
     */
    public void readTable(EntitySearchIfc criteria, Connection connection,
            EntityIfc entResult, HashMap<String, ColumnIfc[]> tableMetadata)
            throws ReplicationExportException
    {
        // preProcess stays null until setPreProcessClass succeeds, so that call must come before
        // readTable.
        PreparedStatement statement = null;
        try {
            // Execute pre-processing on criteria to allow any form of
            // pre-processing on the field values.
            preProcess.preProcessCriteria(criteria, connection, this,
                    entResult, tableMetadata);

            // Built after pre-processing, so criteria changed by the pre-processor are reflected
            // in the SQL text.
            statement = buildStatement(criteria, connection);

            // Values are bound in the same iteration order that buildStatement used to append
            // placeholders. Each field adds exactly one '?', even with a database function, so
            // index N matches the Nth field, starting at 1.
            Iterator<EntitySearchFieldIfc> itrKeys = criteria.getSearchFields();
            EntitySearchFieldIfc field = null;
            Object parmValue = null;
            int parmIdx = 1;
            while (itrKeys.hasNext()) {
                field = itrKeys.next();
                parmValue = field.getFieldValue();
                statement.setObject(parmIdx, parmValue);
                parmIdx++;
            }

            ResultSet results = statement.executeQuery();

            // Lookup is by logical name, so two definitions sharing a logical name add rows to one
            // result table.
            TableIfc table = entResult.getTable(logicName);

            ColumnIfc[] fieldInfos = null;

            // Metadata is cached by logical name across tables. A later table with the same
            // logical name reuses it and skips reading its own result metadata.
            if (table == null) {
                // The first time the table is used, the metadata must be
                // extracted and cached. The cache will be created in any case.

                if (tableMetadata.containsKey(logicName)) {
                    // Result metadata is already cached.
                    fieldInfos = tableMetadata.get(logicName);
                } else {
                    // No metadata found. Extract it from the result set.
                    fieldInfos = extractResultMetaData(results);

                    // Save the metadata to make them available to other table
                    // based on this one.
                    tableMetadata.put(logicName, fieldInfos);
                }

                // The metadata is now available, either from the cache or read
                // from the result.
                table = ReplicationObjectFactoryContainer.getInstance()
                        .getExtractorObjectFactory().getTableInstance(
                                logicName, tableName, readerName, associations,
                                exported, fieldInfos);

                // Add the result table to the result set in order to make
                // further association usable.
                entResult.addTable(table);
            } else {
                // The existing column layout is reused, so this result set must have the same
                // columns in the same order.
                fieldInfos = table.getFieldInfos();

                // If the table was already created, this means that the same
                // table was linked to at least two other table which means
                // that the associations are embedded as child table and not as
                // linkage field.
                // The export flag of the existing table is updated with the
                // export flag of this table definition.
                table.setExported(exported);
            }

            // Transfer the result set content to the proper set of ColumnRow
            // objects and then add the content to the table.
            Collection<RowIfc> resultRows = transferToRows(fieldInfos, results);
            // Rows are added before associations run, so associated readers can already find this
            // table in entResult.
            table.addRows(resultRows);

            // Now, aftero reading the table, call on all associations to
            // perform the provided processing.
            for (EntityAssociationIfc association : associations) {
                // Each association receives only the rows from this read, not every row already
                // held by the table.
                association.readAssociation(resultRows, connection, entResult,
                        tableMetadata);
            }

        } catch (SQLException sqle) {
            // Only SQL errors are wrapped here. ReplicationExportException from the pre-processor,
            // metadata or associations passes through unchanged. The statement is closed in every
            // case.
            String message = "SQL error reading table " + tableName + ".";
            logger.error(message, sqle);
            throw new ReplicationExportException(message, sqle);
        } finally {
            // A close failure is only logged so that it never replaces an exception already in
            // flight. Closing the statement also closes its result set under JDBC rules.
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (Exception e) {
                // Handling error here to allow the original throw to be sent
                // out with its original exception.
                logger.error(e);
            }
        }
    }

    /**
     * The method transfers the data of the result to the row objects and to the
     * matches column and table objects. This method assume, if not done
     * otherwise, that the metadata where extracted and then create the proper
     * result objects and add the rows to those objects.
     * 
     * @param fieldInfos
     *            The metadata about the columns in the result set.
     * @param results
     *            The result set containing the query result rows.
     * @return The collection of ColumnRow objects representing the rows in the
     *         result set.
     * @throws ReplicationExportException
     *             if there was problem during the data transfer to the result
     *             object.
     */
    protected Collection<RowIfc> transferToRows(ColumnIfc[] fieldInfos,
            ResultSet results)
            throws ReplicationExportException
    {
        Collection<RowIfc> rows = null;

        try {
            rows = new ArrayList<RowIfc>();

            // At this point, the logical table already exist or the metadata
            // where read from the result set. We now have all the metadata for
            // the table already initialized.

            int fieldCount = fieldInfos.length;
            Object[] rowData = null;

            // Retrieve all the rows of data in the result set, transfer the
            // column data to build a row of columns and add the row to the
            // table.
            while (results.next()) {
                // A fresh array is created per row and sized to all columns, so indexes line up
                // with fieldInfos. Excluded columns stay null.
                rowData = new Object[fieldCount];

                // Transfer the column content to the row data.
                for (int idx = 0; idx < fieldCount; idx++) {
                    // JDBC column indexes start at 1, while fieldInfos starts at 0.
                    int colIdx = idx + 1;
                    if (fieldInfos[idx].isIncluded()) {
                        if (fieldInfos[idx].getType() == Types.BLOB) {
                            // BLOBs are fetched by column name rather than index. A NULL BLOB
                            // becomes an empty string, not null.
                            byte[] blobBytes = loadBlob(results,
                                    fieldInfos[idx].getColumnName());
                            // The bytes are decoded with the platform default charset.
                            String blobString = new String(blobBytes);
                            rowData[idx] = blobString;
                        } else if (fieldInfos[idx].getType() == Types.CLOB) {
                            Clob clob = results.getClob(colIdx);
                            // A NULL column value leaves the row data empty.
                            if (clob != null) {
                                // CLOB positions start at 1. The length is cast to int, so the
                                // whole value is read as one string.
                                rowData[idx] = clob
                                        .getSubString(1L, (int) (clob.length()));
                            }
                        } else if (fieldInfos[idx].getType() == Types.TIMESTAMP) {
                            rowData[idx] = results.getTimestamp(colIdx);
                        } else {
                            rowData[idx] = results.getObject(colIdx);
                        }
                    }
                }

                RowIfc row = ReplicationObjectFactoryContainer.getInstance()
                        .getExtractorObjectFactory().getRowInstance(fieldInfos,
                                rowData);

                rows.add(row);
            }
        } catch (SQLException sqle) {
            String message = "SQL error transfering the result set to a ColumnRow object for table "
                    + tableName + ".";
            logger.error(message, sqle);
            throw new ReplicationExportException(message, sqle);
        }

        return rows;
    }

    /**
     * Loads a blob into a byte array.
     * 
     * @param rs
     *            ResultSet containing blob column
     * @param blobColumn
     *            Column name of the blob column
     * @return the blob content, or an empty array if the blob is null
     * @throws SQLException
     */
    public byte[] loadBlob(ResultSet rs, String blobColumn) throws SQLException
    {

        Blob contentBlob = rs.getBlob(blobColumn);
        byte[] blobBytes = "".getBytes();

        if (contentBlob != null) {
            int length = (int) contentBlob.length();
            blobBytes = contentBlob.getBytes(1l, length);
        }

        return blobBytes;
    }

    /**
     * This method extract the metadata from the content of the provided result
     * set. The information extracted will be information that will be needed
     * for further manipulation in order to identify the columns that need to be
     * written into the data file.
     * 
     * @param result
     *            The query result to extract the metadata from.
     * @return An array of ColumnIfc objects.
     * @throws ReplicationExportException
     *             if there was problem during the data transfer to the result
     *             object.
     */
    protected ColumnIfc[] extractResultMetaData(ResultSet result)
            throws ReplicationExportException
    {
        ColumnIfc[] fieldInfos = null;

        try {
            ResultSetMetaData metaData = result.getMetaData();

            // Build the field info structure for this table. The content of
            // this object array will be copied in the table metadata's in its
            // initializer. The metadata is later used to transfer data for all
            // tables of that type.
            fieldInfos = new ColumnIfc[metaData.getColumnCount()];

            String fieldName = null;
            String sfieldType = null;
            int ifieldType;
            int colIdx = 1;

            for (int i = 0; i < fieldInfos.length; i++) {
                colIdx = i + 1;
                // Retrieve the column name.
                fieldName = metaData.getColumnName(colIdx);
                sfieldType = metaData.getColumnTypeName(colIdx);
                ifieldType = metaData.getColumnType(colIdx);

                // Instantiate the proper field information object based on the
                // current field information.
                fieldInfos[i] = ReplicationObjectFactoryContainer
                        .getInstance().getExtractorObjectFactory()
                        .getColumnInstance(colIdx, fieldName, sfieldType, ifieldType,
                                !isExcludedColumn(fieldName));
            }
        } catch (SQLException sqle) {
            String message = "SQL error reading the metadata from table "
                    + tableName + ".";
            logger.error(message, sqle);
            throw new ReplicationExportException(message, sqle);
        }

        return fieldInfos;
    }

    /**
     * This method will dynamically build the Prepared Statement to be used to
     * read data relevant to the extraction of the specific entity given the
     * initial entity ID provided. From that entity ID, the tables used for this
     * extraction, the joins and the way the data is splitted in various
     * potential target tables will be extracted and processed.
     * 
     * @param criteria
     *            The criteria data holder containing the initial content to be
     *            used for the extraction.
     * @param con
     *            The database connection to use to build the statement.
     * @return the created Prepared Statement instance.
     * @throws ReplicationExportException
     *             if there was an error executing the database operations
     *             required for the data extraction.
     */
    protected PreparedStatement buildStatement(EntitySearchIfc criteria,
            Connection con)
            throws ReplicationExportException
    {
        try {
            // SELECT * lets the database decide column order, and the cached metadata relies on
            // that order staying the same.
            StringBuilder qry = new StringBuilder("SELECT * FROM ");
            qry.append(tableName);

            Iterator<EntitySearchFieldIfc> itrKeys = criteria.getSearchFields();

            // Fields are cast to EntitySearchField, so any other EntitySearchFieldIfc
            // implementation fails here with ClassCastException.
            EntitySearchField field = null;
            // With no search fields there is no WHERE clause and the whole table is read.
            if (itrKeys.hasNext()) {
                qry.append(" WHERE ");

                while (itrKeys.hasNext()) {
                    field = (EntitySearchField) itrKeys.next();
                    // Field and function names go into the SQL text; only values are bound.
                    // Example: table T, field A with function F, then B gives "SELECT * FROM T
                    // WHERE A = F(?)  AND B = ? ".
                    qry.append(field.getFieldName());
                    if (field.getDbFunction() != null){
                        qry.append(" = " + field.getDbFunction() + "(?) ");
                    } else {
                        qry.append(" = ? ");
                    }
                   

                    if (itrKeys.hasNext()) {
                        qry.append(" AND ");
                    }
                }
            }

            return con.prepareStatement(qry.toString());
        } catch (SQLException sqle) {
            String message = "SQL error building the prepared statement for table "
                    + tableName + ".";
            logger.error(message, sqle);
            throw new ReplicationExportException(message, sqle);
        }

    }

    public void setPreProcessClass(String preProcessClass)
            throws ReplicationExportException
    {
        try {
            // The class must have a public no-argument constructor and implement PreProcessIfc. A
            // null name, a missing class or a wrong type is wrapped in ReplicationExportException.
            Class<?> processClass = Class.forName(preProcessClass);
            preProcess = (PreProcessIfc) processClass.newInstance();
        } catch (Exception e) {
            String message = "Error instantiating Pre-Condition Class class "
                    + preProcessClass + ".";
            logger.error(message, e);
            throw new ReplicationExportException(message, e);
        }
    }

    /**
     * Matching is only against the all-uppercase and all-lowercase forms of the name. An entry
     * stored in mixed case, such as "Item_Id", never matches, while "ITEM_ID" matches "item_id".
     */
    public boolean isExcludedColumn(String columnName)
    {
        boolean ret = false;
        String name = columnName.toUpperCase();
        if (excludedColumns.contains(name)) {
            ret = true;
        } else {
            // Same test with lowercase string for added security.
            name = columnName.toLowerCase();
            if (excludedColumns.contains(name)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns 1 when one of this table's associations names the other table's reader, otherwise 0;
     * it never returns a negative value.
     */
    public int compareTo(EntityTableIfc other)
    {
        String otherReader = other.getReaderName();

        if (otherReader != null) {
            for (EntityAssociationIfc association : getAssociations()) {
                String myReader = association.getReaderName();

                if (otherReader.equals(myReader)) {
                    return 1;
                }
            }
        }

        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append("EntityTable[tableName=");
        builder.append(tableName);
        builder.append(",readerName=");
        builder.append(readerName);
        builder.append(",exported=");
        builder.append(exported);
        builder.append("]");

        return builder.toString();
    }

    public void addAssociation(EntityAssociationIfc association)
    {
        associations.add(association);
    }

    /**
     * Stored exactly as given; see isExcludedColumn for the casing rule.
     */
    public void addExcludedColumn(String columnName)
    {
        excludedColumns.add(columnName);
    }

    /**
     * Returns the live list, so changes made through it affect exclusion.
     */
    public List<String> getExcludedColumns()
    {
        return excludedColumns;
    }

    public PreProcessIfc getPreProcess()
    {
        return preProcess;
    }

    public String getTableName()
    {
        return tableName;
    }

    public String getLogicName()
    {
        return logicName;
    }

    public String getReaderName()
    {
        return readerName;
    }

    /**
     * Returns the live list that readTable iterates.
     */
    public List<EntityAssociationIfc> getAssociations()
    {
        return associations;
    }

    public boolean isExported()
    {
        return exported;
    }

    /* (non-Javadoc)
     * @see oracle.retail.stores.xmlreplication.extractor.EntityTableIfc#setExported(boolean)
     */
    public void setExported(boolean exported)
    {
        this.exported = exported;
    }

}
