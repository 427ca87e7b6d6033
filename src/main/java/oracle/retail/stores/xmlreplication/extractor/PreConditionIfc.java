package oracle.retail.stores.xmlreplication.extractor;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Collection;

import oracle.retail.stores.xmlreplication.result.RowIfc;

/**
 * This interface define the method that will be implemented on classes that
 * want to integrate code execution before bringing the rows from the
 * association field of a given table. This may be helpful save database
 * performance by allowing, in some case, to determine quickly if a given
 * association should be performed.
 * 
 */
public interface PreConditionIfc extends Serializable
{

    /**
     * This method allows to determine, before creating associated rows for a
     * given table, if there are such rows that really make sense to be
     * included, at least in relation with what exist for the parent table. For
     * example, if a product is related to itself, while a specific condition is
     * met for that product, there is no need to include that product twice in
     * the result.
     * 
     * @param rows
     *            the collection of rows read from the parent table.
     * @param connection
     *            the open connection to the database used for that dataset
     *            extraction running.
     * @return true if the association must be accomplished, false if not.
     * @throws ReplicationExportException
     *             if there was an SQLException executing a query or any other
     *             form of error that can happen while processing the
     *             instruction of the method.
     */
    public boolean performAssociationOnTable(Collection<RowIfc> rows,
        Connection connection) throws ReplicationExportException;

    /**
     * This method allows to determine, before creating one associated rows for
     * a given row in a table, if there are such rows that really make sense to
     * be included, at least in relation with what exist for the parent table.
     * 
     * @param row
     *            the row read from the parent table.
     * @param connection
     *            the open connection to the database used for that dataset
     *            extraction running.
     * @return true if the association must be accomplished, false if not.
     * @throws ReplicationExportException
     *             if there was an SQLException executing a query or any other
     *             form of error that can happen while processing the
     *             instruction of the method.
     */
    public boolean performAssociationOnRow(RowIfc row, Connection connection)
        throws ReplicationExportException;

}
