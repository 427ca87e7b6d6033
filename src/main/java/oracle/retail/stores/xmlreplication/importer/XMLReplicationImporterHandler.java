package oracle.retail.stores.xmlreplication.importer;

import java.sql.Connection;
import java.util.HashMap;

import oracle.retail.stores.xmlreplication.ReplicationObjectFactoryContainer;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An implementation of the DefaultHandler necessary for SAX processing when
 * importing from XML.
 * <p/>
 */
public class XMLReplicationImporterHandler
extends DefaultHandler
implements XMLReplicationImporterHandlerIfc
{
  /**
   * log4j logger.
   */
  protected static final Logger logger = Logger.getLogger(XMLReplicationImporterHandler.class);

  /**
   * The current TableData instance that is being built and/or persisted.
   */
  protected TableDataIfc tableData = null;
  
  /**
   * The connection on which SQL statements should be executed.
   */
  protected Connection connection = null;
  
  /**
   * The instance of the table persistance configuration catalog against which to
   * validate table specific logic during the import.
   */
  protected TablePersistanceConfigurationCatalogIfc configurationCatalog = null;
  
  /**
   * The table data instances, keyed by table name, that are built as data is
   * streamed from the XML file.
   */
  protected HashMap<String, TableDataIfc> tableDataList = null;
  
  /**
   * A count of the number of transactions that have been persisted.
   */
  protected int transactionCount = 0;
  
  /**
   * The name of the table that will generate the party id sequence.
   */
  protected String currentPartyIDGenerator = null;
  
  /**
   * A place to hold arbitrary data for the entire entity duration. Data can be
   * added to the hash in one table and read from another.
   */
  protected HashMap<String, Object> entityDataHolder = null;

  /**
   * Default Constructor. 
   */
  public XMLReplicationImporterHandler()
  {
    // These maps survive between documents because startDocument resets only the count, so
    // TableData instances carry over when the handler is reused.
    tableDataList = new HashMap<String, TableDataIfc>();
    entityDataHolder = new HashMap<String, Object>();
  }
  
  /**
   * Initializes values for import.
   * 
   * @see org.xml.sax.helpers.DefaultHandler#startDocument()
   */
  public void startDocument() throws SAXException
  {
    // initialize the transactionCount so the same instance of the handler can
    // be reused between files.
    transactionCount = 0;
  }

  /**
   * Handles notifications of the beginning of an XML element
   * 
   * @param namespaceURL The URL of the XML namespace the element is part of
   * @param localName the name of the element without a prefix
   * @param qname The qualified name (with prefix)
   * @param attributes The element's collection of attributes
   * @throws SAXException if there is a problem with the parsing of the XML
   *             document or if a required data field is missing.
   */
  public void startElement(String namespaceURL,
                           String localName,
                           String qname,
                           Attributes attributes)
  throws SAXException
  {
    String nameValue = null;
    try
    {
      // Matching uses localName, which SAX reports as an empty string unless namespace processing
      // is on. The parser must be namespace-aware or nothing below matches.
      if (localName.equals("TABLE")) 
      {
        nameValue = attributes.getValue("name");
        // A missing or non-numeric count throws NumberFormatException, which is reported below as
        // a SAXException naming the element.
        int columnCount = Integer.parseInt(attributes.getValue("columnCount"));
        
        // One TableData per table name is kept for the handler's lifetime. columnCount therefore
        // only matters the first time a table is seen, even across files.
        tableData = tableDataList.get(nameValue);
        if (tableData == null)
        {
          tableData = ReplicationObjectFactoryContainer.getInstance().getImporterObjectFactory().getTableDataInstance(nameValue, columnCount);
          tableDataList.put(nameValue, tableData);
        }
        
        // The catalog must be set before parsing. A table missing from it gets a default
        // configuration, which is added to the shared catalog so later lookups find it.
        TablePersistanceConfigurationIfc config = this.configurationCatalog.getTablePersistanceConfiguration(nameValue); 
        if (config == null)
        {
          config = ReplicationObjectFactoryContainer.getInstance().getImporterObjectFactory().getTablePersistanceConfigurationInstance(nameValue);
          configurationCatalog.addTablePersistanceConfiguration(config);
        }
      }
      else if (localName.equals("COLUMN"))
      {
        // Column metadata is recorded once per TableData, so COLUMN elements in later TABLE blocks
        // for the same name are skipped. A COLUMN before any TABLE fails here and is reported as a
        // SAXException.
        if (!tableData.isColumnsSet()) 
        {
          nameValue = attributes.getValue("name");
          int ordinal = Integer.parseInt(attributes.getValue("ordinal"));
          int type = Integer.parseInt(attributes.getValue("type"));
          tableData.addColumn(nameValue, type, ordinal);
        }
      }
      else if (localName.equals("COLUMN_DATA"))
      {
        int ordinal = Integer.parseInt(attributes.getValue("ordinal"));
        nameValue = attributes.getValue("value");
        // The parser has already decoded entities once, and this decodes a second level. Attribute
        // text written as &amp;amp; arrives as &amp; and is stored as &.
        nameValue = StringEscapeUtils.unescapeXml(nameValue);
        
        // Passed through as the raw attribute string, or null when the attribute is absent.
        String isNull = attributes.getValue("isNull");
        tableData.updateColumnData(ordinal, nameValue, isNull);
      }
    }
    catch (Exception e)
    {                               
      String message = "Unable to parse element " + localName + " with value " + nameValue;
      logger.error(message, e);
      // A SAXException is rethrown as is so it is not wrapped twice.
      if (e instanceof SAXException)
      {
        throw (SAXException)e;
      }
      else
      {
        throw new SAXException(message, e);
      }
    }
  }
  
  /**
   * Processes the text node between open and closing XML tags.
   * 
   * Element text is not used; all data is carried in attributes, so
   * character data is ignored.
   * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
   */
  public void characters(char[] ch, int start, int length)
    throws SAXException
  {
  }
  
  /**
   * Handles notifications of the end of an XML element and persists the data
   * for the current table row if the end of a row of data has been reached.
   * 
   * @param namespaceURL The URL of the XML namespace the element is part of
   * @param localName the name of the element without a prefix
   * @param qname The qualified name (with prefix)
   * @throws SAXException if there is a problem with the parsing of the XML
   *             document or if a violation of configuration rules occurs
   */
  public void endElement(String namespaceURL,
                         String localName,
                         String qname)
  throws SAXException
  {
    if (localName.equals("ROW"))
    {
      try
      {
        // Each closing ROW persists the row currently held for the table. A failure stops the
        // parse and the count is not incremented.
        tableData.persistRow(this);
        transactionCount++;
      }
      catch (ReplicationImportException e)
      {
        logger.error("Unable to import row " + this, e);
        throw new SAXException(e);
      }
    }
    // reset the entity data holder at the end of an entity
    if (localName.equals("ENTITY") && entityDataHolder.size() > 0)
    {
      // A new map is made only when the old one holds data, so values put by one entity's tables
      // are never seen by the next entity.
      entityDataHolder = new HashMap<String, Object>();
    }
  }

  /**
   * Performs processing necessary for the completion of the document
   * processing.
   * 
   * @see org.xml.sax.helpers.DefaultHandler#endDocument()
   */
  public void endDocument()
    throws SAXException
  {
    // Only the reference is cleared. Closing the connection stays with the caller, who must set a
    // connection again before the next document.
    connection = null;
  }

  /**
   * Handles notifications of parsing warnings.
   * 
   * @param exception the error information encapsulated in a SAX parse
   *            exception.
   */
  public void warning(SAXParseException exception)
  {
    logger.warn("WARNING: line " + exception.getLineNumber() + ": " + exception.getMessage(), exception);
  }

  /**
   * Handles notifications of non-fatal errors.
   * 
   * @param exception the error information encapsulated in a SAX parse
   *            exception.
   */
  public void error(SAXParseException exception)
  {
    logger.error("ERROR: line " + exception.getLineNumber() + ": " + exception.getMessage(), exception);
  }

  /**
   * Handles notifications of fatal errors.
   * 
   * @param exception the error information encapsulated in a SAX parse
   *            exception.
   */
  public void fatalError(SAXParseException exception) throws SAXException
  {
    logger.error("FATAL: line " + exception.getLineNumber() + ": " + exception.getMessage(), exception);
    // Rethrowing stops the parse. Warnings and non-fatal errors are only logged, and parsing
    // continues.
    throw exception;
  }

  /**
   * Returns the Connection value.
   *
   * @return the connection
   */
  public Connection getConnection()
  {
    return connection;
  }

  /**
   * Sets the connection to use for this import.
   * 
   * @param conn the connection to set.
   */
  public void setConnection(Connection conn)
  {
    connection = conn;
  }

  /**
   * Returns the value of the instance of the table persistance configuration
   * catalog being used by this instance of the import handler.
   * @return the instance of the table persistance configuration catalog being used.
   */

  public TablePersistanceConfigurationCatalogIfc getConfigurationCatalog()
  {
    return configurationCatalog;
  }

  /**
   * Sets the configuration catalog to use for this import.
   * 
   * @param configurationCatalog the configuration catalog to set.
   */
  public void setConfigurationCatalog(TablePersistanceConfigurationCatalogIfc configurationCatalog)
  {
    this.configurationCatalog = configurationCatalog;
  }
  
  /**
   * Returns the TableData instance held for the named table.
   * @param tableName the name of the table
   * @return the data instance for the specified table, or null if none exists.
   */
  public TableDataIfc getTableData(String tableName)
  {
    return tableDataList.get(tableName);
  }

  /**
   * Retrieves the count of transactions imported.
   * @return the count of transactions imported into the system.
   */
  public int getTransactionCount()
  {
    return transactionCount;
  }
  
  /**
   * Registers the table for which the persisted row of data should provide the
   * last id generated for calculating a party id.
   * @param tableName the name of the table that should be used to generate the ID
   */
  public void registerCurrentPartyIDGenerator(String tableName)
  {
    currentPartyIDGenerator = tableName;
  }
  
  /**
   * Returns the table data populated with the last row of data for the table that is registered
   * to provide the source of the party id generator.
   * @return the Table data containing the last row of data.
   */
  public TableDataIfc getCurrentPartyIDGenerator()
  {
    TableDataIfc tableData = null;
    if (currentPartyIDGenerator != null)
    {
      // Null when no generator table is registered or that table has not yet been seen. Otherwise
      // this is the shared TableData holding its most recent row data.
      tableData = tableDataList.get(currentPartyIDGenerator);
    }
    return tableData;
  }
  
  /**
   * Places data into the entity data holder.
   * @param key the key of the data
   * @param value the value held by the key
   */
  public void putEntityDataHolderEntry(String key, Object value) {
      entityDataHolder.put(key, value);
  }

  /**
   * Retrieves data from the holder based on the key value
   *
   * @param key the key of the data
   * @return the value of the data
   */
  public Object getEntityDataHolderValue(String key) {
      return entityDataHolder.get(key);
  }

  /**
   * Removes and returns the data of the entry from the holder based on the key
   * value.
   * 
   * @param key the key of the data
   * @return the value of the data
   */
  public Object removeEntityDataHolderEntry(String key) {
      return entityDataHolder.remove(key);
  }
}
