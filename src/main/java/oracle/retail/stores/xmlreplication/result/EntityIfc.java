package oracle.retail.stores.xmlreplication.result;

import java.io.Serializable;
import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * This interface represents a collection of tables that relate closely. They
 * share a common business cause for existence, or reason for getting bundled up
 * together.
 * <p/>
 */
public interface EntityIfc extends Serializable {

    /**
     * Adds a <code>TableIfc</code> object to the contents.
     *
     * @param table <code>TableIfc</code> object containing data parsed and extracted.
     */
    public void addTable(TableIfc table);

    /**
     * Returns a table based on its logic name.
     *
     * @param name String object with the table to be returned
     * @return <code>TableIfc</code> object indicated by its logic name
     */
    public TableIfc getTable(String name);

    /**
     * Returns true if there is at least one table in the entity with data to
     * return.
     *
     * @return <code>true</code> if the entity contains a table with data.
     */
    public boolean tableHasData();

    /**
     * Appends the table metadata DOM representation of the instance to the
     * parent.
     *
     * @param parent DOM Element off which to append this instance's DOM
     *            representation.
     * @param isMetadataIncludedInDOM indicates whether a given metadata
     *            statement has been created already.
     */
    public void appendTableMetadataToDOM(Element parent, HashMap<String, Boolean> isMetadataIncludedInDOM);

    /**
     * Appends the DOM representation of the instance to the parent.
     *
     * @param parent <code>Element</code> off which to append this instance's
     *            DOM representation.
     */
    public void appendToDOM(Element parent);

    /**
     * Stringify instance contents.
     *
     * @return String representation of the class.
     */
    public String toString();

    /**
     * Returns the type for the entity being represented by the instance.
     *
     * @return String name of the entity.
     */
    public String getType();

    /**
     * Removes the table indicated by the name passed from the collection.
     *
     * @param logicName String name of the table identifier to be removed from the contents of the entity instance.
     */
    public void removeTable(String logicName);
}
