package oracle.retail.stores.xmlreplication.result;

import java.io.Serializable;

import oracle.retail.stores.xmlreplication.extractor.ReplicationExportException;

import org.w3c.dom.Element;

/**
 * Interface for a single row. It supports appending a row on the DOM document.
 * 
 */
public interface RowIfc extends Serializable
{

    /**
     * Retrieves the value of the field specified by <em>fieldName</em>.
     * 
     * @param fieldName the name of the column field to retrieve.
     * @return The field's value.
     * @throws ReplicationExportException if no field has that name.
     * @see Row#getFieldValue(String)
     */
    Object getFieldValue(String fieldName) throws ReplicationExportException;

    /**
     * Retrieves the type of the field specified by <em>fieldName</em>.
     * 
     * @param fieldName the name of the column field to retrieve.
     * @return The field's type.
     * @throws ReplicationExportException if no field has that name.
     * @see Row#getFieldTypeName(String)
     */
    String getFieldTypeName(String fieldName) throws ReplicationExportException;

    /**
     * Retrieves the value of the field specified by <em>idx</em>.
     * 
     * @param idx the ordinal position for the field to retrieve.
     * @return The field's value.
     * @see Row#getFieldValue(int)
     */
    Object getFieldValue(int idx);

    /**
     * Retrieves the column name of the field specified by <em>idx</em>.
     * 
     * @param idx the ordinal position for the field to retrieve.
     * @return The field's name.
     * @see Row#getFieldName(int)
     */
    String getFieldName(int idx);

    /**
     * Retrieves the corresponding java type name of the field specified by
     * <em>idx</em>.
     * 
     * @param idx the ordinal position for the field to retrieves type.
     * @return The field's type name.
     * @see Row#getFieldTypeName(int)
     */
    String getFieldTypeName(int idx);

    /**
     * Appends the Row data to the passed DOM.
     * 
     * @param parent {@link Element} within which to append the Row data.
     */
    void appendToDOM(Element parent);

    /**
     * Retrieves the value of the field specified by <em>fieldName</em> as a String.
     * 
     * @param fieldName the name of the field to retrieve.
     * @return The field's value.
     * @throws ReplicationExportException if no field has that name.
     * @see Row#getFieldValueAsString(String)
     */
    String getFieldValueAsString(String fieldName) throws ReplicationExportException;

    /**
     * Retrieves the value of the field specified by <em>idx</em> as a String.
     * 
     * @param idx the ordinal position for the field to retrieve.
     * @return The field's value.
     * @see Row#getFieldValueAsString(int)
     */
    String getFieldValueAsString(int idx);
}
