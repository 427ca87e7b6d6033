package oracle.retail.stores.xmlreplication.extractor;

import java.io.Serializable;
import java.sql.Connection;

import oracle.retail.stores.xmlreplication.result.EntityIfc;

/**
 * Defines the interface for the catalog of entity readers. Entity readers
 * read entities from the selected database to populate the entity beans.
 */
public interface EntityReaderCatalogIfc extends Serializable
{
    
    /**
     * Instantiate a reader instance and adds it to the catalog of readers.
     *
     * @param type is the reader type.
     * @return the reader instance that was created.
     */
    public EntityReaderIfc addReader(String type);

    /**
     * Get the reader based on the reader type.
     */
    public EntityReaderIfc getReader(String readerType);

    /**
     * Will search an entity based on an entity search criteria.
     *
     * @param entity is the instance to be populated with the search results.
     * @param criteria is the EntitySearchIfc instance that describes the search.
     * @param connection is the database connection context to use
     * @throws ReplicationExportException on error
     */
    public void readEntity(EntityIfc entity, EntitySearchIfc criteria, Connection connection) throws ReplicationExportException;


    /**
     * Will look if this table is read by any reader. We want to find if any
     * of the readers knows to read the expected table.
     */
    public boolean readsTable(String tableName);
    
    /**
     * Returns formatExport.
     * @return the formatExport.
     */
    public boolean isFormatExport();

    /**
     * Sets formatExport.
     * @param formatExport The formatExport to set.
     */
    public void setFormatExport(boolean formatExport);
}
