package oracle.retail.stores.xmlreplication.result;

import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Contains information about a the {@link ColumnIfc} and the column value.
 * 
 * @see ColumnIfc
 */
public class RowColumn implements RowColumnIfc
{
    private static final long serialVersionUID = -248782189483359361L;

    /**
     * The tag name on the XML document.
     */
    protected static final String TAG_COLUMN = "COLUMN_DATA";

    /**
     * The ordinal attribute on the xml document.
     */
    protected static final String ATTR_ORDINAL = "ordinal";

    /**
     * The isNull attribute on the xml document.
     */
    protected static final String ATTR_ISNULL = "isNull";

    /**
     * The value attribute on the xml document.
     */
    protected static final String ATTR_VALUE = "value";

    /**
     * Empty string.
     */
    protected static final String EMPTY_STRING = "";

    /**
     * Flag which determines if the column is null or not.
     */
    protected boolean isNull = false;

    /**
     * The column value.
     */
    protected Object value;

    /**
     * The column metadata.
     */
    protected ColumnIfc fieldInfo;

    /**
     * Constructor that accepts the field info.
     * 
     * @param info The column metadata.
     */
    public RowColumn(ColumnIfc info)
    {
        super();
        this.fieldInfo = info;
    }

    /**
     * Constructor that accepts the field metadata and the value.
     * 
     * @param info The column metadata.
     * @param fieldValue the column value.
     */
    public RowColumn(ColumnIfc info, Object fieldValue)
    {
        this(info);
        this.value = fieldValue;
    }

    /**
     * Retrieves the column value. It may return null if there is no value for
     * the column.
     * 
     * @return The column value. It may be null.
     * @see RowColumn#getFieldValue()
     */
    public Object getFieldValue()
    {
        return (value);
    }

    /**
     * Returns the string value of the column.
     * 
     * @return The {@link String} value of the column.
     * @see RowColumn#getFieldValueAsString()
     */
    public String getFieldValueAsString()
    {
        // This call also sets isNull as a side effect. Both a null value and an empty string yield
        // an empty value, and only the flag tells them apart in the output.
        if (value == null)
        {
            isNull = true;
            return (EMPTY_STRING);
        }
        else
        {
            isNull = false;
            // Markup characters are escaped, so a value of a<b comes back as a&lt;b.
            return (StringEscapeUtils.escapeXml(value.toString()));
        }
    }

    /**
     * Returns the column name. It is the source column name, and it might not
     * be the target column name.
     * 
     * @return the source column name.
     * @see RowColumn#getFieldName()
     */
    public String getFieldName()
    {
        return (fieldInfo.getColumnName());
    }

    /**
     * Returns the field type name (java type name) of the column.
     * 
     * @return The java type name.
     * @see RowColumn#getFieldTypeName()
     */
    public String getFieldTypeName()
    {
        return fieldInfo.getColumnTypeName();
    }

    /**
     * Appends the column values to the passed DOM.
     * 
     * @param parent {@link Element} within which to append the column values.
     * @see RowColumn#appendToDOM(Element)
     */
    public void appendToDOM(Element parent)
    {
        // Only included fields should make it into the output
        if (fieldInfo.isIncluded())
        {
            Document doc = parent.getOwnerDocument();
            if (doc != null)
            {
                Element fieldElement = doc.createElement(TAG_COLUMN);
                // The value must be read before isNull is tested, because getFieldValueAsString is
                // what sets the flag for the current value.
                fieldElement.setAttribute(ATTR_VALUE, this.getFieldValueAsString());
                if (isNull)
                {
                    // isNull is written only when true, so a non-null value leaves the attribute
                    // off entirely.
                    fieldElement.setAttribute(ATTR_ISNULL, "true");
                }
                // The ordinal comes from the column metadata, not from this column's position in
                // the row, so it stays tied to the metadata even when excluded columns are left
                // out.
                fieldElement.setAttribute(ATTR_ORDINAL, "" + fieldInfo.getOrdinal());
                parent.appendChild(fieldElement);
            }
        }
    }

}
