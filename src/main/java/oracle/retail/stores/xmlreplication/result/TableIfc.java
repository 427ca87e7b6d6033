package oracle.retail.stores.xmlreplication.result;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import oracle.retail.stores.xmlreplication.extractor.EntityAssociationIfc;

import org.w3c.dom.Element;

/**
 * The interface for a table or entity being sourced from the database.
 * 
 * @see Table
 */
public interface TableIfc extends Serializable, Comparable<TableIfc>
{
    /**
     * Retrieves a table name.
     * 
     * @return The table's name.
     */
    String getName();

    /**
     * Retrieves a table entity logic name.
     * 
     * @return The table's entity logic name.
     */
    String getLogicName();

    /**
     * Retrieves the reader name within the configuration which sourced this
     * TableIfc instance.
     * 
     * @return The string name of the XmlReaderIfc which read this TableIfc
     *         instance.
     */
    String getReaderName();

    /**
     * Adds a row into the table.
     * 
     * @param row The row instance.
     */
    void addRow(Row row);

    /**
     * Adds a group of new rows to the exporting rows collection.
     * 
     * @param newRows the new rows to be added.
     */
    void addRows(Collection<RowIfc> newRows);

    /**
     * Retrieves a row in the table. The row number begins at 0 (zero).
     * 
     * @param idx The row number.
     * @return The table row.
     * @see Row
     */
    Row getRow(int idx);

    /**
     * Retrieves the field information.
     * 
     * @param idx The field number. It begins at 0 (zero).
     * @return The field information.
     * @see ColumnIfc
     */
    ColumnIfc getFieldInfo(int idx);

    /**
     * Retrieves the number of fields defined in this table.
     * 
     * @return the number of fields.
     */
    int getFieldCount();

    /**
     * Appends the column metadata to the passed DOM.
     * 
     * @param parent {@link Element} within which to append the metadata.
     */
    void appendMetadataToDOM(Element parent);

    /**
     * Appends the row data to the passed DOM.
     * 
     * @param parent {@link Element} within which to append the data.
     */
    void appendToDOM(Element parent);

    /**
     * Returns true if the table contains data.
     * 
     * @return true if it rows is not empty.
     */
    boolean hasData();

    /**
     * Retrieves the column implementations of the {@link ColumnIfc} interface.
     * 
     * @return the table columns.
     * @see ColumnIfc
     */
    ColumnIfc[] getFieldInfos();

    /**
     * Retrieves the number of rows read from the table.
     * 
     * @return the number of rows read from the table.
     */
    int getNumberOfRowsRead();

    /**
     * Sets the exported flag.
     * 
     * @param exported true if the table is exported.
     */
    void setExported(boolean exported);

    /**
     * Retrieves the exported flag. The exported flag is set to true if the
     * table is used in exporting data.
     * 
     * @return The exported flag.
     */
    boolean isExported();

    /**
     * Getter for the associations collected for the Entity. 
     * 
     * @return the set of associations for this Entity.
     * @see EntityAssociationIfc
     */
    List<EntityAssociationIfc> getAssociations();


}
