package oracle.retail.stores.xmlreplication.extractor;

/**
 * Search field holds information on a particular field to
 * be searched in the entity table.
 */
public class EntitySearchField implements EntitySearchFieldIfc
{
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = -6324765463133345415L;
    
    /*
     * Name of the field
     */
    protected String name;
    /*
     * Value of the field
     */
    protected Object value;
    /*
     * DB Function.
     */
    protected String dbFunction;


    /**
     * Constructor.
     *
     * @param fieldName the name of the field.
     * @param fieldValue the value of the field.
     */
    public EntitySearchField(String fieldName, Object fieldValue)
    {
        // This constructor leaves dbFunction null.
        name = fieldName;
        value = fieldValue;
    }

    /**
     * Constructor.
     *
     * @param fieldName the name of the field.
     * @param fieldValue the value of the field.
     * @param valueDBFunction the database function to be used.
     */
    public EntitySearchField(String fieldName, Object fieldValue, String valueDBFunction)
    {
        name = fieldName;
        value = fieldValue;
        dbFunction = valueDBFunction;
    }


    /**
     * Get the name of the field.
     *
     * @return the name of the field.
     */
    public String getFieldName()
    {
        return name;
    }


    /**
     * Set the value for this field.
     *
     * @param fieldValue is the value to set.
     */
    public void setFieldValue(Object fieldValue)
    {
        // The value can be replaced after construction. The name cannot, since it has no setter.
        value = fieldValue;
    }

    /**
     * Returns the value of this field.
     *
     * @return the value of the field.
     */
    public Object getFieldValue()
    {
        return value;
    }

    /**
     * Returns the database function to use on this field.
     *
     * @return the dbFunction.
     */
    public String getDbFunction()
    {
        return dbFunction;
    }

    /**
     * Sets the database function to use on this field.
     *
     * @param dbFunction database function name to use for this field.
     */
    public void setDbFunction(String dbFunction)
    {
        this.dbFunction = dbFunction;
    }


    /**
     * Returns the search field string representation.
     *
     * @return the string to display this field.
     */
    public String toString()
    {
        // dbFunction is left out of this text, so fields that differ only in their function print
        // the same.
        return "Field: " + name + " - " + value;
    }

}
