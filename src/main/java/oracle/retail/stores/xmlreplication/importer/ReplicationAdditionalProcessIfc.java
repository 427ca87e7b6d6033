/*
 * Hook that TableData.persistRow runs on a row before building its SQL.
 */
package oracle.retail.stores.xmlreplication.importer;

public interface ReplicationAdditionalProcessIfc
{
    public void execute(XMLReplicationImporterHandlerIfc handler, TableDataIfc table) throws ReplicationImportException;
}
