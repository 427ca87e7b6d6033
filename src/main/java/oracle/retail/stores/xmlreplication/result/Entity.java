package oracle.retail.stores.xmlreplication.result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

/**
 * This is an implementation of <code>EntityIfc</code>, a typed group of
 * tables.
 * <p/>
 */
public class Entity implements EntityIfc {
    private static final long serialVersionUID = -7413319563437451856L;

    /**
     * The name of the xml Entity element.
     */
    protected static final String TAG_ENTITY = "ENTITY";

    /**
     * The attribute type.
     */
    protected static final String ATTR_TYPE = "type";

    /**
     * The type of Entity.
     */
    protected String type;

    /**
     * All the tables that have data that goes together by type.
     */
    protected List<TableIfc> tables;

    /**
     * A collection of the tables, mapped by logic name for easy access.
     */
    protected HashMap<String, TableIfc> tablesMap;

    /**
     * Constructor.
     *
     * @param entityType String type identifier
     */
    public Entity(String entityType) {
        this.type = entityType;
        tables = new ArrayList<TableIfc>();
        tablesMap = new HashMap<String, TableIfc>();
    }

    /**
     * Return the type.
     *
     * @see oracle.retail.stores.xmlreplication.result.EntityIfc#getType()
     */
    public String getType() {
        return type;
    }

    /**
     * Add Table.
     *
     * @see oracle.retail.stores.xmlreplication.result.EntityIfc#addTable(oracle.retail.stores.xmlreplication.result.TableIfc)
     */
    public void addTable(TableIfc table) {
        tables.add(table);
        // A second table with the same logic name replaces the map entry while both stay in the
        // list, so both are still exported.
        tablesMap.put(table.getLogicName(), table);
    }

    /**
     * Return Table with specified name.
     *
     * @see oracle.retail.stores.xmlreplication.result.EntityIfc#getTable(java.lang.String)
     */
    public TableIfc getTable(String logicName) {
        return tablesMap.get(logicName);
    }

    /**
     * Removes table from collections.
     *
     * @param logicName String indicating the table name
     */
    public void removeTable(String logicName) {
        // Lookup is by logic name, so only the table held in the map is removed from the list.
        TableIfc table = getTable(logicName);
        if (table != null) {
            tables.remove(table);
            tablesMap.remove(logicName);
        }
    }

    /**
     * Returns true if there is at least one table in the entity with data to
     * return.
     *
     * @see oracle.retail.stores.xmlreplication.result.EntityIfc#tableHasData()
     */
    public boolean tableHasData() {
        boolean dataFound = false;

        // Stops at the first table with data. An entity with no tables returns false.
        for (TableIfc table : tables) {
            if (table.hasData()) {
                dataFound = true;
                break;
            }
        }
        return (dataFound);
    }

    /**
     * Appends the metadata contents statement.
     *
     * @see oracle.retail.stores.xmlreplication.result.EntityIfc#appendTableMetadataToDOM(org.w3c.dom.Element, java.util.HashMap)
     */
    public void appendTableMetadataToDOM(Element parent, HashMap<String, Boolean> isMetadataIncludedInDOM) {
        for (TableIfc table : tables) {
            // Keyed by physical name rather than logic name, with the map shared across the batch,
            // so a table's metadata is written once even if several entities hold it.
            if (table.hasData() && !isMetadataIncludedInDOM.containsKey(table.getName())) {
                table.appendMetadataToDOM(parent);
                isMetadataIncludedInDOM.put(table.getName(), Boolean.TRUE);
            }
        }
    }

    /**
     * Appends an element for this object and all contained children to the
     * parent element.
     *
     * @see oracle.retail.stores.xmlreplication.result.EntityIfc#appendToDOM(org.w3c.dom.Element)
     */
    public void appendToDOM(Element parent) {
        // With no owner document nothing is appended, not even the ENTITY element.
        if (parent.getOwnerDocument() != null) {
            Element entElement = parent.getOwnerDocument().createElement(TAG_ENTITY);
            entElement.setAttribute(ATTR_TYPE, this.type);
            parent.appendChild(entElement);

            // Sorts the shared list in place, so toString and later calls see this order too. The
            // TableIfc elements must be mutually comparable.
            Collections.sort(this.tables);
            for (TableIfc table : tables) {
                // Only tables that are both marked for export and hold data are written.
                if (table.isExported() && table.hasData()) {
                    table.appendToDOM(entElement);
                }
            }
        }
    }

    /**
     * Stringify the contents of the instance.
     *
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuilder buffer = new StringBuilder("Entity:type=");
        buffer.append(this.type);
        buffer.append("\nTables:\n");
        for (TableIfc table : tables) {
            buffer.append(table);
            buffer.append("\n");
        }

        return buffer.toString();
    }
}
