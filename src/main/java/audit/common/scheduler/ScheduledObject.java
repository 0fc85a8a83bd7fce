package audit.common.scheduler;

/**
 *      This is the class for Objects that want to be 
 *      scheduled
 */
class ScheduledObject
{
    private long schedulingTime;
    private int   timeInterval;
    public    long key;
    private AlertHandler registeredObject;

    /*
        Creates a new scheduled object
    */
    ScheduledObject(long k
                   ,AlertHandler o
                   ,int timeIntl  )
    {
        // The first due time is one interval after creation, for example timeIntl 30 gives now
        // plus 30000 ms.
        schedulingTime=System.currentTimeMillis()+timeIntl*1000L;
        key=k;
        registeredObject=o;
        timeInterval=timeIntl;
    }
    /*
        Time Interval is changed
    */
    void changeTimeInterval(int timeIntl)
    {
        // Takes effect only at the next setSchedulingTime(); the current due time is left
        // unchanged.
        timeInterval=timeIntl;
    }
    /*
        Getting the key
     */
    long getKey()
    {
        return key;
    }
    /*
        Getting the registered object.
     */
    AlertHandler getRegisteredObject()
    {
        return registeredObject;
    }
    /*
        Getting the scheduling time
     */
    long getSchedulingTime()
    {
        return schedulingTime;
    }
    /*
        Setting a new key
     */
    void setKey(long k)
    {
        key=k;
    }
    /*
        Setting the wake up time to current time plus some delta
    */
    void setSchedulingTime()
    {
        // The scheduler calls this after each alert, so the next run falls one interval after
        // firing.
        schedulingTime=timeInterval*1000L+System.currentTimeMillis() ;
    }
    /*
        Setting the wake up time to current time plus the given
        number of seconds
    */
    void setSchedulingTime(int time)
    {
        schedulingTime=time*1000L+System.currentTimeMillis() ;
    }
}
