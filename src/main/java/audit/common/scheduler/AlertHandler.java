package audit.common.scheduler;

/**
 *        This is the class for Objects that want to become 
 *        schedulable. 
 */
public interface AlertHandler
{
    /**
     * Called on a new thread each time the handler's interval elapses.
     */
    public void handleAlert();
}
