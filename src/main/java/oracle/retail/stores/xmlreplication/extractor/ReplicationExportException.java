package oracle.retail.stores.xmlreplication.extractor;

/**
 * This exception class is thrown by to report error during replication export
 * process.
 * 
 */
public class ReplicationExportException extends Exception
{

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 2833150008416337613L;

    /**
     * Constructor for ReplicationExportException.
     */
    public ReplicationExportException()
    {
        super();
    }

    /**
     * Constructor for ReplicationExportException.
     * 
     * @param message
     *            The message associated to the exception.
     */
    public ReplicationExportException(String message)
    {
        super(message);
    }

    /**
     * Constructor for ReplicationExportException.
     * 
     * @param message
     *            The message associated to the exception.
     * @param t
     *            The original exception encapsulated by that exception.
     */
    public ReplicationExportException(String message, Throwable t)
    {
        // Keeps the underlying SQL, parsing or reflection failure reachable through getCause. The
        // extractor uses this form when wrapping such errors.
        super(message, t);
    }
}
