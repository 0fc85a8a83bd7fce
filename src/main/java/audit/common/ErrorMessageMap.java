/*
 * Maps numeric error codes to message key strings. The lazily created singleton fills a Hashtable
 * from two parallel arrays when it is constructed.
 */
package audit.common;

import java.util.Hashtable;

public class ErrorMessageMap {

    private Hashtable ht = null;
    private static ErrorMessageMap instance = null;

    // Constructor
    private ErrorMessageMap() {
        ht = new Hashtable();
        // Pairs codes and keys by index, so both arrays must keep the same length and order. For
        // example, 7100 maps to "UNABLE_TO_LOAD_LIB_NEW", and the last code, 7202, maps to
        // "NO_ACC_TRAIL".
        for (int i=0; i < errorCodes.length; i++) 
            ht.put(new Integer(errorCodes[i]), msgKeys[i]);
    }

    public static ErrorMessageMap getInstance() {
        if (instance == null)
            instance = new ErrorMessageMap();
        return instance;
    }

    /**
     * Returns null for any code that is not in the table.
     */
    public String getMsgKey(int errorCode) {
        return (String) ht.get(new Integer(errorCode));
    }


    // Error Codes Mapped to Error Messages
    final static int [] errorCodes = { 7100, 7101, 7102, 7103, 7104, 7105, 7106, 7107, 7108, 7109, 
                                       7110, 7111, 7112, 7113, 7114, 7115, 7116, 7117, 7118, 7119,
                                       7120, 7121, 7122, 7123, 7124, 7125, 7126, 7127, 7202 
    };			
    /**
     * Several keys repeat, so different codes can resolve to the same message key.
     */
    final static String [] msgKeys = { "UNABLE_TO_LOAD_LIB_NEW", "UNABLE_TO_STARTSERVER_NEW", 
                                       "RTACFG_CRPPT_NEW", "UNABLE_TOFIND_RTACFG_NEW", 
                                       "SECURITY_ERR_NEW", "RTACFG_IOERR_NEW", "RTAS_IMPL_NOT_FOUND_ERROR",
                                       "RTAS_REGISTRATION_ERROR", 
                                       "SOCK_FAC_UNAV_NEW", "SECURITY_ERR_NEW", "OBJ_CPT_NEW", "DBNDS_OBJS_CRPT_NEW",
                                       "UNABLE_TOLOAD_JDBC_NEW", "IO_FAILED_NEW", "AUD_FLD_OPR_NEW", "INVL_REQ_NEW", 
                                       "UNBLE_TO_REG_AUD_NEW", "DB_DOWN_NEW", "INVL_REQ_NEW", "UNBLE_TO_REG_AUD_NEW", 
                                       "CORR_REQ_NEW", "DB_CONN_FAILED_NEW", "INVD_PARS_NEW", "CORR_REQ_NEW", "NOT_AUD_NEW",
                                       "SECURE_FILE_ERROR", "SECURE_FILE_ERROR", "SQL_INCR_NEW", "NO_ACC_TRAIL" };

}
