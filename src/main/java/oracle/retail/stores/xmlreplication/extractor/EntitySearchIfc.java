package oracle.retail.stores.xmlreplication.extractor;

import java.io.Serializable;
import java.util.Iterator;

/**
 * The EntitySearchIfc interface provides the definition of the
 * entity search object used to search and find entities in the
 * persistent storage layer.
 *
 * Applications that define an entity reader must also define
 * a mechanism to use this entity search to find the entity.
 * The search system does not impose a given structure for
 * searching. The application may use relational querying over
 * relational storage or a path or id lookup approach, it all
 * depends on the application design.
 */
public interface EntitySearchIfc extends Serializable
{
    /**
     * Get the iterator to the search fields.
     *
     * @return iterator for connecting to the search fields.
     */
    public Iterator<EntitySearchFieldIfc> getSearchFields();


    /**
     * Get a particular search field by name.
     *
     * @param fieldName is the name of the field to be searched.
     * @return the corresponding criteria field or null if not found.
     */
    public EntitySearchFieldIfc getSearchField(String fieldName);


    /**
     * Remove a particular search field by name.
     *
     * @param fieldName is the name of the field to be searched.
     * @return the corresponding criteria field or null if not found.
     */
    public EntitySearchFieldIfc removeSearchField(String fieldName);


    /**
     * Adds a new field to the criteria search.
     *
     * @param field is the search field to be added.
     */
    public void addSearchField(EntitySearchFieldIfc field);


    /**
     * Will return the summary information of this search.
     *
     * @return the summary information of this search.
     */
    public String toString();
}
