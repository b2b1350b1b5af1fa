/*
 * Describes to the GeneXus data store layer a single query cursor over the given SQL, and copies
 * each fetched row into the buffer by column type. DBAccess creates one per query and passes it to
 * a DataStoreProvider. The column type list must be in the same order as the selected columns.
 */
package com.tortelor.rules;

import com.genexus.db.Cursor;
import com.genexus.db.DataStoreHelperBase;
import com.genexus.db.ForEachCursor;
import com.genexus.db.IFieldGetter;
import com.genexus.db.IFieldSetter;
import com.genexus.db.ILocalDataStoreHelper;

import java.sql.SQLException;
import java.util.List;

public class DataStoreHelper extends DataStoreHelperBase implements ILocalDataStoreHelper {

    private String dsName;
    private String sqlSentence;
    private Cursor cursor;
    private Boolean dateAsChar;
    private List<AttributeType> dbFieldTypes;


    public DataStoreHelper(String dsName, String sql, List<AttributeType> dbTypes, Boolean gatewayDateAsChar) {
        this.dsName = dsName;
        this.sqlSentence = sql;
        this.dbFieldTypes = dbTypes;
        this.dateAsChar = gatewayDateAsChar;
    }

    public void getResults(int i, IFieldGetter resultSet, Object[] buf) throws SQLException {
        // Result columns are 1-based, so buffer slot idx reads column idx + 1; for example types
        // [Long, Date] read column 1 as a BigDecimal and column 2 as a date.
        for(int idx = 0; idx < this.dbFieldTypes.size(); idx++) {
            switch (this.dbFieldTypes.get(idx)) {
                case Boolean:
                    buf[idx] = resultSet.getBoolean(idx + 1);
                    break;
                case Long:
                case Decimal:
                    buf[idx] = resultSet.getBigDecimal(idx + 1, 10);
                    break;
                case Date:
                    // dateAsChar is a Boolean and unboxes here, so it must not be null; DBAccess
                    // always passes false.
                    if(this.dateAsChar)
                        buf[idx] = resultSet.getLongVarchar(idx + 1);
                    else
                        buf[idx] = resultSet.getGXDate(idx + 1);
                    break;
                case DateTime:
                    buf[idx] = resultSet.getGXDateTime(idx + 1);
                    break;
                case Character:
                    buf[idx] = resultSet.getLongVarchar(idx + 1);
                    break;
            }
        }
    }

    /**
     * Left empty: the SQL is run as given with no bound values.
     */
    public void setParameters(int i, IFieldSetter iFieldSetter, Object[] objects) throws SQLException {
    }

    public Cursor[] getCursors() {
        // A new one-element array on each call; its index 0 is the cursor DBAccess executes, reads
        // and closes.
        Cursor[] cursors = new Cursor[1];
        cursors[0] = new ForEachCursor("P00042", this.sqlSentence, false, 16, false, this, 100, false) ;
        return cursors;
    }
}
