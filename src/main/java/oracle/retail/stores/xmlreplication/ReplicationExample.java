package oracle.retail.stores.xmlreplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.retail.stores.xmlreplication.extractor.EntityReaderCatalogIfc;
import oracle.retail.stores.xmlreplication.extractor.EntitySearchIfc;
import oracle.retail.stores.xmlreplication.importer.TablePersistanceConfigurationCatalogIfc;
import oracle.retail.stores.xmlreplication.importer.XMLReplicationImporterHandler;
import oracle.retail.stores.xmlreplication.result.EntityBatchIfc;
import oracle.retail.stores.xmlreplication.result.EntityIfc;

import org.w3c.dom.Document;

/**
 * Command line example that does a caller's part: it sets the default factories, then either
 * exports one entity as an XML batch to standard output or imports a batch file into a database.
 */
public class ReplicationExample
{
    /**
     * Text printed when the command is missing or unknown.
     */
    protected static final String USAGE = "usage: export <jdbc-url> <reader-config.xml> <entity-type> <COLUMN=value>...\n"
            + "       import <jdbc-url> <writer-config.xml> <batch.xml>";

    /**
     * Runs the export or import command given in the arguments.
     *
     * @param args the command and its arguments, see USAGE
     */
    public static void main(String[] args)
    {
        // The container never makes the factories itself, so a caller sets them first.
        ReplicationObjectFactoryContainer container = ReplicationObjectFactoryContainer.getInstance();
        container.setExtractorObjectFactory(new ExtractorObjectFactory());
        container.setImporterObjectFactory(new ImporterObjectFactory());

        String command = args.length > 0 ? args[0] : "";
        try
        {
            if ("export".equals(command) && args.length >= 4)
            {
                exportEntity(args);
            }
            else if ("import".equals(command) && args.length == 4)
            {
                importBatch(args);
            }
            else
            {
                System.err.println(USAGE);
                System.exit(2);
            }
        }
        catch (Exception e)
        {
            System.err.println("Replication failed: " + e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Reads the entity matching the COLUMN=value criteria and writes it as a batch to standard
     * output.
     *
     * @param args export, JDBC URL, reader configuration, entity type and the criteria
     * @throws Exception on any failure of the library, the database or the output
     */
    protected static void exportEntity(String[] args) throws Exception
    {
        ExtractorObjectFactoryIfc factory = ReplicationObjectFactoryContainer.getInstance()
                .getExtractorObjectFactory();
        EntityReaderCatalogIfc catalog;
        try (InputStream config = new FileInputStream(args[2]))
        {
            catalog = factory.getReaderCatalogConfiguratorInstance().configureReaderCatalog(config);
        }

        EntitySearchIfc criteria = factory.getEntitySearchInstance();
        for (int i = 4; i < args.length; i++)
        {
            String[] field = args[i].split("=", 2);
            if (field.length != 2)
            {
                throw new IllegalArgumentException("Criteria must read COLUMN=value: " + args[i]);
            }
            criteria.addSearchField(factory.getEntitySearchFieldInstance(field[0], field[1]));
        }

        EntityIfc entity = factory.getEntityInstance(args[3]);
        EntityBatchIfc batch = factory.getEntityBatchInstance();
        try (Connection connection = DriverManager.getConnection(args[1]))
        {
            catalog.readEntity(entity, criteria, connection);
        }
        batch.addEntity(entity);

        Document document = batch.generateDocument();
        if (document == null)
        {
            System.err.println("No rows matched the criteria; nothing to export.");
            System.exit(3);
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        if (catalog.isFormatExport())
        {
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        }
        transformer.transform(new DOMSource(document), new StreamResult(System.out));
        System.out.println();
    }

    /**
     * Imports the rows of a batch file and prints how many were imported.
     *
     * @param args import, JDBC URL, writer configuration and batch file
     * @throws Exception on any failure of the library, the database or the parser
     */
    protected static void importBatch(String[] args) throws Exception
    {
        TablePersistanceConfigurationCatalogIfc catalog;
        try (InputStream config = new FileInputStream(args[2]))
        {
            catalog = ReplicationObjectFactoryContainer.getInstance().getImporterObjectFactory()
                    .getTablePersistanceConfiguratorInstance().configureWriterCatalog(config);
        }

        XMLReplicationImporterHandler handler = new XMLReplicationImporterHandler();
        handler.setConfigurationCatalog(catalog);
        try (Connection connection = DriverManager.getConnection(args[1]))
        {
            handler.setConnection(connection);
            // The handler matches local names, which SAX reports only when namespace-aware.
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            parserFactory.newSAXParser().parse(new File(args[3]), handler);
        }
        System.out.println(handler.getTransactionCount() + " rows imported.");
    }
}
