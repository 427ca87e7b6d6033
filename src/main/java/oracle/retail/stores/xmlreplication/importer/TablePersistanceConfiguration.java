package oracle.retail.stores.xmlreplication.importer;

import java.util.ArrayList;
import java.util.List;

import oracle.retail.stores.xmlreplication.ReplicationConstantsIfc;

import org.apache.log4j.Logger;

/**
 * This class holds the persistence configuration for a single table.
 * <P>
 * This configuration tells what process to run to import the data for the table row. It also holds the primary key
 * columns and a listing of those columns that are not supported for import.
 * 
 */
public class TablePersistanceConfiguration implements TablePersistanceConfigurationIfc, ReplicationConstantsIfc
{

    protected static final Logger logger = Logger.getLogger(TablePersistanceConfiguration.class);

    /**
     * Action codes are indexes into PERSISTANCE_ACTIONS and are the values TableData.persistRow
     * switches on: 0 insert, 1 update, 2 update else insert, 3 update with failures only logged, 4
     * insert with SQL failures only logged.
     */
    public static final int INSERT = 0;

    public static final int UPDATE = 1;

    public static final int INSERT_UPDATE = 2;
    
     /**
     * The table name of the table
     */
    protected String tableName;

    /**
     * The persistance action of the table
     */
    protected int persistanceAction = INSERT;

    /**
     * The additional process to be run on the table
     */
    protected ReplicationAdditionalProcessIfc additionalProcess = null;

    /**
     * The list of primary keys for the table
     */
    protected List<String> primaryKeyColumns;

    /**
     * The list of columns not supported in the database design
     */
    protected List<String> notSupportedColumns;

    /**
     * true if table is allowed replication (is writeable table); false otherwise
     */
    protected boolean supportedTable = true;

    /**
     * Constructor for a table persistence configuration.
     * 
     * @param name The name of the table.
     */
    public TablePersistanceConfiguration(String name)
    {
        // Empty lists mean no key columns and every column supported.
        tableName = name;
        primaryKeyColumns = new ArrayList<String>();
        notSupportedColumns = new ArrayList<String>();
    }

    /**
     * Constructs the object of the class name supplied.
     * 
     * @param className The name of the class.
     * @throws ReplicationImportException
     */
    public void setAdditionalProcessClass(String className) throws ReplicationImportException
    {
        try
        {

            // The named class needs a public no-argument constructor and must implement
            // ReplicationAdditionalProcessIfc. A missing class, failed construction or wrong type
            // is wrapped in ReplicationImportException.
            Class<?> processClass = Class.forName(className);
            additionalProcess = (ReplicationAdditionalProcessIfc)processClass.newInstance();
        }
        catch (Exception e)
        {
            String message = new StringBuffer("Error instantiating AdditionalProcess class ").append(className)
                    .append('.').toString();

            logger.error(message, e);
            throw new ReplicationImportException(message, e);
        }
    }

    /**
     * Specifies what type of persistance action to take place performed by importer for this table based on the
     * persistanceAction txt string.
     * 
     * @param persistanceAction
     */
    public void setPersistanceActionString(String persistanceAction)
    {
        // The match is exact and case-sensitive. No match leaves the current action unchanged; if
        // names repeat, the last match wins.
        for (int i = 0; i < PERSISTANCE_ACTIONS.length; i++)
        {
            if (PERSISTANCE_ACTIONS[i].equals(persistanceAction))
            {
                this.persistanceAction = i;
            }
        }
    }

    /**
     * Retrieves the additional process for handling import.
     * 
     * @return additionalProcess
     */
    public ReplicationAdditionalProcessIfc getAdditionalProcess()
    {
        return additionalProcess;
    }

    /**
     * Specifies the additional process for handling import.
     * 
     * @param additionalProcess
     */
    public void setAdditionalProcess(ReplicationAdditionalProcessIfc additionalProcess)
    {
        this.additionalProcess = additionalProcess;
    }

    /**
     * Retrieves persistence action type.
     * 
     * @return persistanceAction
     */
    public int getPersistanceAction()
    {
        return persistanceAction;
    }

    /**
     * Specifies the persistance action assigned to handle replication import.
     * 
     * @param persistanceAction
     */
    public void setPersistanceAction(int persistanceAction)
    {
        this.persistanceAction = persistanceAction;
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
     * Checks to see if column name is part of primary key.
     * 
     * @param columnName
     * @return boolean true if the column name is in the primary key list; false otherwise
     */
    public boolean isPrimaryKeyColumn(String columnName)
    {
        boolean isPrimary = false;

        // The name is compared ignoring case. Setting i to the size ends the loop after the first
        // match.
        for (int i = 0; i < primaryKeyColumns.size(); i++)
        {
            String key = primaryKeyColumns.get(i);

            if (key.equalsIgnoreCase(columnName))
            {
                isPrimary = true;
                i = primaryKeyColumns.size();
            }
        }
        return isPrimary;
    }

    /**
     * Checks to see if column is not part of the not supported column list; 
     *
     * @param columnName
     * @return boolean false if the column name is in the not supported list; true otherwise
     */
    public boolean isColumnSupported(String columnName)
    {
        // Defaults to true, so an empty list supports every column; the name is compared ignoring
        // case.
        boolean isSupported = true;

        for (int i = 0; i < notSupportedColumns.size(); i++)
        {
            String key = notSupportedColumns.get(i);

            if (key.equalsIgnoreCase(columnName))
            {
                isSupported = false;
                i = notSupportedColumns.size();
            }
        }
        return isSupported;
    }

    /**
     * Adds column name to the list of primary key columns
     * 
     * @param columnName
     */
    public void addPrimaryKeyColumn(String columnName)
    {
        // Duplicates are not checked; they only repeat a match.
        primaryKeyColumns.add(columnName);
    }

    /**
     * Adds columnName to the list of columns not supported for replication
     * 
     * @param columnName
     */
    public void addNotSupportedColumn(String columnName)
    {
        notSupportedColumns.add(columnName);
    }

    /**
     * Returns true if this table is supported in replication script for execution; false otherwise
     * 
     * @return supportedTable
     */
    public boolean isSupportedTable()
    {
        return supportedTable;
    }

    /**
     * Sets the supported table boolean with same name
     * 
     * @param supportedTable
     */
    public void setSupportedTable(String supportedTable)
    {
        // Only "true", ignoring case, gives true. null or any other text makes the table
        // unsupported, and persistRow then skips its rows.
        this.supportedTable = Boolean.valueOf(supportedTable).booleanValue();
    }
}
