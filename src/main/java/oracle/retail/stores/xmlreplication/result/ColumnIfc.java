package oracle.retail.stores.xmlreplication.result;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * This interface is the programmatic contract for a ColumnIfc representation.
 * <p/>
 */
public interface ColumnIfc extends Serializable {
    /**
     * Returns the column name.
     *
     * @return name of the column as indicated in the content.
     */
    public String getColumnName();

    /**
     * Gets name indicated in the content of the column type
     *
     * @return name name of the column type as indicated in
     *              the content
     */
    public String getColumnTypeName();

    /**
     * Gets the ordinal value indicating the order of the column in the row that
     * it is part of.
     *
     * @return order integer value of the column in the row containing it.
     */
    public int getOrdinal();

    /**
     * Gets the value indicating the java.sql.types value that the column
     * represents.
     *
     * @return type the java.sql.types value of the column
     */
    public int getType();

    /**
     * Stringify the contents of the instance.
     *
     * @see java.lang.Object#toString()
     */
    public String toString();

    /**
     * Appends the DOM representing the data for the instance.
     *
     * @param parent Element off which to append the instance.
     */
    public void appendToDOM(Element parent);

    /**
     * Returns true if the column is to be included in the export.
     *
     * @return true if the column is to be included in the export, false otherwise
     */
    public boolean isIncluded();

    /**
     * Sets the included status of the column.
     *
     * @param include flag indicating whether the column should be included in xml output, false otherwise.
     */
    public void setIncluded(boolean include);
}
