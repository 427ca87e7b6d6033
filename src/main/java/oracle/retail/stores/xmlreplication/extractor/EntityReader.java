package oracle.retail.stores.xmlreplication.extractor;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.retail.stores.xmlreplication.result.ColumnIfc;
import oracle.retail.stores.xmlreplication.result.EntityIfc;

/**
 * This class holds an ordered list of EntityTableIfc objects, each of which
 * represents the mapping of a database table to an entity field.
 */
public class EntityReader implements EntityReaderIfc
{
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = -1630531605033334125L;

    /**
     * Type of the reader.
     */
    protected String type;
    /**
     * Ordered list of tables to read from.
     */
    protected List<EntityTableIfc> entityTables;

    /**
     * Constructor - takes a entity table type.
     *
     * @param entityType is the entity type that this reader populates.
     */
    public EntityReader(String entityType)
    {
        type = entityType;
        entityTables = new ArrayList<EntityTableIfc>();
    }

    /**
     * Gets the type of entity this reader populates.
     *
     * @return the type of entity this reader populates.
     */
    public String getType()
    {
        return type;
    }

    /**
     * Adds an instance of EntityTableIfc to this reader's ordered list of tables
     *
     * @param entityTable is the table to be read from.
     */
    public void addEntityTable(EntityTableIfc entityTable)
    {
        entityTables.add(entityTable);
    }

    /**
     * Reads entities based on an search criteria
     *
     * @param criteria is EntitySearchIfc instance that defines the criteria used to find entities
     * @param connection is the database connection.
     * @param entityResult is the entity input/output parameter.
     * @param tableMetadata
     *            is the input that is currently being processed by the extractor
     * @throws ReplicationExportException
     *             on error
     */
    public void readEntity(EntitySearchIfc criteria, Connection connection, EntityIfc entityResult, HashMap<String, ColumnIfc[]> tableMetadata)
      throws ReplicationExportException
    {
        // Tables are read in the order they were added, all with the same criteria and result
        // entity. An exception from one table stops the remaining tables. With no tables nothing
        // is read.
        for (EntityTableIfc table : entityTables)
        {
            table.readTable(criteria, connection, entityResult, tableMetadata);
        }
    }
    
    /**
     * Determines whether this reader reads from the specified table
     *
     * @param tableName is the name of the table to look for
     * @return true if this reader reads from the specified table, false otherwise
     */
    public boolean containsEntityTable(String tableName) 
    {
        for (EntityTableIfc table : entityTables)
        {
            // The table name match is exact and case-sensitive, unlike the name lookup in
            // EntitySearch.getSearchField.
            if (table.getTableName().equals(tableName))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts this object to a String representation.
     *
     * @return a String representation of this object.
     */
    public String toString()
    {
        StringBuilder builder = new StringBuilder("EntityReader[type=");
        builder.append(type);
        builder.append(",entityTables=");
        // Each table is rendered through its own toString.
        builder.append(entityTables);
        return builder.toString();
    }
}
