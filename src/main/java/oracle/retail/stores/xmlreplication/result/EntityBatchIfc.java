package oracle.retail.stores.xmlreplication.result;

import java.io.Serializable;

import oracle.retail.stores.xmlreplication.extractor.ReplicationExportException;

import org.w3c.dom.Document;

/**
 * This interface is the programmatic contract for a representaton of a set of
 * <code>EntityIfc</code> objects, identified by a common batch identifer.
 * <p/>
 */
public interface EntityBatchIfc extends Serializable {
    /**
     * Adds an <code>EntityIfc</code> to the collection.
     *
     * @param entity <code>EntityIfc</code> representing a collection of data
     *            pulled in the export and contents parse process.
     */
    public void addEntity(EntityIfc entity);

    /**
     * Generates the <code>Document</code> containing the body of the XML
     * text (with namespace declaration) representing the <code>EntityIfc</code>
     * objects represented by this wrapper (representing a single input XML
     * document).
     *
     * @return <code>Document</code> XML Document object, data members contain the elements potential and actual.
     */
    public Document generateDocument() throws ReplicationExportException;

    /**
     * Returns the id of the batch.
     *
     * @return String with the batch id name
     */
    public String getBatchId();

    /**
     * Sets the id of the batch.
     *
     * @param id String with the batch id name
     */
    public void setBatchId(String id);
}
