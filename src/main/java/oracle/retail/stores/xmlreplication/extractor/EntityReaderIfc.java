package oracle.retail.stores.xmlreplication.extractor;

import java.io.Serializable;
import java.sql.Connection;
import java.util.HashMap;

import oracle.retail.stores.xmlreplication.result.ColumnIfc;
import oracle.retail.stores.xmlreplication.result.EntityIfc;

/**
 * Defines the interface for entity readers. Entity readers read entities
 * from the selected database to populate the entity beans.
 */
public interface EntityReaderIfc extends Serializable
{


    /**
     * Gets the type of entity this reader populates.
     *
     * @return the type of entity this reader populates.
     */
    public String getType();

    /**
     * Adds an instance of EntityTableIfc to this reader's ordered list of tables
     */
    public void addEntityTable(EntityTableIfc entityTable);

    /**
     * Reads an entity based on an search criteria
     *
     * @param criteria is EntitySearchIfc instance that defines the critiera used to find the entity
     * @param connection is the database connection.
     * @param entityResult is the entity input/output parameter.
     * @param tableMetadata
     *            is the input that is currently being processed by the extractor
     * @throws ReplicationExportException
     *             on errors
     */
    public void readEntity(EntitySearchIfc criteria, Connection connection, EntityIfc entityResult, HashMap<String, ColumnIfc[]> tableMetadata) throws ReplicationExportException;
    
    /**
     * Determines whether this reader reads from the specified table
     *
     * @param tableName is the name of the table to look for
     * @return true if this reader reads from the specified table, false otherwise
     */
    public boolean containsEntityTable(String tableName);

}
