package audit.common;

/**
 * This interface declares no methods, so it imposes nothing on implementers.
 */
interface PolicyObjectPolpulatorIfc 
{
} // End interface PolicyObjectPolpulatorIfc
