package oracle.retail.stores.xmlreplication.importer;

import java.io.InputStream;

/**
 * This interface specifies the programmatic contract of a Table persistance
 * configurator. Its responsibility is to build the catalog describing how
 * tables should be persisted.
 * <p/>
 */
public interface TablePersistanceConfiguratorIfc {
    /**
     * Builds an instance of the TablePersistanceConfigurationCatalog complete
     * with configuration information.
     *
     * @param stream the InputStream from which the configuration information will be read
     *          from.
     * @return the TablePersistanceConfigurationCatalogIfc instance configured
     *          with the configuration information discerned from the supplied
     *          configuration file.
     * @throws ReplicationImportException if there is an error configuring the
     *             instance.
     */
    public TablePersistanceConfigurationCatalogIfc configureWriterCatalog(InputStream stream) throws ReplicationImportException;
  }
