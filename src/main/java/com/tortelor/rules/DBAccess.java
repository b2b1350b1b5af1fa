/*
 * Runs a parameterless SQL query through the GeneXus data store layer and returns its rows as
 * lists of column values. The public methods build a per-column buffer from the requested types,
 * wrap the SQL and types in a DataStoreHelper, hand both to a DataStoreProvider, then read rows
 * until the end status. The type list sets both the buffer layout and how each column is read, so
 * its order must match the selected columns. Cursor index 0 is used throughout because the helper
 * defines one cursor.
 */
package com.tortelor.rules;

import com.genexus.GXRuntimeException;
import com.genexus.GXutil;
import com.genexus.ModelContext;
import com.genexus.db.DataStoreProvider;
import com.genexus.db.IDataStoreProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBAccess {

    public static List<List<Object>> executeSql(ModelContext context, int remoteHandle, String name,
                                              String sentence, List<AttributeType> dataTypes) throws GXRuntimeException {

        // Dates are read as dates here, never as text.
        Object[] buffer = createDataBuffer(dataTypes, false);
        IDataStoreProvider dataStoreProvider = createDataStoreProvider(context, remoteHandle, name, sentence, dataTypes, false, buffer);
        return executeSql(dataStoreProvider, dataTypes.size(), buffer);
    }


    public static Object executeSql(ModelContext context, int remoteHandle, String name,
                                    String sentence, AttributeType dataType){

        List<AttributeType> dataTypes = new ArrayList();
        dataTypes.add(dataType);
        List<List<Object>> data = executeSql(context, remoteHandle, name, sentence, dataTypes);
        // Only the first column of the first row is kept; with no rows the result is null, which
        // callers cannot tell apart from a null column value.
        if(data.size() > 0)
            if(data.get(0).size() > 0)
                return data.get(0).get(0);
        return null;
    }


    private static List<List<Object>> executeSql(IDataStoreProvider dph, int count, Object[] dbbuf) throws GXRuntimeException {
        List<List<Object>> data = new ArrayList();
        try{
            dph.execute(0);
            // status 101 marks the end of the result set
            while (dph.getStatus(0) != 101) {
                List<Object> record = new ArrayList<>();
                for(int i=0; i<count; i++)
                    record.add(((Object[])dbbuf[0])[i]);
                data.add(record);
                dph.readNext(0);
            }
        }
        finally {
            // Closing in finally releases the cursor even when execute or readNext throws.
            dph.close(0);
        }
        return data;
    }

    private static Object[] createDataBuffer(List<AttributeType> auxDbTypes, boolean gatewayDateAsChar) {
        Object[] dbbuf = new Object[auxDbTypes.size()];
        Object obj = null;
        for (int i = 0; i < auxDbTypes.size(); i++) {
            switch (auxDbTypes.get(i))
            {
                case Long:
                case Decimal:
                    obj = new BigDecimal[]{BigDecimal.valueOf(0)};
                    break;
                case Date:
                    if(gatewayDateAsChar)
                        obj = new String[] { "" };
                    else
                        obj = new Date[] { GXutil.nullDate() };
                    break;
                case DateTime:
                    obj = new Date[] { GXutil.nullDate() };
                    break;
                case Character:
                    obj = new String[] { "" };
                    break;
                case Boolean:
                    obj = new boolean[] { false };
                    break;
                default:
                    obj = new String[] { "" };
                    break;
            }
            dbbuf[i] = obj;
        }
        // The outer one-slot array holds the column buffer for cursor 0; for example [Long,
        // Character] gives an outer array whose single entry is {BigDecimal[]{0}, String[]{""}}.
        Object[] ret = new Object[1];
        ret[0] = dbbuf;
        return ret;
    }

    private static IDataStoreProvider createDataStoreProvider(ModelContext context, int remoteHandle,
                                    String dsName, String sql, List<AttributeType> dbTypes, Boolean gatewayDateAsChar,
                                    Object[] buffer) {
        DataStoreHelper dataStoreHelper = new DataStoreHelper(dsName, sql, dbTypes, gatewayDateAsChar);
        return new DataStoreProvider(context, remoteHandle, dataStoreHelper, buffer);
    }

}
