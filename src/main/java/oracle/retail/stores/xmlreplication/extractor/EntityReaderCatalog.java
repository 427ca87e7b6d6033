package oracle.retail.stores.xmlreplication.extractor;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;

import oracle.retail.stores.xmlreplication.ReplicationObjectFactoryContainer;
import oracle.retail.stores.xmlreplication.result.ColumnIfc;
import oracle.retail.stores.xmlreplication.result.EntityIfc;

/**
 * <p>The EntityReaderCatalog offers the main management for the Extractors system.
 * We use the entity reader catalog to resolve the entity readers.</p>
 *
 * <P>Each of these readers is used as an instance to select the value that
 * needs to be included in the XML structure and provides the associations
 * between mutiple tables of the database.</P>
 *
 */
public class EntityReaderCatalog implements EntityReaderCatalogIfc
{
	/**
     * Serial version UID
     */
    private static final long serialVersionUID = -2351869815905976424L;
    
    
    /**
     * Map of Reader instances that forms the catalog.
     */
    protected HashMap<String, EntityReaderIfc> readers = new HashMap<String, EntityReaderIfc>();

    /**
     * Cached table metadata
     */
    private HashMap<String, ColumnIfc[]> tableMetadata = new HashMap<String, ColumnIfc[]>();
    
    /**
     * Flag to indicate if this extract is formatted
     */
    private boolean formatExport;


    /**
     * Instantiate a reader instance and adds it to the catalog of readers.
     *
     * @param type is the reader type.
     * @return the reader instance that was created.
     */
    public EntityReaderIfc addReader(String type)
    {
        // Adding the same type twice replaces the earlier reader in the map. The returned instance
        // is the one to configure with tables.
        EntityReaderIfc reader = ReplicationObjectFactoryContainer.getInstance().getExtractorObjectFactory().getEntityReaderInstance(type);
        readers.put(type, reader);
        return reader;
    }

    /**
     * Get the reader based on the reader type.
     *
     * @param readerType is the reader type.
     * @return the corresponding reader if registered.
     */
    public EntityReaderIfc getReader(String readerType)
    {
        // Returns null for an unregistered type. EntityAssociation turns that null into a
        // ReplicationExportException.
        return readers.get(readerType);
    }

    /**
     * Will search an entity based on an entity search criteria.
     *
     * @param entity is the instance to be populated with the search results.
     * @param criteria is the EntitySearchIfc instance that describes the search.
     * @param connection is the database connection context to use
     * @throws ReplicationExportException on error
     */
    public void readEntity(EntityIfc entity, EntitySearchIfc criteria, Connection connection) throws ReplicationExportException
    {
        // The reader is chosen by the entity's type, which must match a type passed to addReader.
        // Every read through this catalog shares the same tableMetadata map.
        EntityReaderIfc reader = getReader(entity.getType());
        reader.readEntity(criteria, connection, entity, tableMetadata);
    }


    /**
     * Will look if this table is read by any reader. We want to find if any
     * of the readers knows to read the expected table.
     *
     * Since we can have any number of readers reading entities, we want to
     * look inside each reader to find if any of the readers have this table
     * in its definition.
     *
     * @param tableName is the name of the table we want to verify.
     * @return true if the table is read by any reader, false otherwise
     */
    public boolean readsTable(String tableName)
    {
        boolean reads = false;
        Iterator<String> iterator = readers.keySet().iterator();
        // Stops at the first reader that contains the table. Returns false when no reader is
        // registered.
        while(iterator.hasNext() && ! reads)
        {
            EntityReaderIfc eReader = readers.get(iterator.next());
            if (eReader.containsEntityTable(tableName))
            {
                reads = true;
            }
        }
        return reads;
    }
    
    /**
     * Returns formatExport.
     * @return the formatExport.
     */
    public boolean isFormatExport()
    {
        return formatExport;
    }

    /**
     * Sets formatExport.
     * @param formatExport The formatExport to set.
     */
    public void setFormatExport(boolean formatExport)
    {
        this.formatExport = formatExport;
    }

}
