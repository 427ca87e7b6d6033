package oracle.retail.stores.xmlreplication.extractor;

import java.io.Serializable;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;

import oracle.retail.stores.xmlreplication.result.ColumnIfc;
import oracle.retail.stores.xmlreplication.result.EntityIfc;

/**
 * This is the table object definition for an entity. It contains the table
 * name, the reader name(Join) and the association to other tables if
 * applicable.
 * 
 */
public interface EntityTableIfc extends Serializable, Comparable<EntityTableIfc>
{

    /**
     * This method permit to associate other relationship to that table. This
     * association are maintained in the order in which they are found during
     * configuration.
     * 
     * @param association
     *            the EntityAssociation between this table an it's child for
     *            inclusion.
     */
    public abstract void addAssociation(EntityAssociationIfc association);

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
    public abstract void readTable(EntitySearchIfc criteria,
            Connection connection, EntityIfc entResult,
            HashMap<String, ColumnIfc[]> tableMetadata)
            throws ReplicationExportException;

    /**
     * This method permit to indicate the class that will be called to
     * pre-process the criteria before data is read from the table.
     * 
     * @param preConditionClass
     *            The name of the class to instantiate for the table pre-process
     *            operations.
     * @throws ReplicationExportException
     *             if there was an error instantiating the class.
     */
    public void setPreProcessClass(String preConditionClass)
            throws ReplicationExportException;

    /**
     * This method returns the table pre-process.
     * 
     * @return A class implementing the PreProcessIfc interface containing the
     *         table pre-process.
     */
    public PreProcessIfc getPreProcess();

    /**
     * This method adds a column of the table to the list of column that must
     * not be exported for the entity.
     * 
     * @param columnName
     *            the column name to not export.
     */
    public void addExcludedColumn(String columnName);

    /**
     * This method indicate if the provided column name must be excluded in the
     * export result.
     * 
     * @param columnName
     *            The column name to search for in the excluded column list.
     * @return true if the column is excluded, false otherwise.
     */
    public boolean isExcludedColumn(String columnName);

    /**
     * Returns the excludedColumns value.
     * 
     * @return The excludedColumns value.
     */
    public List<String> getExcludedColumns();

    /**
     * Returns the tableName value.
     * 
     * @return The tableName value.
     */
    public String getTableName();

    /**
     * Returns the logicName value.
     * 
     * @return The logicName value.
     */
    public String getLogicName();

    /**
     * Returns the readerName value.
     * 
     * @return The readerName value.
     */
    public String getReaderName();

    /**
     * Returns the associations value.
     * 
     * @return The associations value.
     */
    public List<EntityAssociationIfc> getAssociations();

    /**
     * Sets the exported value.
     * 
     * @param exported The exported value to set
     */
    public void setExported(boolean exported);

    
    /**
     * Returns the exported value.
     * 
     * @return The exported value.
     */
    public boolean isExported();

}
