package oracle.retail.stores.xmlreplication.result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.retail.stores.xmlreplication.extractor.ReplicationExportException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This is an implementation of <code>EntityBatchIfc</code> that builds an
 * XML document from its entities.
 * <p/>
 */
public class EntityBatch implements EntityBatchIfc {
    /**
     * Changing this breaks reading batches serialized with the current value.
     */
    private static final long serialVersionUID = 3759119113275855446L;

    /**
     * log4j logger
     */
    protected static final Logger logger = Logger.getLogger(EntityBatch.class);

    /**
     * The taq name.
     */
    protected static final String TAG_BATCH = "BATCH";

    /**
     * The taq Table Metadata.
     */
    protected static final String TAG_TABLE_METADATA = "TABLE_METADATA";

    /**
     * The name of the ID attribute of a Batch.
     */
    protected static final String ATTRIBUTE_BATCHID = "batchid";

    /**
     * The String for the XML Schema namespace.
     */
    public static final String ATTRIBUTE_SCHEMA_NAMESPACE_TAG = "xmlns:xsi";

    /**
     * The String for the XML Schema namespace.
     */
    public static final String ATTRIBUTE_SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";

    /**
     * The String for the location where the schema resides.
     */
    public static final String ATTRIBUTE_SCHEMA_LOCATION_TAG = "xsi:noNamespaceSchemaLocation";

    /**
     * The String for the location where the schema resides.
     */
    public static final String ATTRIBUTE_SCHEMA_LOCATION = "config/xsd/DataReplication/2.0/DataReplication.xsd";

    /**
     * The String describing the version attribute.
     */
    public static final String ATTRIBUTE_VERSION_TAG = "version";

    /**
     * The String for the version.
     */
    public static final String ATTRIBUTE_VERSION = "2.0";

    /**
     * Factory for producing XML Documents
     */
    protected static DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

    /**
     * The Id for this Batch.
     */
    protected String batchId;

    /**
     * The list of Entities in this batch
     */
    protected List<EntityIfc> entities;

    /**
     * Default Constructor.
     */
    public EntityBatch() {
        // Batches built without an id are labelled "default".
        this("default");
    }

    /**
     * CTR that sets the batch id.
     *
     * @param batchId String with the batch id name
     */
    public EntityBatch(String batchId) {
        entities = new ArrayList<EntityIfc>();
        this.batchId = batchId;
    }

    /**
     * Return Batch Id.
     *
     * @see oracle.retail.stores.xmlreplication.result.EntityBatchIfc#getBatchId()
     */
    public String getBatchId() {
        return batchId;
    }

    /**
     * Sets the batch id.
     *
     * @see oracle.retail.stores.xmlreplication.result.EntityBatchIfc#setBatchId(java.lang.String)
     */
    public void setBatchId(String id) {
        batchId = id;
    }

    /**
     * Add an Entity.
     *
     * @see oracle.retail.stores.xmlreplication.result.EntityBatchIfc#addEntity(oracle.retail.stores.xmlreplication.result.EntityIfc)
     */
    public void addEntity(EntityIfc entity) {
        entities.add(entity);
    }

    /**
     * @return Document representing all of the data held in this batch, or
     *         null if no entity has table data
     */
    public Document generateDocument() throws ReplicationExportException {
        boolean dataFound = false;
        Document doc = null;
        for (EntityIfc entity : entities) {
            if (entity.tableHasData()) {
                dataFound = true;
                break;
            }
        }
        // When no entity has table data, or the batch is empty, no document is built and null is
        // returned, so callers must handle null.
        if (dataFound) {
            doc = createDocument();

            Element batchElement = doc.createElement(TAG_BATCH);
            // The xsi prefix is declared here so the noNamespaceSchemaLocation attribute on the
            // next line resolves when the document is serialized.
            batchElement.setAttribute(ATTRIBUTE_SCHEMA_NAMESPACE_TAG, ATTRIBUTE_SCHEMA_NAMESPACE);
            batchElement.setAttribute(ATTRIBUTE_SCHEMA_LOCATION_TAG, ATTRIBUTE_SCHEMA_LOCATION);

            // The version value matches the 2.0 segment of the schema location above, so keep the
            // two in step.
            batchElement.setAttribute(ATTRIBUTE_VERSION_TAG, ATTRIBUTE_VERSION);
            batchElement.setAttribute(ATTRIBUTE_BATCHID, batchId);

            doc.appendChild(batchElement);

            if (batchElement.getOwnerDocument() != null) {

                // TABLE_METADATA is appended before any ENTITY element, so it is the first child
                // of BATCH.
                Element tableMetadata = batchElement.getOwnerDocument().createElement(TAG_TABLE_METADATA);
                batchElement.appendChild(tableMetadata);
                // One map serves the whole batch, so a table's metadata appears once even when
                // several entities contain that table.
                HashMap<String, Boolean> tablesAdded = new HashMap<String, Boolean>(entities.size());

                for (EntityIfc entity : entities) {
                    entity.appendTableMetadataToDOM(tableMetadata, tablesAdded);
                }

                for (EntityIfc entity : entities) {
                    entity.appendToDOM(batchElement);
                }
            }
        }
        return (doc);
    }

    /**
     * Helper method for creating the XML document.
     *
     * @return a new, empty XML document.
     */
    protected Document createDocument() throws ReplicationExportException {
        DocumentBuilder builder = null;
        try {
            builder = documentBuilderFactory.newDocumentBuilder();
            // A new builder is made per call, and only the factory is shared by all instances.
            return builder.newDocument();
        } catch (ParserConfigurationException e) {
            String message = "The XML parser is not configured correctly.";
            logger.error(message, e);
            // Wrapped so callers of generateDocument deal only with ReplicationExportException.
            throw new ReplicationExportException(message, e);
        }
    }
}
