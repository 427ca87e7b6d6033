package oracle.retail.stores.xmlreplication.extractor;

import java.io.Serializable;
import java.sql.Connection;
import java.util.HashMap;

import oracle.retail.stores.xmlreplication.result.ColumnIfc;
import oracle.retail.stores.xmlreplication.result.EntityIfc;

/**
 * This is the interface that must be implemented in order to perform various
 * processing on tables. For that, the PreProcessIfc must be attached to an
 * EntityTableIfc implementation. The specific implementation class will be
 * instantiated and used for transformations.
 * 
 */
public interface PreProcessIfc extends Serializable
{

    /**
     * This method will be called by the extraction process from an
     * EntityTableIfc implementation to let the pre-processor execute modifying
     * operations on the criteria to be used to extract data from the table.
     * This can allow modification to be done on the table to which the
     * pre-processor is attached for that particular extraction or even changing
     * the search criteria to make them match other tables usage.
     * 
     * @param entitySearch
     *            the search criteria to be used during data extraction.
     * @param connection
     *            The open connection to use to query metadata if needed.
     * @param entityTable
     *            the table to which the pre-processor instance is attached.
     * @param entResult
     *            The result object holding already extracted information and
     *            containing data rows and tables.
     * @param tableMetadata
     *            The metadata already extracted for the tables.
     * @throws ReplicationExportException
     *             if there was a failure during the pre-processing process
     */
    public void preProcessCriteria(EntitySearchIfc entitySearch,
            Connection connection, EntityTableIfc entityTable,
            EntityIfc entResult, HashMap<String, ColumnIfc[]> tableMetadata)
            throws ReplicationExportException;

}
