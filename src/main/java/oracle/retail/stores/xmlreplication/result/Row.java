package oracle.retail.stores.xmlreplication.result;

import java.util.HashMap;

import oracle.retail.stores.xmlreplication.ReplicationObjectFactoryContainer;
import oracle.retail.stores.xmlreplication.extractor.ReplicationExportException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Row implementation class.
 *
 */
public class Row implements RowIfc
{
    private static final long serialVersionUID = 5411184810016110304L;

    /**
     * Logger for the class.
     */
    protected static final Logger logger = Logger.getLogger(Row.class);

    /**
     * The tag name.
     */
    protected static final String TAG_ROW = "ROW";

    /**
     * Array of RowColumnIfc instances which represents the fields in this row.
     */
    protected RowColumnIfc[] rowFields;

    /**
     * Hashmap of RowColumnIfc instances keyed on column/field name.
     */
    protected HashMap<String, RowColumnIfc> rowFieldsMap;

    /**
     * Constructs the Row with the specified <em>fields</em> and
     * <em>fieldValues</em>.
     *
     * @param fields the metadata for the fields.
     * @param fieldValues the value of the fields.
     * @throws ReplicationExportException if fields's length does not equal
     *             fieldValues's.
     */
    public Row(ColumnIfc[] fields, Object[] fieldValues) throws ReplicationExportException
    {
        // The lengths must match before anything is built, because fields and values are paired by
        // index. A mismatch is logged and thrown instead of producing a partial row.
        if (fields.length != fieldValues.length)
        {
            String message = "Mismatched field descriptors and values.";
            logger.error(message);
            throw new ReplicationExportException(message);
        }

        // add each field to the array and map
        rowFields = new RowColumnIfc[fields.length];
        // The array keeps every field in constructor order for index access and DOM output, and
        // the map serves name lookups. If two fields share a name, the map keeps only the later
        // one.
        rowFieldsMap = new HashMap<String, RowColumnIfc>();
        for (int i = 0; i < fieldValues.length; i++)
        {
            // Each column object comes from the configured extractor object factory, so that
            // factory decides the concrete RowColumnIfc type.
            rowFields[i] = ReplicationObjectFactoryContainer.getInstance().getExtractorObjectFactory().
                   getRowColumnInstance(fields[i], fieldValues[i]);
            rowFieldsMap.put(rowFields[i].getFieldName(), rowFields[i]);
        }
    }

    /**
     * Retrieves the ordinal of the field with the specified name.
     *
     * @param fieldName the name of the field to look up.
     * @return The field's ordinal.
     * @throws ReplicationExportException if no field has that name.
     */
    protected int getFieldOrdinal(String fieldName) throws ReplicationExportException
    {
        // Minus one marks no match. The loop does not stop at the first hit, so with duplicate
        // names the last index wins, which agrees with the map built in the constructor.
        int fldOrd = -1;

        for (int i=0; i<rowFields.length; i++)
        {
            if (fieldName.equals(rowFields[i].getFieldName()))
            {
                fldOrd = i;
            }
        }

        // no field matched the name
        if (fldOrd == -1)
        {
           String message = "Invalid Field Name: " + fieldName + ".";
           logger.error(message);
           throw new ReplicationExportException(message);
        }
        return(fldOrd);
    }

    /**
     * Retrieves the RowColumnIfc with the specified column name.
     *
     * @param fieldName the name of the field to retrieve.
     * @return The RowColumnIfc.
     * @throws ReplicationExportException if no field has that name.
     */
    protected RowColumnIfc getFieldByName(String fieldName) throws ReplicationExportException
    {
        // Every stored value is non-null, because the constructor calls getFieldName on each
        // column before putting it. A null here means the name is absent.
        RowColumnIfc rColumn = rowFieldsMap.get(fieldName);
        if (rColumn == null)
        {
           String message = "Invalid Field Name: " + fieldName + ".";
           logger.error(message);
           throw new ReplicationExportException(message);
        }
        return(rColumn);
    }

    /**
     * Retrieves the value of the field specified by <em>fieldName</em>.
     *
     * @param fieldName the name of the field to retrieve.
     * @return The field's value.
     * @throws ReplicationExportException if no field has that name.
     */
    public Object getFieldValue(String fieldName) throws ReplicationExportException
    {
        return(getFieldByName(fieldName).getFieldValue());
    }

    /**
     * Retrieves the value of the field specified by <em>fieldName</em> as a String.
     *
     * @param fieldName the name of the field to retrieve.
     * @return The field's value.
     * @throws ReplicationExportException if no field has that name.
     */
    public String getFieldValueAsString(String fieldName) throws ReplicationExportException
    {
        return(getFieldByName(fieldName).getFieldValueAsString());
    }

    /**
     * Retrieves the type of the field specified by <em>fieldName</em>.
     *
     * @param fieldName the name of the field to retrieve.
     * @return The field's type.
     * @throws ReplicationExportException if no field has that name.
     */
    public String getFieldTypeName(String fieldName) throws ReplicationExportException
    {
        return(getFieldByName(fieldName).getFieldTypeName());
    }

    /**
     * Retrieves the value of the field specified by <em>idx</em>.
     *
     * @param idx the ordinal position of the field to retrieve.
     * @return The field's value.
     */
    public Object getFieldValue(int idx)
    {
        // The index is not range-checked. Outside zero to length minus one the array access
        // throws, not a ReplicationExportException.
        return(rowFields[idx].getFieldValue());
    }

    /**
     * Retrieves the value of the field specified by <em>idx</em> as a String.
     *
     * @param idx the ordinal position of the field to retrieve.
     * @return The field's value.
     */
    public String getFieldValueAsString(int idx)
    {
        return(rowFields[idx].getFieldValueAsString());
    }

    /**
     * Retrieves the column name of the field specified by <em>idx</em>.
     *
     * @param idx the ordinal position of the field to retrieve.
     * @return The field's name.
     */
    public String getFieldName(int idx)
    {
        return(rowFields[idx].getFieldName());
    }

    /**
     * Retrieves the corresponding java type name of the field specified by <em>idx</em>.
     *
     * @param idx the ordinal position of the field to retrieve.
     * @return The field's type name.
     */
    public String getFieldTypeName(int idx)
    {
        return(rowFields[idx].getFieldTypeName());
    }

    /**
     * Appends the Row data to the passed DOM.
     *
     * @param parent {@link Element} within which to append the Row data.
     * @see RowIfc#appendToDOM(Element)
     */
    public void appendToDOM(Element parent)
    {
        Document doc = parent.getOwnerDocument();
        // A Document node has no owner document, so passing one as parent appends nothing and
        // reports nothing.
        if (doc != null)
        {
            Element rowElement = doc.createElement(TAG_ROW);
            parent.appendChild(rowElement);

            for (int i = 0; i < rowFields.length; i++)
            {
                rowFields[i].appendToDOM(rowElement);
            }
        }
    }
}
