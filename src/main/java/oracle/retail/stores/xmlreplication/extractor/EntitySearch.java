package oracle.retail.stores.xmlreplication.extractor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The EntitySearch class is a structured class to hold the query criteria
 * for reading entities. This is the interface to the readers to
 * specify the search criteria for the selected entities.
 */
public class EntitySearch implements EntitySearchIfc
{
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 3681719834016373308L;

    /**
     * List of search fields.
     */
    protected List<EntitySearchFieldIfc> searchFields;


    /**
     * Constructor.
     */
    public EntitySearch()
    {
        searchFields = new ArrayList<EntitySearchFieldIfc>();
    }


    /**
     * Get the iterator to the search fields.
     *
     * @return iterator for connecting to the search fields.
     */
    public Iterator<EntitySearchFieldIfc> getSearchFields()
    {
        // The iterator runs over the live list, so its remove() changes this search.
        return searchFields.iterator();
    }


    /**
     * Get a particular search field by name.
     *
     * @param fieldName is the name of the field to be searched.
     * @return the corresponding criteria field or null if not found.
     */
    public EntitySearchFieldIfc getSearchField(String fieldName)
    {
        Iterator<EntitySearchFieldIfc> fields = searchFields.iterator();
        EntitySearchFieldIfc field = null;
        EntitySearchFieldIfc curnt = null;
        // Names are compared ignoring case, and the first match in insertion order wins. Later
        // fields with the same name are never returned.
        while (fields.hasNext() && field == null)
        {
            curnt = fields.next();
            if (curnt.getFieldName().equalsIgnoreCase(fieldName))
            {
                field = curnt;
            }
        }
        return field;
    }

    /**
     * Remove a particular search field by name.
     *
     * @param fieldName is the name of the field to be searched.
     * @return the field that was removed if found.
     */
    public EntitySearchFieldIfc removeSearchField(String fieldName)
    {
        EntitySearchFieldIfc field = getSearchField(fieldName);
        if (field != null)
        {
            // Only that first match is removed. Other fields with the same name stay, and null is
            // returned when none matches.
            searchFields.remove(field);
        }
        return field;
    }


    /**
     * Adds a new field to the criteria search.
     *
     * @param field is the search field to be added.
     */
    public void addSearchField(EntitySearchFieldIfc field)
    {
        // There is no check for duplicates, so adding the same name twice keeps both entries.
        searchFields.add(field);
    }


    /**
     * Will return the summary information of this search.
     *
     * @return the summary information of this search.
     */
    public String toString()
    {
        StringBuilder buffer = new StringBuilder("EntitySearch:\n");
        Iterator<EntitySearchFieldIfc> itrFlds = searchFields.iterator();
        while (itrFlds.hasNext())
        {
            buffer.append("\t");
            buffer.append(itrFlds.next());
            buffer.append("\n");
        }
        return buffer.toString();
    }

}
