package oracle.retail.stores.xmlreplication.importer;

/**
 * This exception is thrown if there is a problem during the import data
 * phase of the xml replication importer.
 *
 */
public class ReplicationImportException extends Exception
{
    /**
     * Fixed serial id keeps serialized instances of this exception readable across builds.
     */
    private static final long serialVersionUID = 2833150008416337613L;

  /**
   * Constructs a ReplicationImportException.
   */
    public ReplicationImportException()
    {
        super();
    }

  /**
   * Constructs a ReplicationImportException with given message.
   *
   * @param       message   the error message for why this exception was thrown
   */
  public ReplicationImportException(String message)
  {
    super(message);
  }

  /**
   * Constructs a ReplicationImportException with given message.
   *
   * @param       message   the error message for why this exception was thrown
   * @param       t The throwable object that was the cause of this exception.
   */
    public ReplicationImportException(String message, Throwable t)
    {
        // TableData.persistRow uses this form, wrapping the underlying failure and putting the
        // failing SQL in the message.
        super(message, t);
    }
}
