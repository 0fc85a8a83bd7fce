package audit.common.scheduler;

import java.util.Enumeration;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 *      This is the class for Objects that
 *      want to become schedulable
 */
public class Scheduler extends Thread
{
    /**
     * Kept sorted by ascending scheduling time, so the head is always the next object due. Access
     * is guarded by synchronizing on this Vector.
     */
    private Vector objectList;
    private int granularity;
    private boolean Continue = true ;
    static Scheduler scheduler=null;
    /**
     * The due time the worker is sleeping until, or -1 while the list is empty; addScheduleBlock
     * reads it to decide whether to wake the worker.
     */
    long wakingTime=-1;
    /**
     * The last key handed out by addScheduleBlock. Guarded by synchronizing on objectList.
     */
    private long lastKey=0;
    /*
        Resource bundle object for messages to be taken from
    */
    static PropertyResourceBundle msgFil=null;
    static final String resourceBundleName="audit.resources.AuditErrorMsgs";

    /*
        Scheduler() creates a new Object with a default granularity of
        10 seconds
    */
    private Scheduler()
    {
        objectList=new Vector(10,10);
        granularity=10; // seconds
        msgFil=(PropertyResourceBundle)ResourceBundle.getBundle(resourceBundleName,Locale.getDefault());
       
        if(msgFil==null)
        {
        	return ;
        }
               
    }
    
    /*
        This the method that does all the checkings and the work
    */
    void Alerter()
    {
        Object tempObject=null;
        long sleepTillTime=0;
        while(Continue)
        {
            tempObject=null;

            // object list is accessed only by one thread at a time
            synchronized(objectList)
            {
                if(objectList.size()>0)
                {
                    tempObject=objectList.firstElement();
                    // Fires every object already due. Each one is rescheduled one interval ahead,
                    // so with positive intervals the loop ends. The list is never empty here
                    // because the object is reinserted before firstElement is read.
                    while(((ScheduledObject)tempObject).getSchedulingTime() <= System.currentTimeMillis())
                    {
                        // we have to start a thread for this object
                        new ThreadExecutor(((ScheduledObject)tempObject).getRegisteredObject());

                        ((ScheduledObject)tempObject).setSchedulingTime();

                        objectList.removeElementAt(0);

                        insertObject((ScheduledObject)tempObject);

                        tempObject=objectList.firstElement();
                    }  
                }// end of if

                if(tempObject!=null)
                {
                    sleepTillTime=((ScheduledObject)tempObject).getSchedulingTime()-System.currentTimeMillis();
                    wakingTime=((ScheduledObject)tempObject).getSchedulingTime();
                }
                else  // means object list is empty
                {                                   
                    // With nothing scheduled, the worker wakes every granularity seconds, for example
                    // 10 gives 10000 ms.
                    sleepTillTime=granularity*1000;
                    wakingTime=-1;
                }
            }// end of synchronized block

            // sleep() does not accept a negative time, so wake up right away
            if(sleepTillTime < 0)
            {
                sleepTillTime=0;
            }

            try
            {
                // An interrupt from addScheduleBlock ends the sleep early so the list is checked
                // again.
                sleep(sleepTillTime);
            }
            catch(InterruptedException iex){}
            catch(IllegalArgumentException illArg){}
        }
    }
    /**
     *       
          This method will insert the given object into the list of
          scheduled objects without disturbing any running threads execution.
          It returns a key for this object.
          Please keep this key properly as there is no other way to get 
          this object back.
    */
    public long addScheduleBlock(AlertHandler object, int timeIntl) throws IllegalTimeIntervalException
    {
        if (timeIntl <= 0)
        {
            throw new IllegalTimeIntervalException(msgFil.getString("INVALID_TIME_INTERVAL"));
        }

        long key;
        synchronized(objectList)
        {    
            // The key is the creation time in milliseconds, moved past the previous key when needed
            // so that it is unique, and is the only handle removeScheduledBlock accepts.
            key = Math.max(System.currentTimeMillis(), lastKey + 1);
            lastKey = key;
            ScheduledObject so=new ScheduledObject(key, object, timeIntl);
            insertObject(so);

            // The worker is woken only if the new object is due before its current target, or if it is
            // idle on an empty list.
            if(wakingTime > so.getSchedulingTime() || wakingTime==-1)
            {
                interrupt();
            }
        }

        return key;
    }
    /**
    *       This is how we get the scheduler if it exists another wise 
            it is created
    */
    public synchronized static Scheduler getInstance()
    {
        if(scheduler==null)
        {
            scheduler=new Scheduler();
            scheduler.start();
        }

        return scheduler;
    }
    /*
        This is the method that inserts the ScheduledObject in the List
    */    
    private void insertObject(ScheduledObject so)
    {
        Enumeration elements=objectList.elements();
        int index=0;

        // Walks past entries with an equal or earlier time, so objects with equal times keep their
        // insertion order.
        while(elements.hasMoreElements() && ((ScheduledObject)elements.nextElement()).getSchedulingTime() <= so.getSchedulingTime())
        {
            index++;
        }
        objectList.insertElementAt(so,index);
    }
    /*
        Unregistering a ScheduledObject from the scheduler and freeing up the slot
        for any one else.
    */   
    public int removeScheduledBlock(long keyToRemove) throws ObjectNotScheduledException
    {
        int index=(-1);

        synchronized(objectList)
        {    
            ScheduledObject so;

            Enumeration elements=objectList.elements();
            
            for(index=0;elements.hasMoreElements();index++)
            {
                so=(ScheduledObject)elements.nextElement();
                
                if(so.getKey()==keyToRemove)
                {
                    objectList.removeElementAt(index);
                    // A successful removal always returns 0.
                    index=0;
                    
                    return index;
                }
            }
        }
        // if we have not found the object we throw an exception
        throw new ObjectNotScheduledException(msgFil.getString("OBJECT_NOT_SCHEDULED"));
    }
    /*
        This is the method that calls alerter
    */
    public void run()
    {
        Alerter();
    }
    /*
        This is how you set the granularity. Next times the 
        Scheduler's worker thread wakes up would be the last call
        to this method plus the new granularity time
    */
    public int setCheckTimePeriod(int value)
    {
        int oldValue=granularity;

        // Used only while the list is empty, and it takes effect on the next sleep. Returns the
        // previous value.
        granularity=value ;            
        return oldValue;
    }
    /*
        If you do not need this scheduler any more, call to 
        this method may destroy the thread and the whole implementation
    */
    public void stopScheduler()
    {
        // The loop exits only after the current sleep ends.
        Continue = false;
    }
}
