package oracle.retail.stores.xmlreplication.extractor;

import java.io.Serializable;

/**
 * Search field holds information on a particular field to
 * be searched in the entity table.
 */
public interface EntitySearchFieldIfc extends Serializable
{

    /**
     * Returns the name of the field.
     *
     * @return Returns the name of the field.
     */
    public String getFieldName();


    /**
     * Returns the value of this field.
     *
     * @return the value of the field.
     */
    public Object getFieldValue();

    /**
     * Sets the search value to use for this field.
     *
     * @param searchValue the value to use for this search.
     */
    public void setFieldValue(Object searchValue);

    /**
     * Returns the database function to use on this field.
     *
     * @return the dbFunction.
     */
    public String getDbFunction();

    /**
     * Sets the database function to use on this field.
     *
     * @param dbFunction database function name to use for this field.
     */
    public void setDbFunction(String dbFunction);

    /**
     * Returns the search field string representation.
     *
     * @return the string to display this field.
     */
    public String toString();
}
