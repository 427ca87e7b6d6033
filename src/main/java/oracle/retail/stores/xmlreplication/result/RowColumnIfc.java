package oracle.retail.stores.xmlreplication.result;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Interface for a single row column. This interface supports appending to a
 * DOM document as well as returning the value information about the column.
 * 
 * @see RowColumn
 * @see ColumnIfc
 */
public interface RowColumnIfc extends Serializable
{
    /**
     * Get a field value.
     *
     * @return the field value.
     * @see RowColumnIfc#getFieldValue()
     */
     Object getFieldValue();

    /**
     * Get a field value and returns it as String.
     * @return a string representation of field value
     * @see RowColumnIfc#getFieldValueAsString()
     */
     String getFieldValueAsString();

    /**
     * Get a field name.
     *
     * @return the field's name.
     * @see RowColumnIfc#getFieldName()
     */
     String getFieldName();

    /**
     * Get a field type's name.
     *
     * @return the field's type name.
     * @see RowColumnIfc#getFieldTypeName()
     */
     String getFieldTypeName();

    /**
     * Appends the column to the DOM.
     *
     * @param parent {@link Element} within which to append the column.
     * @see RowColumn#appendToDOM(Element)
     */
     void appendToDOM(Element parent);
}
