package oracle.retail.stores.xmlreplication;

import java.util.List;

import oracle.retail.stores.xmlreplication.extractor.AssociationFieldIfc;
import oracle.retail.stores.xmlreplication.extractor.EntityAssociationIfc;
import oracle.retail.stores.xmlreplication.extractor.EntityReaderCatalogIfc;
import oracle.retail.stores.xmlreplication.extractor.EntityReaderIfc;
import oracle.retail.stores.xmlreplication.extractor.EntitySearchFieldIfc;
import oracle.retail.stores.xmlreplication.extractor.EntitySearchIfc;
import oracle.retail.stores.xmlreplication.extractor.EntityTableIfc;
import oracle.retail.stores.xmlreplication.extractor.ReaderCatalogConfiguratorIfc;
import oracle.retail.stores.xmlreplication.extractor.ReplicationExportException;
import oracle.retail.stores.xmlreplication.result.ColumnIfc;
import oracle.retail.stores.xmlreplication.result.EntityBatchIfc;
import oracle.retail.stores.xmlreplication.result.EntityIfc;
import oracle.retail.stores.xmlreplication.result.RowColumnIfc;
import oracle.retail.stores.xmlreplication.result.RowIfc;
import oracle.retail.stores.xmlreplication.result.TableIfc;

/**
 * Creates every object the extractor side needs, so a subclass can supply its own types without
 * changing the code that builds them. ExtractorObjectFactory is the default implementation, and a
 * ReplicationObjectFactoryContainer holds one instance, which stays null until
 * setExtractorObjectFactory is called. Each method should return a new object built from its
 * arguments. The three-argument getTableInstance must give the same result as the four-argument
 * form with exported set to true. getRowInstance is the only method that declares a checked
 * exception; the other methods declare none, so a failure in them can only surface as an unchecked
 * exception.
 */
public interface ExtractorObjectFactoryIfc
{
    /**
     * Create new instance of the AssociationField.
     *
     * @param fieldName
     * @param targetFieldName
     * @param value
     * @return AssociationFieldIfc implementation
     */
    AssociationFieldIfc getAssociationFieldInstance(String fieldName,
            String targetFieldName, String value);

    /**
     * Create new instance of the EntityAssociation.
     *
     * @param associatedReaderType
     * @param readerCatalog
     * @return EntityAssociationIfc implementation
     */
    EntityAssociationIfc getEntityAssociationInstance(
            String associatedReaderType, EntityReaderCatalogIfc readerCatalog);

    /**
     * Create EntityReaderCatalog instance.
     *
     * @return EntityReaderCatalogIfc instance
     */
    EntityReaderCatalogIfc getEntityReaderCatalogInstance();

    /**
     * Create new EntityReader instance.
     *
     * @param type
     * @return EntityReaderIfc implementation
     */
    EntityReaderIfc getEntityReaderInstance(String type);

    /**
     * Create new EntitySearchField instance.
     *
     * @return EntitySearchFieldIfc implementation
     */
    EntitySearchFieldIfc getEntitySearchFieldInstance(String fieldName,
            Object fieldValue);

    /**
     * Create new EntitySearch instance.
     *
     * @return EntitySearchIfc implementation
     */
    EntitySearchIfc getEntitySearchInstance();

    /**
     * Create new EntityTable instance.
     *
     * @param tableName
     * @param readerName
     * @return EntityTableIfc implementation
     */
    EntityTableIfc getEntityTableInstance(String tableName,
            String readerName);

    /**
     * Create new EntityTable instance.
     *
     * @param tableName
     * @param logicalName
     * @param readerName
     * @param exported
     * @return EntityTableIfc implementation
     */
    EntityTableIfc getEntityTableInstance(String tableName,
            String logicalName, String readerName,
            boolean exported);

    /**
     * Create new EntityTable instance.
     *
     * @param tableName
     * @param logicalName
     * @param readerName
     * @return EntityTableIfc implementation
     */
    EntityTableIfc getEntityTableInstance(String tableName, String logicalName,
            String readerName);

    /**
     *
     * @return ReaderCatalogConfiguratorIfc implementation
     */
    ReaderCatalogConfiguratorIfc getReaderCatalogConfiguratorInstance();

    /**
     * Create new Column instance.
     *
     * @param ordinal
     * @param name
     * @param columnType
     * @param fieldType
     * @param includeInExport
     * @return ColumnIfc implementation
     */
    ColumnIfc getColumnInstance(int ordinal, String name, String columnType,
            int fieldType, boolean includeInExport);

    /**
     * Create new EntityBatch instance.
     *
     * @return EntityBatchIfc implementation
     */
    EntityBatchIfc getEntityBatchInstance();

    /**
     * Create new Entity instance.
     *
     * @param name
     * @return EntityIfc implementation
     */
    EntityIfc getEntityInstance(String name);

    /**
     * Create new RowColumn instance.
     *
     * @param columnInfo
     * @return RowColumnIfc implementation
     */
    RowColumnIfc getRowColumnInstance(ColumnIfc columnInfo);

    /**
     * Create new Row instance wrapping the specified data.
     *
     * @param columns
     * @param values
     * @return RowIfc implementation
     */
    RowIfc getRowInstance(ColumnIfc[] columns, Object[] values)
            throws ReplicationExportException;

    /**
     * Create new Table instance with export flag set to true.
     *
     * @param logicalName
     * @param physicalName
     * @param fieldInfos
     * @return TableIfc implementation
     */
    TableIfc getTableInstance(String logicalName,
            String physicalName, ColumnIfc[] fieldInfos);

    /**
     * Create new Table instance with export flag set as requested.
     *
     * @param logicalName
     * @param physicalName
     * @param exported
     * @param fieldInfos
     * @return TableIfc implementation
     */
    TableIfc getTableInstance(String logicalName,
            String physicalName, boolean exported,
            ColumnIfc[] fieldInfos);

    /**
     * Create new Table instance.
     *
     * @param logicalName
     * @param physicalName
     * @param readerName
     * @param associations
     * @param exported
     * @param columns
     * @return TableIfc implementation
     */
    TableIfc getTableInstance(String logicalName, String physicalName,
            String readerName, List<EntityAssociationIfc> associations,
            boolean exported, ColumnIfc[] columns);

    /**
     * Create new RowColumn instance holding the specified value.
     *
     * @param columnInfo
     * @param value
     * @return RowColumnIfc implementation
     */
    RowColumnIfc getRowColumnInstance(ColumnIfc columnInfo, Object value);

}
