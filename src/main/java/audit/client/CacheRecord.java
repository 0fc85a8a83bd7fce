/*
 * Package-private class implementing LengthInterface, with no members declared here.
 */
package audit.client;

import audit.common.LengthInterface;

class CacheRecord implements LengthInterface {
}
