package oracle.retail.stores.xmlreplication.extractor;

import java.io.InputStream;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * This interface contains the methods required to process and read the
 * configuration of the replication export engine.
 * 
 */
public interface ReaderCatalogConfiguratorIfc extends Serializable
{

    /**
     * This method triggers the reading of the configuration of the replication
     * export entities.
     * 
     * @param stream
     *            The data structure from which the configuration data will be
     *            read.
     * @return The populated EntityReaderCatalog object.
     * @throws ReplicationExportException
     *             if there was problem configuring the catalog.
     */
    public abstract EntityReaderCatalogIfc configureReaderCatalog(
            InputStream stream) throws ReplicationExportException;

    /**
     * Returns the direct child elements of the provided element.
     * 
     * @param parent
     *            the element whose child elements are returned.
     * @return the child elements, in document order.
     */
    public abstract Element[] getChildElements(Element parent);

}
