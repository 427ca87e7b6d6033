/*
 * Holds one column's ordinal, name, type name and numeric type, and writes it as a COLUMN element
 * under a parent DOM element. The included flag is set in the constructor and can be changed later
 * through setIncluded. appendToDOM reads that flag, so an excluded column adds nothing to the
 * output.
 */
package oracle.retail.stores.xmlreplication.result;

import org.w3c.dom.Element;

/**
 * This class represents a <code>COLUMN</code> element in an export file.
 * <p/>
 */
public class Column implements ColumnIfc {
    private static final long serialVersionUID = 1885272833754879854L;

    protected static final String TAG_COLUMN = "COLUMN";

    protected static final String ATTR_ORDINAL = "ordinal";

    protected static final String ATTR_FIELD_NAME = "name";

    protected static final String ATTR_TYPE_NAME = "type"; 
    
    protected String name;

    /**
     * Read only by getColumnTypeName and toString; appendToDOM writes the numeric type instead.
     */
    protected String typeName;

    /**
     * Per ColumnIfc, a java.sql.Types value. It is written to the type attribute as a decimal
     * string.
     */
    protected int type;

    protected int ordinal;

    /**
     * Whether to include this column in the export.
     */
    protected boolean included;

    /**
     * Stores each argument as given, with no checks.
     */
    public Column(int colOrdinal, String colName, String colType, int ifieldType, boolean includeInExport) {
        this.ordinal = colOrdinal;
        this.name = colName;
        this.typeName = colType;
        this.type = ifieldType;
        this.included = includeInExport;
    }

    /**
     * @see oracle.retail.stores.xmlreplication.result.ColumnIfc#getColumnName()
     */
    public String getColumnName() {
        return name;
    }

    /**
     * @see oracle.retail.stores.xmlreplication.result.ColumnIfc#getColumnTypeName()
     */
    public String getColumnTypeName() {
        return typeName;
    }

    /**
     * @see oracle.retail.stores.xmlreplication.result.ColumnIfc#getOrdinal()
     */
    public int getOrdinal() {
        return ordinal;
    }

    /**
     * @see oracle.retail.stores.xmlreplication.result.ColumnIfc#getType()
     */
    public int getType() {
        return type;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "Name: " + name + ", Type: " + typeName;
    }

    /**
     * @see oracle.retail.stores.xmlreplication.result.ColumnIfc#appendToDOM(org.w3c.dom.Element)
     */
    public void appendToDOM(Element parent) {
        if (this.included) {
            // If the parent has no owner document, nothing is written and no error is raised.
            if (parent.getOwnerDocument() != null) {
                Element infoElement = parent.getOwnerDocument().createElement(TAG_COLUMN);
                parent.appendChild(infoElement);
                // For example, ordinal 3, name "ID" and type 12 give a COLUMN element with ordinal
                // "3", name "ID" and type "12".
                infoElement.setAttribute(ATTR_ORDINAL, "" + this.ordinal);
                infoElement.setAttribute(ATTR_FIELD_NAME, this.name);
                infoElement.setAttribute(ATTR_TYPE_NAME, Integer.toString(this.type));
            }
        }
    }

    /**
     * @see oracle.retail.stores.xmlreplication.result.ColumnIfc#isIncluded()
     */
    public boolean isIncluded() {
        return this.included;
    }

    /**
     * @see oracle.retail.stores.xmlreplication.result.ColumnIfc#setIncluded(boolean)
     */
    public void setIncluded(boolean include) {
        // Takes effect on the next appendToDOM call, not on elements already written.
        this.included = include;
    }
}
