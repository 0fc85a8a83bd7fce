/* Stand-in for the platform's native config-file reader (library naasserver): JNI glue for
 * audit.server.SocketServer's native readConfigFile, which calls naasserver.SocketServer. */
#include "../glue.h"

JNIEXPORT jobjectArray JNICALL Java_audit_server_SocketServer_readConfigFile
  (JNIEnv *env, jclass cls, jstring configFileName)
{ NAAS_CALL(Object, NULL, "naasserver/SocketServer", "readConfigFile", "(Ljava/lang/String;)[Ljava/lang/String;",
    configFileName) }
