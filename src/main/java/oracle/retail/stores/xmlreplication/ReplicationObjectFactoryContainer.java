package oracle.retail.stores.xmlreplication;

/**
 * Container for known object factories. The container is used to store
 * factories, and enable intercept for testing, instrumenting, customizing for
 * e.g. in order to sub-class the custom default implementation.
 */
public class ReplicationObjectFactoryContainer
{
    /**
     * Singleton instance.
     */
    private static ReplicationObjectFactoryContainer singleton = null;
    /**
     * Importer object factory instance.
     */
    protected ImporterObjectFactoryIfc importerObjectFactory = null;
    /**
     * Extractor object factory instance.
     */
    protected ExtractorObjectFactoryIfc extractorObjectFactory = null;

    /**
     * Protected constructor for singleton.
     */
    protected ReplicationObjectFactoryContainer()
    {
    }

    /**
     * Return the singleton instance, creating it on first call.
     *
     * @return singleton instance of the container
     */
    public synchronized static ReplicationObjectFactoryContainer getInstance()
    {
        // The method is synchronized, so threads calling it at the same time all get the same
        // container.
        if (null == singleton)
        {
            singleton = new ReplicationObjectFactoryContainer();
        }
        return singleton;
    }

    /**
     * Getter for the importer object factory.
     *
     * @return ImporterObjectFactoryIfc instance
     */
    public ImporterObjectFactoryIfc getImporterObjectFactory()
    {
        // Returns null until a factory has been set; the container never creates a default itself.
        return importerObjectFactory;
    }

    /**
     * Setter for ImporterObjectFactoryIfc instance.
     *
     * @param importerObjectFactory
     */
    public void setImporterObjectFactory(
            ImporterObjectFactoryIfc importerObjectFactory)
    {
        // Replaces the factory for every caller that goes through the singleton, including objects
        // created afterwards by code already running.
        this.importerObjectFactory = importerObjectFactory;
    }

    /**
     * Getter for the extractor object factory.
     *
     * @return ExtractorObjectFactoryIfc instance
     */
    public ExtractorObjectFactoryIfc getExtractorObjectFactory()
    {
        // Returns null until setExtractorObjectFactory has been called.
        return extractorObjectFactory;
    }

    /**
     * Setter for ExtractorObjectFactoryIfc instance.
     *
     * @param extractorObjectFactory
     */
    public void setExtractorObjectFactory(
            ExtractorObjectFactoryIfc extractorObjectFactory)
    {
        this.extractorObjectFactory = extractorObjectFactory;
    }
}
