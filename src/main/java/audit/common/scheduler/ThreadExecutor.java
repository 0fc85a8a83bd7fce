package audit.common.scheduler;

/**
 *     A Thread Object dedicated to running the handleAlert of the 
 *     subject Objects
 */
class ThreadExecutor extends Thread
{
    private AlertHandler  ah;
    
    /*
        Creates the ThreadExecutor and starts it
    */
    ThreadExecutor(Object target)
    {
        // target must be an AlertHandler. The thread starts inside the constructor, so creating
        // one runs the handler.
        ah=(AlertHandler)target;
        start();
    }
    /*
        Run method executes the handleAlert method of the user
    */
    public void run()
    {
        ah.handleAlert();
    }
}
