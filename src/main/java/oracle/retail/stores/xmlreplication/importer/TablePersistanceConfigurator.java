package oracle.retail.stores.xmlreplication.importer;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.retail.stores.xmlreplication.ReplicationConstantsIfc;
import oracle.retail.stores.xmlreplication.ReplicationObjectFactoryContainer;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for handling the configuration file that defines
 * which tables will be persisted and how they will be persisted.
 */
  public class TablePersistanceConfigurator
  implements ReplicationConstantsIfc, TablePersistanceConfiguratorIfc
{
    
  /**
   * logger for error handling
   */
  protected static final Logger logger = Logger.getLogger(TablePersistanceConfigurator.class);
  
  /**
   * Default Constructor.
   */
  public TablePersistanceConfigurator()
  {
    
  }

  /**
   * Builds an instance of the TablePersistanceConfigurationCatalog complete
   * with configuration information.
   * 
   * @param stream the InputStream from which the configuration information will
   *            be read from.
   * @return the TablePersistanceConfigurationCatalogIfc instance configured
   *         with the configuration information discerned from the supplied
   *         configuration file.
   * @throws ReplicationImportException if there is an error configuring the
   *             instance.
   */
  public TablePersistanceConfigurationCatalogIfc configureWriterCatalog(InputStream stream) throws ReplicationImportException
  {
    TablePersistanceConfigurationCatalogIfc configCat = null;
    
    try
    {
      // The catalog is created before parsing. If anything below fails it is discarded and no
      // partial catalog is returned.
      configCat = ReplicationObjectFactoryContainer.getInstance().getImporterObjectFactory().getTablePersistanceConfigurationCatalogInstance();
      Document cfgDoc = getDocument(stream);
      Element root = cfgDoc.getDocumentElement();
      verifyTag(root, TAG_TABLE_WRITERS);
      
      // Only element children are returned, so whitespace text and XML comment nodes between TABLE
      // entries never reach the loop below.
      Element[] children  = getChildElements(root);
      String tagName = null;
      for (int i = 0; i < children.length; i++)
      {
        tagName = children[i].getTagName();
        if (TAG_TABLE.equals(tagName))
        {
          configureTablePersistance(children[i], configCat);
        }
        else
        {
          // Any element that is not TABLE must be a COMMENT element. Any other tag name throws and
          // aborts the whole catalog.
          configureComment(children[i]);
        }
      }
    }
    catch (ReplicationImportException rie)
    {
      // Rethrown unchanged so a failure already logged and wrapped below is not wrapped and logged
      // a second time by the generic handler.
      throw rie;
    }
    catch (Exception e)
    {
      String message = "Error processing the Data Replication import file.";
      logger.error(message, e);
      // Any other failure, including runtime exceptions from the factory or catalog, is logged
      // once and wrapped so callers see only ReplicationImportException.
      throw new ReplicationImportException(message, e);
    }
    return configCat;
  }
  
  /**
   * Configures the catalog for a comment.
   * 
   * @param element
   * @throws ReplicationImportException
   */
  protected void configureComment(Element element) throws ReplicationImportException
  {
    verifyTag(element, TAG_COMMENT);
  }
  
  protected void configureTablePersistance(Element config, TablePersistanceConfigurationCatalogIfc configCat) throws ReplicationImportException
  {
    String tableName = config.getAttribute(ATTR_TABLE_NAME);
    // getAttribute returns an empty string for an absent attribute, so the length checks below
    // leave the configuration's own defaults in place.
    String processor = config.getAttribute(ATTR_ADDITIONAL_PROCESS);
    String action = config.getAttribute(ATTR_PERSISTANCE_ACTION);
    String supported = config.getAttribute(ATTR_SUPPORTED_TABLE);
    
    TablePersistanceConfigurationIfc tpConfig = ReplicationObjectFactoryContainer.getInstance().getImporterObjectFactory().getTablePersistanceConfigurationInstance(tableName);
    
    if (processor != null && processor.length() > 0)
    {
      tpConfig.setAdditionalProcessClass(processor);
    }
    // Unlike the two optional attributes, the action is always set, even when the attribute is
    // absent.
    tpConfig.setPersistanceActionString(action);
    if (supported != null && supported.length() > 0)
    {
      tpConfig.setSupportedTable(supported);
    }
    Element[] children  = getChildElements(config);
    for (int i = 0; i < children.length; i++)
    {
      configureColumnInfo(children[i], tpConfig);
    }
    // Added only after all key and unsupported columns are recorded, so this method never puts a
    // half-built entry into the catalog.
    configCat.addTablePersistanceConfiguration(tpConfig);
  }
  
  /**
   * Processes information about a key column in the supplied configuration
   * information.
   * 
   * @param keyColumn the XML node containing information about the key column.
   * @param tpConfig the current table persistance configuration that is being
   *            created.
   * @throws ReplicationImportException
   */
  protected void configureColumnInfo(Element keyColumn, TablePersistanceConfigurationIfc tpConfig) throws ReplicationImportException
  {
    // Tags other than these two are ignored without error, unlike the top-level check in
    // configureWriterCatalog.
    if (keyColumn.getTagName().equals(PRIMARY_KEY_COLUMN))
    {
      tpConfig.addPrimaryKeyColumn(keyColumn.getAttribute(ATTR_COLUMN_NAME));
    }
    else if (keyColumn.getTagName().equals(NOT_SUPPORTED_COLUMN))
    {
      tpConfig.addNotSupportedColumn(keyColumn.getAttribute(ATTR_COLUMN_NAME));
    }
  }

  /**
   * Verifies that the node name matches the expected tag name. Throws an
   * exception if they do not.
   * 
   * @param element
   * @param expectedTag
   * @throws ReplicationImportException
   */
  protected void verifyTag(Element element, String expectedTag) throws ReplicationImportException
  {
    if (!expectedTag.equals(element.getTagName()))
    {
      throw new ReplicationImportException("Expection element tag name " + expectedTag + " but got element with tag name of " + element.getTagName());
    }
  }
  
  /**
   * Converts the supplied Table information into a DOM Document.
   * 
   * @param stream the InputStream containing the table information in XML
   *            format.
   * @return the DOM Document
   */
  protected Document getDocument(InputStream stream) throws ReplicationImportException
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      
      //---------------------------------------------------------------------
      // Disable XML External Entity injection attack vector.
      //---------------------------------------------------------------------
      factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
      // No DTD or schema validation is done, so the document's structure is checked only by the
      // tag checks in this class.
      factory.setValidating(false);
      factory.setIgnoringComments(false);
      // Whitespace text nodes are kept in the tree, which is why getChildElements filters by node
      // type.
      factory.setIgnoringElementContentWhitespace(false);
      
      DocumentBuilder builder = factory.newDocumentBuilder();
      return (builder.parse(stream));
    }
    catch (Exception e)
    {
      String message = "Error reading table persistance configuration file.";
      logger.error(message, e);
      throw new ReplicationImportException(message, e);
    }
  }

  

  /**
   * Returns the child nodes for the given parent node.
   * 
   * @param parent the Element for which the child nodes will be returned.
   * @return the list of Element objects that represent the children of the
   *         supplied parent Element.
   */
  public Element[] getChildElements(Element parent)
  {
    NodeList tempList = parent.getChildNodes();
    Element[] elements = null;
    // If the node list is null, null is returned instead of an empty array.
    if (tempList != null)
    {
      // Sized for the worst case, then trimmed. For example, four child nodes of text, element,
      // text, element yield a two-element array.
      Element[] temp = new Element[tempList.getLength()];
      int elemCount = 0; 
      Node node;
      for (int i = 0; i < tempList.getLength(); i++)
      {
        node = tempList.item(i);
        if (node.getNodeType() == Node.ELEMENT_NODE)
        {
          temp[elemCount] = (Element)node;
          elemCount++;
        }
      }
      elements = new Element[elemCount];
      System.arraycopy(temp, 0, elements, 0, elemCount);
    }
    return elements;
  }
}
