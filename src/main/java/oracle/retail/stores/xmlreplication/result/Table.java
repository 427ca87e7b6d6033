package oracle.retail.stores.xmlreplication.result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.retail.stores.xmlreplication.extractor.EntityAssociationIfc;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Table implementation class.
 * 
 */
public class Table implements TableIfc
{
    private static final long serialVersionUID = 5176336259898057982L;

    /**
     * The tag name.
     */
    public static final String TAG_TABLE = "TABLE";

    /**
     * The table name attribute.
     */
    public static final String ATTR_NAME = "name";

    /**
     * The column count attribute.
     */
    public static final String ATTR_COLUMNCOUNT = "columnCount";

    /**
     * The column tag name.
     */
    public static final String TAG_COLUMNS = "COLUMNS";

    /**
     * The rows tag name.
     */
    public static final String TAG_ROWS = "ROWS";

    /**
     * The table name.
     */
    protected String name;

    /**
     * The XmlReader name which sourced this TableIfc instance.
     */
    protected String readerName;

    /**
     * The entity logic name.
     */
    protected String logicName;

    /**
     * Determines if the table was exported or not.
     */
    protected boolean exported;

    /**
     * The rows read from the source table.
     */
    protected List<RowIfc> rows;

    /**
     * If the Entity has associations, they are collected here.
     */
    protected List<EntityAssociationIfc> associations;

    /**
     * The fields collection.
     */
    protected ColumnIfc[] fields;

    /**
     * Constructs the table.
     * 
     * @param tableLogicName the table logic name.
     * @param tableName the table name.
     * @param metaDatas the collection of field names to be exported.
     */
    public Table(String tableLogicName, String tableName, ColumnIfc[] metaDatas)
    {
        this(tableLogicName, tableName, true, metaDatas);
    }

    /**
     * Constructs the table.
     * 
     * @param tableLogicName the table logic name.
     * @param tableName the table name.
     * @param exported flag indicates if the table was exported.
     * @param metaDatas the collection of field names to be exported.
     */
    public Table(String tableLogicName, String tableName, boolean exported, ColumnIfc[] metaDatas)
    {
        // This leaves reader name and associations null, and compareTo uses both to place tables
        // relative to each other.
        this(tableLogicName, tableName, null, null, exported, metaDatas);
    }

    /**
     * Constructor
     * 
     * @param tableLogicName the table logic name.
     * @param tableName the table name.
     * @param readerName the name of the reader which sourced this table.
     * @param associations the associations of the entity.
     * @param exported flag indicates if the table was exported.
     * @param metaDatas the collection of field names to be exported.
     */
    public Table(String tableLogicName, String tableName, String readerName, List<EntityAssociationIfc> associations, boolean exported, ColumnIfc[] metaDatas)
    {
        this.logicName = tableLogicName;
        this.name = tableName;
        this.readerName = readerName;
        this.associations = associations;
        this.exported = exported;
        this.fields = metaDatas;
        // Rows always start as an empty list, so hasData is false and getNumberOfRowsRead is zero
        // until rows are added.
        this.rows = new ArrayList<RowIfc>();
    }


    /**
     * Retrieves a table name.
     * 
     * @return The table's name.
     * @see TableIfc#getName()
     */
    public String getName()
    {
        return name;
    }

    /**
     * Retrieves a table entity logic name.
     * 
     * @return The table's entity logic name.
     * @see TableIfc#getLogicName()
     */
    public String getLogicName()
    {
        return logicName;
    }

    /**
     * Retrieves the reader name within the configuration which sourced this
     * TableIfc instance.
     * 
     * @see TableIfc#getReaderName()
     */
    public String getReaderName()
    {
        return readerName;
    }

    /**
     * Retrieves the exported flag. The exported flag is set to true if the
     * table is used in exporting data.
     * 
     * @return The exported flag.
     * @see TableIfc#isExported()
     */
    public boolean isExported()
    {
        return (exported);
    }

    /**
     * Adds a row into the table.
     * 
     * @param row The row instance.
     * @see TableIfc#addRow(Row)
     */
    public void addRow(Row row)
    {
        rows.add(row);
    }
    
    /**
     * Adds a group of new rows to the exporting rows collection.
     * 
     * @param newRows the new rows to be added.
     * @see TableIfc#addRows(Collection)
     */
    public void addRows(Collection<RowIfc> newRows)
    {
        // New rows go after any already present. The list accepts any RowIfc, which matters for
        // getRow.
        rows.addAll(newRows);
    }

    /**
     * Retrieves a row in the table. The row number begins at 0 (zero).
     * 
     * @param idx The row number.
     * @return The table row.
     * @see TableIfc#getRow(int)
     */
    public Row getRow(int idx)
    {
        // The cast needs the row at idx to be a Row, so a different RowIfc type added through
        // addRows fails here. The index runs from zero to getNumberOfRowsRead minus one.
        return ((Row)rows.get(idx));
    }

    /**
     * Retrieves the field information.
     * 
     * @param idx The field number. It begins at 0 (zero).
     * @return The field information.
     * @see TableIfc#getFieldInfo(int)
     */
    public ColumnIfc getFieldInfo(int idx)
    {
        return (fields[idx]);
    }

    /**
     * Retrieves the number of fields defined in this table.
     * 
     * @return the number of fields.
     * @see TableIfc#getFieldCount()
     */
    public int getFieldCount()
    {
        return fields.length;
    }

    /**
     * Returns true if the table contains data.
     * 
     * @return true if it rows is not empty.
     * @see TableIfc#hasData()
     */
    public boolean hasData()
    {
        return (rows.size() > 0);
    }

    /**
     * Retrieves the column implementations of the {@link ColumnIfc} interface.
     * 
     * @return the table columns.
     * @see TableIfc#getFieldInfos()
     */
    public ColumnIfc[] getFieldInfos()
    {
        return (fields);
    }

    /**
     * Retrieves the number of rows read from the table.
     * 
     * @return the number of rows read from the table.
     * @see TableIfc#getNumberOfRowsRead()
     */
    public int getNumberOfRowsRead()
    {
        return (rows.size());
    }

    /**
     * Sets the exported flag.
     * 
     * @param exported true if the table is exported.
     * @see TableIfc#setExported(boolean)
     */
    public void setExported(boolean exported)
    {
        this.exported = exported;
    }

    /**
     * Appends the table data into the passed DOM.
     * 
     * @param parent {@link Element} within the table data is appended.
     * @see TableIfc#appendToDOM(Element)
     */
    public void appendToDOM(Element parent)
    {
        Document doc = parent.getOwnerDocument();
        if (doc != null)
        {
            Element tableElement = doc.createElement(TAG_TABLE);
            tableElement.setAttribute(ATTR_NAME, name);
            // columnCount counts every field, including ones that are not included. Each row
            // writes only included columns, so a ROW can have fewer COLUMN_DATA children than this
            // count.
            tableElement.setAttribute(ATTR_COLUMNCOUNT, String.valueOf(fields.length));
            parent.appendChild(tableElement);

            // ROWS is written even when the table has no rows, giving an empty element rather than
            // none.
            Element rowsElement = doc.createElement(TAG_ROWS);
            tableElement.appendChild(rowsElement);
            for (RowIfc row : rows)
            {
                row.appendToDOM(rowsElement);
            }
        }
    }

    /**
     * Appends the table metadata into the passed DOM.
     * 
     * @param parent {@link Element} within the table metadata is appended.
     */
    public void appendMetadataToDOM(Element parent)
    {
        Document doc = parent.getOwnerDocument();
        if (doc != null)
        {
            Element tableElement = doc.createElement(TAG_TABLE);
            tableElement.setAttribute(ATTR_NAME, name);
            tableElement.setAttribute(ATTR_COLUMNCOUNT, String.valueOf(fields.length));
            parent.appendChild(tableElement);

            Element fieldInfosElement = doc.createElement(TAG_COLUMNS);
            tableElement.appendChild(fieldInfosElement);

            for (int i = 0; i < fields.length; i++)
            {
                fields[i].appendToDOM(fieldInfosElement);
            }
        }
    }

    /**
     * Returns the table name, reader name, field count and row count as String.
     * 
     * @return a String representation of the table.
     */
    public String toString()
    {
        // Null fields or rows leave their count blank instead of throwing, so this works on a
        // partly built table.
        StringBuilder buffer = new StringBuilder("Table[name=").append(name);
        buffer.append(",readerName=").append(readerName);
        buffer.append(",fields=");
        if (fields != null)
        {
            buffer.append(fields.length);
        }
        buffer.append(",rows=");
        if (rows != null)
        {
            buffer.append(rows.size());
        }
        buffer.append("]");

        return buffer.toString();
    }
   
    /**
     * Compare this table to another table for ordering, see if this table
     * needs to be sorted prior to the other table.
     */
    @Override
    public int compareTo(TableIfc other)
    {
        // Zero means no order between the two. One places this table after other, when one of this
        // table's sort-on associations names other's reader. Minus one places it before, in the
        // reverse case. Tables not linked by such an association compare as equal, so only
        // directly associated pairs are ordered.
        int answer = 0;

        String otherReader = other.getReaderName();
        List<EntityAssociationIfc> myAssociations = getAssociations();
        
        // Both checks are skipped when other has no reader name, and the second one also when this
        // table has none.
        if (otherReader != null)
        {
            if (myAssociations != null && !myAssociations.isEmpty())
            {
                for (EntityAssociationIfc association : myAssociations)
                {
                    String myAssocation = association.getReaderName();
                    if (otherReader.equals(myAssocation))
                    {
                        // An association that names other's reader but is not sort-on does not
                        // count, and the loop keeps looking.
                        if (association.isSortOnAssociation())
                        {
                            answer = 1;
                            break;
                        }
                    }
                }
            }
            List<EntityAssociationIfc> otherAssociations = other.getAssociations();
            // The reverse direction is checked only when the first check found nothing. If each
            // table names the other, the result is one.
            if (answer == 0 && otherAssociations != null && !otherAssociations.isEmpty())
            {
                String myReaderName = getReaderName();
                for (EntityAssociationIfc association : otherAssociations)
                {
                    String otherAssocation = association.getReaderName();
                    if (myReaderName != null && myReaderName.equals(otherAssocation))
                    {
                        if (association.isSortOnAssociation())
                        {
                            answer = -1;
                            break;
                        }
                    }
                }
            }
        }
        return answer;
    }

    /**
     * Getter for the associations collected for the Entity. 
     * 
     * @return the set of associations for this Entity.
     * @see EntityAssociationIfc
     */
    public List<EntityAssociationIfc> getAssociations()
    {
        return associations;
    }

}
