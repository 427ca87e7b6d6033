package oracle.retail.stores.xmlreplication.extractor;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.retail.stores.xmlreplication.ReplicationObjectFactoryContainer;
import oracle.retail.stores.xmlreplication.result.ColumnIfc;
import oracle.retail.stores.xmlreplication.result.EntityIfc;
import oracle.retail.stores.xmlreplication.result.RowIfc;

import org.apache.log4j.Logger;

/**
 * The EntityAssociation class is the generic implementation for causing
 * entities to be associated and read together.
 */
public class EntityAssociation implements EntityAssociationIfc
{
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = -7608361145055872878L;

    /**
     * Logger instance
     */
    protected static final Logger logger = Logger.getLogger(EntityAssociation.class);

    /**
     * Reference back to the reader catalog
     */
    protected EntityReaderCatalogIfc catalog;
    /**
     * Name of the entity reader that we are associating
     */
    protected String readerName;
    /**
     * Reference to the reader that we are associating
     */
    protected EntityReaderIfc reader;
    /**
     * List of fields to used to associate the reader to the current reader
     */
    protected List<AssociationFieldIfc> associationFields;
    /**
     * Pre-condition.
     */
    protected PreConditionIfc preCondition = null;
    /**
     * Set this false to disable sorting on association.
     */
    protected boolean sortOnAssociation = true;

    /**
     * Constructor.
     *
     * @param associatedReader
     *            is the entity reader name to associate to.
     * @param readerCatalog
     *            is the container of the entity readers.
     */
    public EntityAssociation(String associatedReader, EntityReaderCatalogIfc readerCatalog)
    {
        readerName = associatedReader;
        catalog = readerCatalog;
        associationFields = new ArrayList<AssociationFieldIfc>();
    }

    /**
     * Adds a field to the association.
     *
     * @param field
     *            is the columns to use for the association.
     */
    public void addAssociationField(AssociationFieldIfc field)
    {
        associationFields.add(field);
    }

    /**
     * Will read the the associated entity.
     *
     * @param rows
     *            is the current rows to use to associate to the entity.
     * @param connection
     *            is the database connection.
     * @param entResult
     *            is the resulting entity information.
     * @param tableMetadata
     *            is the metadata of columns for each table.
     * @throws ReplicationExportException
     *             on errors.
     */
    public void readAssociation(Collection<RowIfc> rows, Connection connection, EntityIfc entResult, HashMap<String, ColumnIfc[]> tableMetadata)
        throws ReplicationExportException
    {
        // The table-level check runs once for the whole row collection; when it fails, no row is
        // examined and nothing is read.
        if(preCondition.performAssociationOnTable(rows, connection))
        {
            RowIfc row = null;
            EntitySearchIfc criteria = null;
    
            Iterator<RowIfc> itrRows = rows.iterator();
            while(itrRows.hasNext())
            {
                row = itrRows.next();
                // The associated reader runs once per row that passes the row check, each time
                // with criteria built from that row alone.
                if(preCondition.performAssociationOnRow(row, connection))
                {
                    try
                    {
                        // A row with a null link value makes buildSearchCriteria throw
                        // IllegalArgumentException, so only that row is skipped with a debug
                        // message and the rest are still read. Any other exception, including a
                        // missing reader, stops the loop.
                        criteria = buildSearchCriteria(row);
                        getReader().readEntity(criteria, connection, entResult, tableMetadata);
                    }
                    catch (IllegalArgumentException iae)
                    {
                        logger.debug("Foriegn key association is not available.");
                    }
                }
    
            }
        }

    }

    /**
     * Will build the search criteria using the list of association fields.
     *
     * @param row
     *            is the current row to use to associate to the entity.
     * @return the entity search criteria to read the associated table.
     * @throws ReplicationExportException on errors
     */
    protected EntitySearchIfc buildSearchCriteria(RowIfc row) throws ReplicationExportException
    {
        Iterator<AssociationFieldIfc> itrLinkFields = associationFields.iterator();
        AssociationFieldIfc assocField = null;
        Object fieldValue = null;

        EntitySearchIfc es  = ReplicationObjectFactoryContainer.getInstance().getExtractorObjectFactory().getEntitySearchInstance();
        while (itrLinkFields.hasNext()) 
        {
            assocField = itrLinkFields.next();
            // A non-blank static value wins over the row column. A value of only spaces counts as
            // blank, so the row column is used. A non-blank static value is passed on untrimmed.
            if(assocField.getValue() != null && assocField.getValue().trim().length() != 0) 
            {
                fieldValue = assocField.getValue();
            } 
            else 
            {
                fieldValue = row.getFieldValue(assocField.getName());
            }
            // One null value drops the whole criteria, so the associated read never runs on a
            // partial key.
            if(fieldValue == null)
            {
                throw new IllegalArgumentException();
            }
            // Search fields keep the order the association fields were added in and are keyed by
            // the target column name, not the source name.
            es.addSearchField(new EntitySearchField(assocField.getTargetName(), fieldValue));
        }

        return es;
    }

    /**
     * Will get the reader  to use for associating the entity.
     *
     * @return the Reader associated from the associated reader name.
     * @throws ReplicationExportException
     *             is reader to be associated was not found in the catalog.
     */
    protected EntityReaderIfc getReader() throws ReplicationExportException
    {
        // The reader is resolved lazily and cached after the first hit. A miss is not cached, so
        // each call asks the catalog again until the reader is registered.
        if(reader == null)
        {
            reader = catalog.getReader(readerName);
        }
        if(reader == null)
        {
            throw new ReplicationExportException("Unable to find reader for " + readerName);
        }
        return reader;
    }

    /**
     * Sets the Association pre-condition class.
     *
     * @param preConditionClass pre-condition class
     * @throws ReplicationExportException on errors
     */
    public void setPreCondition(String preConditionClass) throws ReplicationExportException
    {
    
        try
        {
            // The class must be loadable and implement PreConditionIfc, with an accessible no-arg
            // constructor. Any failure, including a wrong type, is logged and rethrown wrapped.
            Class<?> processClass = Class.forName(preConditionClass);
            preCondition = (PreConditionIfc)processClass.newInstance();
        }
        catch (Exception e)
        {
            String message = "Error instantiating Pre-Condition Class class: " + preConditionClass + ".";
            logger.error(message,e);
            throw new ReplicationExportException(message, e);
        }
    }

    /**
     * Gets the Association pre-condition.
     *
     * @return PreConditionIfc the Association pre-condition.
     */
    public PreConditionIfc getPreCondition()
    {
        return preCondition;
    }

    /**
     * Returns the readerName.
     * @return the readerName.
     */
    public String getReaderName()
    {
        return readerName;
    }

    /**
     * Returns the sortOnAssociation.
     * @return the sortOnAssociation.
     */
    public boolean isSortOnAssociation()
    {
        return sortOnAssociation;
    }

    /**
     * Sets the sortOnAssociation.
     * @param sortOnAssociation The sortOnAssociation to set.
     */
    public void setSortOnAssociation(boolean sortOnAssociation)
    {
        this.sortOnAssociation = sortOnAssociation;
    }
}
