/*
 * Reads a properties file that names a RealTimeServerInterface implementation, creates that class
 * reflectively into one static field shared by all instances, and then passes each audit record to
 * it on a new thread. initialize must run first: until it succeeds, every alert is dropped. Errors
 * while loading are written to SocketServer's error log with their own code (7102 to 7107) instead
 * of being thrown.
 */
package audit.server;

import audit.common.AuditRecord;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Properties;

public class RealTimeServer extends Thread 
{
   private static RealTimeServerInterface rtsImpl = null;
   private AuditRecord ar;
   RealTimeServer(AuditRecord ar)
   {
      // The field is set before start(), so run() always sees the record it was built with.
      this.ar   = new AuditRecord(ar);
      // Starting the thread in the constructor means each construction launches exactly one alert
      // thread.
      start();
   }

   static void initialize(String path)
   {
      try 
      {   
           //
           // Load the RTA Config files
           //
           FileInputStream rtaConfig = new FileInputStream(path);                                 
           Properties p = new Properties();
           try
           {
              p.load(rtaConfig);
           }
           finally
           {
              // Closing in finally releases the stream even when load fails; that IOException then
              // reaches the 7105 handler.
              rtaConfig.close();
           }
           String rtsClassName = p.getProperty("RTAS_CLASSNAME");
           // If the key is absent, rtsImpl keeps its earlier value and code 7102 is logged. A
           // class that does not implement the interface throws ClassCastException, which falls to
           // the generic handler as 7107.
           if(rtsClassName != null)
              rtsImpl = (RealTimeServerInterface)(Class.forName(rtsClassName).newInstance());
           else
              SocketServer.eh.logError(new Timestamp(new Date().getTime()).toString() + ": "+SocketServer.msgFil.getString("PRODUCT_NEW")+" : "+SocketServer.msgFil.getString("UNABLE_TO_REG_RTA")+". "+SocketServer.msgFil.getString("RTACFG_CRPPT_NEW")+". "+SocketServer.msgFil.getString("ERR_CODE_NEW")+ 7102 + "\n");
           
          
      }
      catch(FileNotFoundException e)
      {
              SocketServer.eh.logError(new Timestamp(new Date().getTime()).toString() + ": "+SocketServer.msgFil.getString("PRODUCT_NEW")+" : "+SocketServer.msgFil.getString("UNABLE_TO_REG_RTA")+". "+SocketServer.msgFil.getString("UNABLE_TOFIND_RTACFG_NEW")+". "+SocketServer.msgFil.getString("ERR_CODE_NEW")+ 7103 + "\n");
      }
      catch(SecurityException e)
      {
              SocketServer.eh.logError(new Timestamp(new Date().getTime()).toString() + ": "+SocketServer.msgFil.getString("PRODUCT_NEW")+" : "+SocketServer.msgFil.getString("UNABLE_TO_REG_RTA")+". "+SocketServer.msgFil.getString("SECURITY_ERR_NEW")+". "+SocketServer.msgFil.getString("ERR_CODE_NEW")+ 7104 + "\n");
      }
      catch(IOException e)
      {
              SocketServer.eh.logError(new Timestamp(new Date().getTime()).toString() + ": "+SocketServer.msgFil.getString("PRODUCT_NEW")+" : "+SocketServer.msgFil.getString("UNABLE_TO_REG_RTA")+". "+SocketServer.msgFil.getString("RTACFG_IOERR_NEW")+". "+SocketServer.msgFil.getString("ERR_CODE_NEW")+ 7105 + "\n");
       }
       catch(ClassNotFoundException e)
       {
	  SocketServer.eh.logError(new Timestamp(new Date().getTime()).toString() + ": "+SocketServer.msgFil.getString("PRODUCT_NEW")+" : "+SocketServer.msgFil.getString("UNABLE_TO_REG_RTA")+". "+SocketServer.msgFil.getString("RTAS_IMPL_NOT_FOUND_ERROR")+". "+SocketServer.msgFil.getString("ERR_CODE_NEW")+ 7106 + "\n");
                    }
       catch(Exception e)
       {
               SocketServer.eh.logError(new Timestamp(new Date().getTime()).toString() + ": "+SocketServer.msgFil.getString("PRODUCT_NEW")+" : "+SocketServer.msgFil.getString("UNABLE_TO_REG_RTA")+". "+SocketServer.msgFil.getString("RTAS_REGISTRATION_ERROR")+". "+SocketServer.msgFil.getString("ERR_CODE_NEW")+ 7107 + "\n");
       }  
   }

   /**
    * Returns at once; the callback runs on the new thread, so the caller sees no result or error
    * from it.
    */
   static void raiseAlert(AuditRecord ar)
   {
      new RealTimeServer(ar);
   }

   public void run()
   {
      // rtsImpl is null when initialize was never called or failed.
      if(rtsImpl != null)
         rtsImpl.raiseAlert(ar);   
   }
}
