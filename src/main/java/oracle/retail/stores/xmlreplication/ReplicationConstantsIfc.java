/*
 * Holds the shared string and int constants for XML replication: element and attribute names such
 * as TABLE_WRITERS and tableName, the JAXP property name and W3C identifier for schema validation,
 * and the persistence actions in both string and int form.
 */
package oracle.retail.stores.xmlreplication;

/**
 * Constants used by XML replication.
 */
public interface ReplicationConstantsIfc
{
    /**
     * Replication identifiers.
     */
    String TAG_TABLE_WRITERS                    = "TABLE_WRITERS";
    String TAG_COMMENT                          = "COMMENT";
    String TAG_DATA_TYPE_PROCESSOR              = "DATA_TYPE_PROCESSOR";
    String ATTR_PROCESSOR_NAME                  = "processorName";
    String TAG_TABLE                            = "TABLE";
    String ATTR_TABLE_NAME                      = "tableName";
    String ATTR_PERSISTANCE_ACTION              = "persistanceAction";
    String ATTR_SUPPORTED_TABLE                 = "supportedTable";
    String ATTR_ADDITIONAL_PROCESS              = "additionalProcess";
    String PRIMARY_KEY_COLUMN                   = "PRIMARY_KEY_COLUMN";
    String NOT_SUPPORTED_COLUMN                 = "NOT_SUPPORTED_COLUMN";
    String ATTR_COLUMN_NAME                     = "columnName";
    
    /**
     * JAXP property name for the schema language.
     */
    String JAXP_SCHEMA_LANGUAGE                 = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";//$NON-NLS-1$
    /**
     * W3C XML schema language identifier.
     */
    String W3C_XML_SCHEMA                       = "http://www.w3.org/2001/XMLSchema";//$NON-NLS-1$

    /**
     * Persistance action identifiers.
     */
    String STR_INSERT                           = "Insert";
    String STR_UPDATE                           = "Update";
    String STR_UPDATE_REPORT_NO_ERROR           = "UpdateReportNoError";
    String STR_UPDATE_INSERT                    = "UpdateInsert";
    String STR_INSERT_REPORT_NO_SQL_ERROR       = "InsertReportNoSqlError";
    
    /**
     * The int codes run consecutively from 0 and match the positions of their names in
     * PERSISTANCE_ACTIONS, so a new action needs the next free number and a matching array entry.
     */
    int INSERT                                  = 0;
    int UPDATE                                  = 1;
    int UPDATE_INSERT                           = 2;
    int UPDATE_REPORT_NO_ERROR                  = 3;
    int INSERT_REPORT_NO_SQL_ERROR              = 4;
    
    /**
     * The entries follow the int codes, not the declaration order of the strings above:
     * PERSISTANCE_ACTIONS[UPDATE_INSERT] is PERSISTANCE_ACTIONS[2], which is "UpdateInsert", while
     * STR_UPDATE_REPORT_NO_ERROR sits at index 3. Reordering the entries would break that match.
     */
    String[] PERSISTANCE_ACTIONS                =
        new String[]
        {
            STR_INSERT,
            STR_UPDATE,
            STR_UPDATE_INSERT,
            STR_UPDATE_REPORT_NO_ERROR,
            STR_INSERT_REPORT_NO_SQL_ERROR
        };
}
