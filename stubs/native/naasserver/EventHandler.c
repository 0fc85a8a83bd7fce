/* Stand-in for the platform's native auditor login (library naasserver): JNI glue for
 * audit.server.EventHandler's native proxyLoginForAuditor, which calls naasserver.EventHandler.
 * (readNonce, nativeAuthenticateAuditor and getRandomNonce are declared there but called by
 * nothing, so they have no glue.) */
#include "../glue.h"

JNIEXPORT jint JNICALL Java_audit_server_EventHandler_proxyLoginForAuditor
  (JNIEnv *env, jobject self, jstring proxyName, jbyteArray proofOfPossession, jstring treeName)
{ NAAS_INT("naasserver/EventHandler", "proxyLoginForAuditor", "(Ljava/lang/String;[BLjava/lang/String;)I",
    proxyName, proofOfPossession, treeName) }
