package oracle.retail.stores.xmlreplication.extractor;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Collection;
import java.util.HashMap;

import oracle.retail.stores.xmlreplication.result.ColumnIfc;
import oracle.retail.stores.xmlreplication.result.EntityIfc;
import oracle.retail.stores.xmlreplication.result.RowIfc;

/**
 * Defines an association that causes an associated entity reader to be
 * read together with the current rows.
 */
public interface EntityAssociationIfc extends Serializable
{

    /**
     * Will add a field to the association.
     *
     * @param field is the columns to use for the association.
     */
    public void addAssociationField(AssociationFieldIfc field);

    /**
     * Will read the the associated entity.
     *
     * @param rows is the current rows to use to associate to the entity.
     * @param connection is the database connection.
     * @param entResult is the resulting entity information.
     * @param tableMetadata is the metadata of columns for each table.
     * @throws ReplicationExportException on errors.
     */
    public void readAssociation(Collection<RowIfc> rows, Connection connection, EntityIfc entResult, HashMap<String, ColumnIfc[]> tableMetadata) throws ReplicationExportException;
    
    /**
     * Sets the Association pre-condition.
     * 
     * @param preConditionClass pre-condition class
     * @throws ReplicationExportException on errors
     */
    public void setPreCondition(String preConditionClass) throws ReplicationExportException;
    
    /**
     * Gets the Association pre-condition.
     *
     * @return PreConditionIfc the Association pre-condition.
     */
    public PreConditionIfc getPreCondition();

    /**
     * Returns the readerName.
     * @return the readerName.
     */
    public String getReaderName();

    /**
     * Returns the sortOnAssociation.
     * @return the sortOnAssociation.
     */
    public boolean isSortOnAssociation();

    /**
     * Sets the sortOnAssociation.
     * @param sortOnAssociation The sortOnAssociation to set.
     */
    public void setSortOnAssociation(boolean sortOnAssociation);
}
