package oracle.retail.stores.xmlreplication;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.retail.stores.xmlreplication.extractor.EntityReaderCatalogIfc;
import oracle.retail.stores.xmlreplication.extractor.EntitySearchIfc;
import oracle.retail.stores.xmlreplication.importer.TablePersistanceConfigurationCatalogIfc;
import oracle.retail.stores.xmlreplication.importer.XMLReplicationImporterHandler;
import oracle.retail.stores.xmlreplication.result.EntityBatchIfc;
import oracle.retail.stores.xmlreplication.result.EntityIfc;

import org.junit.After;
import org.junit.Before;
import org.w3c.dom.Document;

/**
 * Joins the library as a caller does: default factories, catalogs built from XML text, an H2
 * database in memory and a namespace-aware SAX parse for imports.
 */
public abstract class ReplicationTestSupport
{
    /**
     * A private in-memory database, new for each test.
     */
    protected Connection db;

    /**
     * Sets the default factories and opens the database.
     *
     * @throws SQLException when H2 cannot open
     */
    @Before
    public void openDatabase() throws SQLException
    {
        ReplicationObjectFactoryContainer.getInstance().setExtractorObjectFactory(new ExtractorObjectFactory());
        ReplicationObjectFactoryContainer.getInstance().setImporterObjectFactory(new ImporterObjectFactory());
        db = newDatabase();
    }

    /**
     * Closes the database, which drops it.
     *
     * @throws SQLException on close failure
     */
    @After
    public void closeDatabase() throws SQLException
    {
        db.close();
    }

    /**
     * @return a connection to a new, private in-memory database
     * @throws SQLException when H2 cannot open
     */
    protected static Connection newDatabase() throws SQLException
    {
        return DriverManager.getConnection("jdbc:h2:mem:");
    }

    /**
     * Runs each SQL statement on the connection.
     *
     * @param connection the database
     * @param sql the statements
     * @throws SQLException on failure
     */
    protected static void execute(Connection connection, String... sql) throws SQLException
    {
        try (Statement statement = connection.createStatement())
        {
            for (String each : sql)
            {
                statement.execute(each);
            }
        }
    }

    /**
     * @param connection the database
     * @param sql a query
     * @return each row's values as text joined by '|', null as "null"
     * @throws SQLException on failure
     */
    protected static List<String> query(Connection connection, String sql) throws SQLException
    {
        List<String> rows = new ArrayList<String>();
        try (Statement statement = connection.createStatement(); ResultSet result = statement.executeQuery(sql))
        {
            int count = result.getMetaData().getColumnCount();
            while (result.next())
            {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= count; i++)
                {
                    row.append(i > 1 ? "|" : "").append(result.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /**
     * @param xml an ENTITY_READERS configuration
     * @return the catalog the configurator builds from it
     * @throws Exception on failure
     */
    protected static EntityReaderCatalogIfc readerCatalog(String xml) throws Exception
    {
        return ReplicationObjectFactoryContainer.getInstance().getExtractorObjectFactory()
                .getReaderCatalogConfiguratorInstance().configureReaderCatalog(stream(xml));
    }

    /**
     * @param xml a TABLE_WRITERS configuration
     * @return the catalog the configurator builds from it
     * @throws Exception on failure
     */
    protected static TablePersistanceConfigurationCatalogIfc writerCatalog(String xml) throws Exception
    {
        return ReplicationObjectFactoryContainer.getInstance().getImporterObjectFactory()
                .getTablePersistanceConfiguratorInstance().configureWriterCatalog(stream(xml));
    }

    /**
     * Reads one entity through the catalog.
     *
     * @param catalog the reader catalog
     * @param type the entity type
     * @param connection the source database
     * @param criteria pairs of column name and value
     * @return the entity read
     * @throws Exception on failure
     */
    protected static EntityIfc read(EntityReaderCatalogIfc catalog, String type, Connection connection,
            Object... criteria) throws Exception
    {
        ExtractorObjectFactoryIfc factory = ReplicationObjectFactoryContainer.getInstance().getExtractorObjectFactory();
        EntitySearchIfc search = factory.getEntitySearchInstance();
        for (int i = 0; i < criteria.length; i += 2)
        {
            search.addSearchField(factory.getEntitySearchFieldInstance((String)criteria[i], criteria[i + 1]));
        }
        EntityIfc entity = factory.getEntityInstance(type);
        catalog.readEntity(entity, search, connection);
        return entity;
    }

    /**
     * @param entities the entities of the batch
     * @return the batch document, or null when no entity has data
     * @throws Exception on failure
     */
    protected static Document batch(EntityIfc... entities) throws Exception
    {
        EntityBatchIfc batch = ReplicationObjectFactoryContainer.getInstance().getExtractorObjectFactory()
                .getEntityBatchInstance();
        for (EntityIfc entity : entities)
        {
            batch.addEntity(entity);
        }
        return batch.generateDocument();
    }

    /**
     * @param document a batch document
     * @return its XML text
     * @throws Exception on failure
     */
    protected static String text(Document document) throws Exception
    {
        StringWriter writer = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(writer));
        return writer.toString();
    }

    /**
     * Imports a batch with a new handler.
     *
     * @param xml the batch text
     * @param catalog the writer catalog
     * @param connection the target database
     * @return the handler after the parse
     * @throws Exception on failure, a SAXException when a row fails
     */
    protected static XMLReplicationImporterHandler importBatch(String xml, TablePersistanceConfigurationCatalogIfc catalog,
            Connection connection) throws Exception
    {
        XMLReplicationImporterHandler handler = new XMLReplicationImporterHandler();
        handler.setConfigurationCatalog(catalog);
        handler.setConnection(connection);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(stream(xml), handler);
        return handler;
    }

    /**
     * @param text XML text
     * @return its UTF-8 bytes as a stream
     */
    protected static ByteArrayInputStream stream(String text)
    {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
