package oracle.retail.stores.xmlreplication.extractor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.retail.stores.xmlreplication.ReplicationObjectFactoryContainer;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class contains the methods required to process and read the
 * configuration of the replication export engine.
 * 
 */
public class ReaderCatalogConfigurator implements ReaderCatalogConfiguratorIfc
{
    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1706909373809710494L;

    /**
     * Logger for used by class.
     */
    protected static final Logger logger = Logger
            .getLogger(ReaderCatalogConfigurator.class);

    // The root element ENTITY_READERS holds all of the entity readers and has
    // an optional attribute called formatExport which defaults to false when
    // omitted
    public static final String TAG_ENTITY_READERS        = "ENTITY_READERS";
    public static final String ATTR_FORMAT_EXPORT        = "formatExport";

    public static final String TAG_COMMENT        = "COMMENT";
    public static final String TAG_ENTITY_READER  = "ENTITY_READER";
    public static final String TAG_TABLE          = "TABLE";
    public static final String TAG_ASSOCIATION    = "ASSOCIATION";
    public static final String TAG_EXCLUDE_COLUMN = "EXCLUDE_COLUMN";
    public static final String ATTR_COLUMN        = "column";
    public static final String TAG_LINK_FIELD     = "LINK_FIELD";
    public static final String ATTR_ENTITY_TYPE   = "type";
    public static final String ATTR_ENTITY        = "entity";
    public static final String ATTR_PRE_CONDITION = "preCondition";
    public static final String ATTR_PRE_PROECESS  = "preProcess";
    public static final String ATTR_SORT_ON_ASSOCIATION = "sortOnAssociation";
    public static final String ATTR_EXPORT_TABLE  = "exportTable";
    public static final String ATTR_FIELD         = "field";
    public static final String ATTR_TARGET_FIELD  = "targetField";
    public static final String ATTR_VALUE         = "value";
    public static final String ATTR_TABLE         = "table";
    public static final String ATTR_ALIAS         = "alias";

    public static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";

    public static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";

    public static final String DEFAULT_PRE_CONDITION = "oracle.retail.stores.xmlreplication.extractor.PreConditionBaseImpl";
    public static final String DEFAULT_PRE_PROCESS = "oracle.retail.stores.xmlreplication.extractor.PreProcessBaseImpl";
    public static final boolean DEFAULT_EXPORT_TABLE = true;

    public EntityReaderCatalogIfc configureReaderCatalog(InputStream stream)
            throws ReplicationExportException
    {
        EntityReaderCatalogIfc catalog = ReplicationObjectFactoryContainer
                .getInstance().getExtractorObjectFactory()
                .getEntityReaderCatalogInstance();

        Document cfgDoc = getDocument(stream);

        Element root = cfgDoc.getDocumentElement();

        verifyTag(root, TAG_ENTITY_READERS);

        // Set FormatExport flag as read from attribute
        Boolean formatExport = Boolean.valueOf(root.getAttribute(ATTR_FORMAT_EXPORT));
        // An absent attribute reads as an empty string, and Boolean.valueOf gives false for it.
        // Only "true", in any case, enables formatting.
        catalog.setFormatExport(formatExport);

        Element[] children = getChildElements(root);

        String tagName = null;
        for (int i = 0; i < children.length; i++) {
            tagName = children[i].getTagName();
            // COMMENT children are skipped. Any other tag must be ENTITY_READER or verifyTag
            // throws.
            if (!TAG_COMMENT.equals(tagName)) {
                configureEntity(children[i], catalog);
            }
        }

        return catalog;
    }

    /**
     * This method read the confiuration of an entity. The data will be
     * extracting the proper definition structure where the right amount of
     * data hsould be found from the source config file.
     * 
     * @param entity
     *            the Element object denoting the entity of the reader.
     * @param catalog
     *            The container where the entity configuration will be added.
     * @throws ReplicationExportException
     *             if there were problem reading the element data.
     */
    protected void configureEntity(Element entity, EntityReaderCatalogIfc catalog)
            throws ReplicationExportException
    {
        verifyTag(entity, TAG_ENTITY_READER);

        // The type attribute names the reader, and every table in it receives that type as its
        // reader name.
        EntityReaderIfc reader = catalog.addReader(entity
                .getAttribute(ATTR_ENTITY_TYPE));

        Element[] children = getChildElements(entity);

        List<EntityTableIfc> tables = new ArrayList<EntityTableIfc>(children.length);
        EntityTableIfc table = null;

        // First retrieve all the tables defined in the XML.
        for (int i = 0; i < children.length; i++) {
            // Every child here must be a TABLE element. COMMENT is not skipped at this level.
            table = configureTable(children[i], catalog, reader);
            tables.add(table);
        }

        // The results are sorted based on the entity association of the tables.
        Collections.sort(tables);

        // Then add the tables to the reader structure.
        for (EntityTableIfc entityTable : tables) {
            // Tables are added in the order set by compareTo. Collections.sort is stable, so
            // tables that compare equal keep their document order.
            reader.addEntityTable(entityTable);
        }
    }

    /**
     * This method read the configuration of the indicated table. The table
     * configuration resides inside an Element structure and data from it need
     * to be retrieved.
     * 
     * @param tableElement
     *            The Element data holding informating about the table
     *            configuration.
     * @param catalog
     *            The container where the entity configuration will be added.
     * @param reader
     *            The configured entity holding the reader defintition to which
     *            the configured table will be added.
     * @return The indicated table.
     * @throws ReplicationExportException
     *             if there were problem reading the element data.
     */
    protected EntityTableIfc configureTable(Element tableElement,
            EntityReaderCatalogIfc catalog, EntityReaderIfc reader)
            throws ReplicationExportException
    {
        // Verify if the retrieved element is a TABLE element.
        verifyTag(tableElement, TAG_TABLE);

        String tableName = tableElement.getAttribute(ATTR_TABLE);
        String tableAlias = tableElement.getAttribute(ATTR_ALIAS);
        
        // Default value is true.
        boolean exportTable = DEFAULT_EXPORT_TABLE;
        // An absent or empty attribute keeps the default of true. Any other value that is not
        // "true", ignoring case, gives false.
        if (tableElement.hasAttribute(ATTR_EXPORT_TABLE)) {
            String exportTableString = tableElement.getAttribute(ATTR_EXPORT_TABLE);
            if (exportTableString != null && exportTableString.length() != 0) {
                exportTable = Boolean.parseBoolean(exportTableString);
            }
        }
        
        // A blank or whitespace-only alias falls back to the table name.
        String logicName = (tableAlias != null && tableAlias.trim().length() != 0) ? tableAlias
                : tableName;

        EntityTableIfc table = ReplicationObjectFactoryContainer.getInstance()
                .getExtractorObjectFactory()
                .getEntityTableInstance(tableName, logicName, reader.getType(), exportTable);

        String preProcessClass = tableElement.getAttribute(ATTR_PRE_PROECESS);
        // DOM returns an empty string for a missing attribute, so both absent and empty values get
        // the default class.
        if (preProcessClass != null && preProcessClass.length() == 0) {
            preProcessClass = DEFAULT_PRE_PROCESS;
        }

        // If the class cannot be instantiated, the whole configuration fails.
        table.setPreProcessClass(preProcessClass);

        EntityAssociationIfc association = null;

        // Verify if the table as attached association or excluded column.
        Element[] children = getChildElements(tableElement);
        for (int i = 0; i < children.length; i++) {
            // Any child that is not EXCLUDE_COLUMN is treated as an ASSOCIATION and checked there.
            // Column names are kept exactly as written.
            if (children[i].getTagName().equals(TAG_EXCLUDE_COLUMN)) {
                table.addExcludedColumn(children[i]
                        .getAttribute(ATTR_COLUMN));
            } else {
                association = configureAssociation(children[i], catalog);
                // Associations keep document order, and readTable runs them in that order.
                table.addAssociation(association);
            }
        }

        return table;
    }

    /**
     * This method read the configuration for an association attached to a
     * table. The association were previously saved into an Element object from
     * pre-reading the source configuration file. These configuration data are
     * examined here.
     * 
     * @param associationElement
     *            The data to read from to retrieve the association content.
     * @param catalog
     *            The container where the entity configuration will be added.
     * @return The retrieved association
     * @throws ReplicationExportException
     *             if there were problem reading the element data.
     */
    protected EntityAssociationIfc configureAssociation(
            Element associationElement, EntityReaderCatalogIfc catalog)
            throws ReplicationExportException
    {
        // Make sure that the Element passed for configuration is the right
        // Element for that object.
        verifyTag(associationElement, TAG_ASSOCIATION);

        String entityName = associationElement.getAttribute(ATTR_ENTITY);

        EntityAssociationIfc association = ReplicationObjectFactoryContainer
                .getInstance().getExtractorObjectFactory()
                .getEntityAssociationInstance(entityName, catalog);

        String preConditionClass = associationElement
                .getAttribute(ATTR_PRE_CONDITION);
        // Absent and empty values both get the default pre-condition class.
        if (preConditionClass != null && preConditionClass.length() == 0) {
            preConditionClass = DEFAULT_PRE_CONDITION;
        }

        association.setPreCondition(preConditionClass);
        
        // Optional sort flag for the association.
        String sort = associationElement.getAttribute(ATTR_SORT_ON_ASSOCIATION);
        // Only set when present, so otherwise the association keeps its own default. Any value
        // that is not "true" gives false.
        if(StringUtils.isNotEmpty(sort)){
            association.setSortOnAssociation(Boolean.valueOf(sort));
        }

        String fieldName = null;
        String targetFieldName = null;
        String fieldValue = null;

        // Check if the association element contain linkage field or explicit
        // values to match.
        Element[] children = getChildElements(associationElement);
        for (int i = 0; i < children.length; i++) {
            // For a linkage field, this method verify that the element have the
            // required structure.
            verifyTag(children[i], TAG_LINK_FIELD);

            // Retrieve all possibly interesting information about the linkage
            // field.
            fieldName = children[i].getAttribute(ATTR_FIELD);
            targetFieldName = children[i].getAttribute(ATTR_TARGET_FIELD);
            // An absent value attribute reads as an empty string.
            fieldValue = children[i].getAttribute(ATTR_VALUE);

            // If the targetFieldName was not indicated in the configuration,
            // use the source field name for both properties.
            if (targetFieldName == null || targetFieldName.trim().length() == 0) {
                // A blank target reuses the source field name.
                targetFieldName = fieldName;
            }

            AssociationFieldIfc associationField = ReplicationObjectFactoryContainer
                    .getInstance()
                    .getExtractorObjectFactory()
                    .getAssociationFieldInstance(fieldName, targetFieldName,
                            fieldValue);

            association.addAssociationField(associationField);
        }

        return association;
    }

    /**
     * This method verify that the tag name at hand is in fact the expected one.
     * This prevent getting incomprehensible error resulted from running a
     * method on the wrong element.
     * 
     * @param element
     *            the element to verify the tag for.
     * @param expectedTag
     *            the tag name to test the element against.
     * @throws ReplicationExportException
     *             if the element tag name is different than the expected one.
     */
    protected void verifyTag(Element element, String expectedTag)
            throws ReplicationExportException
    {
        // Tag names are compared exactly and case-sensitively.
        if (!expectedTag.equals(element.getTagName())) {
            throw new ReplicationExportException("Expection element tag name "
                    + expectedTag + " but got element with tag name of "
                    + element.getTagName());
        }
    }

    /**
     * This method create a Document object from the XML configuration file.
     * 
     * @param stream
     *            the stream from which the file content will be streamed.
     * @return the created Document object.
     * @throws ReplicationExportException
     *             if there was an error creating the document object from the
     *             file.
     */
    protected Document getDocument(InputStream stream)
            throws ReplicationExportException
    {
        Document doc = null;
        try {
            // get the document builder factory and configure it.
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            // There is no DTD or schema validation; structure is checked only through verifyTag as
            // elements are read.
            factory.setValidating(false);
            factory.setIgnoringComments(false);
            factory.setIgnoringElementContentWhitespace(false);

            if(logger.isDebugEnabled())
            {
                logger.debug("Disabling XML external entities feature");
            }
            // External general and parameter entities are not resolved, so parsing reads only what
            // the stream contains. If the parser does not support a feature, setFeature throws and
            // the failure is wrapped below.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Create the XML document builder and load the document into the
            // object.
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(stream);
        } catch (Exception e) {
            String message = "Error reading the export Data Replication configuration file.";
            logger.error(message, e);
            throw new ReplicationExportException(message, e);
        }
        return doc;
    }

    public Element[] getChildElements(Element parent)
    {
        NodeList tempList = parent.getChildNodes();
        // Sized to every child node, including text and comment nodes, then trimmed. Example: "<A>
        // <B/> <!--x--> <C/> </A>" has 7 child nodes but yields 2 elements.
        Element[] temp = new Element[tempList.getLength()];
        int elemCount = 0;
        for (int i = 0; i < tempList.getLength(); i++) {
            Node node = tempList.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                temp[elemCount] = (Element) node;
                elemCount++;
            }
        }

        Element[] elements = new Element[elemCount];
        System.arraycopy(temp, 0, elements, 0, elemCount);

        return elements;
    }

}
