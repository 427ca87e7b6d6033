package oracle.retail.stores.xmlreplication.extractor;

/**
 * The AssociationField class stores the names of the fields to be linked
 * between 2 entity tables.
 */
public class AssociationField implements AssociationFieldIfc
{
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = -4794895414309196689L;

    /**
     * Column name from the previous table
     */
    protected String name;
    /**
     * Column name of the target table
     */
    protected String targetName;
    /**
     * Static value of this column
     */
    protected String value;


    /**
     * Constructor.
     *
     * @param fieldName
     *            is the name of the field to link between 2 tables.
     */
    public AssociationField(String fieldName)
    {
        // Source and target columns share one name, and with no static value the link value always
        // comes from the row.
        this(fieldName, fieldName, null);
    }

    /**
     * Constructor.
     *
     * @param fieldName
     *            is the name of previous table column.
     * @param targetFieldName
     *            is the name of target table field to link between 2 tables.
     * @param fieldValue field value
     */
    public AssociationField(String fieldName, String targetFieldName, String fieldValue)
    {
        // A non-blank fieldValue is used by EntityAssociation as the search value in place of the
        // row's column. A null or blank one falls back to the row column named by fieldName.
        name = fieldName;
        targetName = targetFieldName;
        value = fieldValue;
    }


    /**
     * Get the name of the field to use in the readers.
     *
     * @return the name of associated field.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Get the target name of the field to use in the readers.
     *
     * @return the target name of associated field.
     */
    public String getTargetName()
    {
        return targetName;
    }

    /**
     * Get the static value of this column.
     *
     * @return the static value of this column.
     */
    public String getValue()
    { 
        return value; 
    }

}
