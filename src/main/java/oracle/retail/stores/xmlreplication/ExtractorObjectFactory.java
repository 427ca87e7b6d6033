/*
 * Builds every extractor and result object that callers obtain through ExtractorObjectFactoryIfc,
 * so those callers depend only on the interfaces and never on the concrete classes. Each method
 * creates a fresh instance with new and passes its arguments to the constructor unchanged, with no
 * caching, checks or shared state, so one factory object can serve any number of callers.
 * ReplicationObjectFactoryContainer holds an ExtractorObjectFactoryIfc set through
 * setExtractorObjectFactory, so an instance of this class, or of a subclass that overrides a
 * single method, can be installed there. The three-argument getTableInstance is the one method
 * that routes through another method here instead of calling a constructor directly.
 */
package oracle.retail.stores.xmlreplication;

import java.util.List;

import oracle.retail.stores.xmlreplication.extractor.AssociationField;
import oracle.retail.stores.xmlreplication.extractor.AssociationFieldIfc;
import oracle.retail.stores.xmlreplication.extractor.EntityAssociation;
import oracle.retail.stores.xmlreplication.extractor.EntityAssociationIfc;
import oracle.retail.stores.xmlreplication.extractor.EntityReader;
import oracle.retail.stores.xmlreplication.extractor.EntityReaderCatalog;
import oracle.retail.stores.xmlreplication.extractor.EntityReaderCatalogIfc;
import oracle.retail.stores.xmlreplication.extractor.EntityReaderIfc;
import oracle.retail.stores.xmlreplication.extractor.EntitySearch;
import oracle.retail.stores.xmlreplication.extractor.EntitySearchField;
import oracle.retail.stores.xmlreplication.extractor.EntitySearchFieldIfc;
import oracle.retail.stores.xmlreplication.extractor.EntitySearchIfc;
import oracle.retail.stores.xmlreplication.extractor.EntityTable;
import oracle.retail.stores.xmlreplication.extractor.EntityTableIfc;
import oracle.retail.stores.xmlreplication.extractor.ReaderCatalogConfigurator;
import oracle.retail.stores.xmlreplication.extractor.ReaderCatalogConfiguratorIfc;
import oracle.retail.stores.xmlreplication.extractor.ReplicationExportException;
import oracle.retail.stores.xmlreplication.result.Column;
import oracle.retail.stores.xmlreplication.result.ColumnIfc;
import oracle.retail.stores.xmlreplication.result.Entity;
import oracle.retail.stores.xmlreplication.result.EntityBatch;
import oracle.retail.stores.xmlreplication.result.EntityBatchIfc;
import oracle.retail.stores.xmlreplication.result.EntityIfc;
import oracle.retail.stores.xmlreplication.result.Row;
import oracle.retail.stores.xmlreplication.result.RowColumn;
import oracle.retail.stores.xmlreplication.result.RowColumnIfc;
import oracle.retail.stores.xmlreplication.result.RowIfc;
import oracle.retail.stores.xmlreplication.result.Table;
import oracle.retail.stores.xmlreplication.result.TableIfc;

/**
 * Default factory for extractor objects.
 */
public class ExtractorObjectFactory implements ExtractorObjectFactoryIfc
{
    /**
     * {@inheritDoc}
     */
    public AssociationFieldIfc getAssociationFieldInstance(String fieldName,
            String targetFieldName, String value)
    {
        // No check is made on any of the three strings here; null or empty values reach the
        // AssociationField constructor exactly as given.
        return new AssociationField(fieldName, targetFieldName, value);
    }

    /**
     * {@inheritDoc}
     */
    public EntityAssociationIfc getEntityAssociationInstance(
            String readerType, EntityReaderCatalogIfc catalog)
    {
        // The catalog reference is handed over as is, so the association gets the caller's catalog
        // object and not a copy made here.
        return new EntityAssociation(readerType, catalog);
    }

    /**
     * {@inheritDoc}
     */
    public EntityReaderCatalogIfc getEntityReaderCatalogInstance()
    {
        return new EntityReaderCatalog();
    }

    /**
     * {@inheritDoc}
     */
    public EntityReaderIfc getEntityReaderInstance(String type)
    {
        return new EntityReader(type);
    }

    /**
     * {@inheritDoc}
     */
    public EntitySearchFieldIfc getEntitySearchFieldInstance(
            String colName, Object colValue)
    {
        return new EntitySearchField(colName, colValue);
    }

    /**
     * {@inheritDoc}
     */
    public EntitySearchIfc getEntitySearchInstance()
    {
        return new EntitySearch();

    }

    /**
     * {@inheritDoc}
     */
    public EntityTableIfc getEntityTableInstance(
            String tableName, String readerName)
    {
        // The three getTableInstance overloads for EntityTable differ only in which constructor
        // they call; any defaults for an omitted logical name or export flag come from
        // EntityTable, not from this class.
        return new EntityTable(tableName, readerName);
    }

    /**
     * {@inheritDoc}
     */
    public EntityTableIfc getEntityTableInstance(
            String tableName, String logicalName, String readerName,
            boolean exported)
    {
        return new EntityTable(tableName, logicalName, readerName,
                exported);
    }

    /**
     * {@inheritDoc}
     */
    public EntityTableIfc getEntityTableInstance(String tableName,
            String logicalName, String readerName)
    {
        return new EntityTable(tableName, logicalName, readerName);
    }

    /**
     * {@inheritDoc}
     */
    public ReaderCatalogConfiguratorIfc getReaderCatalogConfiguratorInstance()
    {
        return new ReaderCatalogConfigurator();
    }

    /**
     * {@inheritDoc}
     */
    public ColumnIfc getColumnInstance(int ordinal, String name,
            String columnType, int fieldType, boolean includeInExport)
    {
        // The ordinal, field type and export flag go to Column exactly as given, with no range
        // check here on either int value.
        return new Column(ordinal, name, columnType, fieldType, includeInExport);
    }

    /**
     * {@inheritDoc}
     */
    public EntityBatchIfc getEntityBatchInstance()
    {
        return new EntityBatch();
    }

    /**
     * {@inheritDoc}
     */
    public EntityIfc getEntityInstance(String type)
    {
        return new Entity(type);
    }

    /**
     * {@inheritDoc}
     */
    public RowColumnIfc getRowColumnInstance(ColumnIfc columnInfo)
    {
        return new RowColumn(columnInfo);
    }

    /**
     * {@inheritDoc}
     */
    public RowColumnIfc getRowColumnInstance(ColumnIfc columnInfo,
            Object value)
    {
        // Unlike the one-argument overload, this one sets the value at construction; the column
        // description object is passed by reference and not copied here.
        return new RowColumn(columnInfo, value);
    }

    /**
     * {@inheritDoc}
     */
    public TableIfc getTableInstance(String logicalName, String physicalName,
            ColumnIfc[] fieldInfos)
    {
        // Fixes the export flag to true and delegates to the four-argument overload, so a subclass
        // that overrides that overload also changes what this one returns; with this class
        // unchanged, getTableInstance("L", "P", cols) ends as new Table("L", "P", true, cols).
        return getTableInstance(logicalName, physicalName, true, fieldInfos);
    }

    /**
     * {@inheritDoc}
     */
    public TableIfc getTableInstance(String logicalName, String physicalName,
            boolean exported, ColumnIfc[] fieldInfos)
    {
        return new Table(logicalName, physicalName, exported, fieldInfos);
    }

    /**
     * {@inheritDoc}
     */
    public TableIfc getTableInstance(String logicalName, String physicalName,
            String readerName, List<EntityAssociationIfc> associations,
            boolean exported, ColumnIfc[] columns)
    {
        // The associations list reference is passed through without a copy at this point, so this
        // method does not isolate the new table from later changes the caller makes to that list.
        return new Table(logicalName, physicalName, readerName, associations,
                exported, columns);
    }

    /**
     * {@inheritDoc}
     */
    public RowIfc getRowInstance(ColumnIfc[] fields, Object[] values)
            throws ReplicationExportException
    {
        // Any ReplicationExportException thrown by the Row constructor reaches the caller
        // unchanged; nothing is caught or wrapped here.
        return new Row(fields, values);
    }

}
