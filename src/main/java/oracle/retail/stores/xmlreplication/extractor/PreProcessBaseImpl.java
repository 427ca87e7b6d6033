package oracle.retail.stores.xmlreplication.extractor;

import java.sql.Connection;
import java.util.HashMap;

import oracle.retail.stores.xmlreplication.result.ColumnIfc;
import oracle.retail.stores.xmlreplication.result.EntityIfc;

/**
 * This is basically a dummy implementation of the pre-processor interface. This
 * will be used is there is no pre-processing to be conducted on the table.
 * 
 */
public class PreProcessBaseImpl implements PreProcessIfc
{

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = -4409018059669042528L;

    /**
     * Leaves the criteria unchanged. This class is the default when a TABLE has an empty
     * preProcess attribute, so readTable always has a processor to call.
     */
    public void preProcessCriteria(EntitySearchIfc entitySearch,
            Connection connection, EntityTableIfc entityTable,
            EntityIfc entResult, HashMap<String, ColumnIfc[]> tableMetadata)
            throws ReplicationExportException
    {
        // Nothing to do!

    }

}
