package oracle.retail.stores.xmlreplication.extractor;

import java.sql.Connection;
import java.util.Collection;

import oracle.retail.stores.xmlreplication.result.RowIfc;

/**
 * This class define the base implementation of the pre-condition class. This
 * will be used as a fail back if there are not user defined pre condition on
 * associations and allow the execution to continue without having a
 * NullPointer exception. This implementation always return true, so none will
 * prevent the associated data to be included in the result.
 * 
 */
public class PreConditionBaseImpl implements PreConditionIfc
{

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1341527246432974173L;

    /**
     * Always true, so every association is performed. This class is the default when the
     * ASSOCIATION element has an empty preCondition attribute.
     */
    public boolean performAssociationOnTable(Collection<RowIfc> rows,
        Connection connection) throws ReplicationExportException
    {
        return true;
    }

    public boolean performAssociationOnRow(RowIfc row, Connection connection)
        throws ReplicationExportException
    {
        return true;
    }
}
