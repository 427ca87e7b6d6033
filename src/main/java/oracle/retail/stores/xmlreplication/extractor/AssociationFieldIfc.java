package oracle.retail.stores.xmlreplication.extractor;

import java.io.Serializable;

/**
 * Interface describing an association field. Association
 * field describes the fields to associate between two
 * tables when reading the data.
 */
public interface AssociationFieldIfc extends Serializable
{
    /**
     * Returns the column from the previous table.
     *
     * @return the column from the previous table.
     */
    public String getName();


    /**
     * Returns the target column of this table.
     *
     * @return the target column of this table.
     */
    public String getTargetName();

    /**
     * Returns the static value of this column.
     *
     * @return the static value of this column.
     */
    public String getValue();
}
