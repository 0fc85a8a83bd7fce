/*
 * JNI glue for the agent's natives of audit.client.NDSManager and audit.client.CacheReader (library
 * naasagent; stands in for the platform's native agent, which can't be had). Each native calls the
 * static method of the same name and parameters in naasagent.NDSManager or naasagent.CacheReader
 * (stubs/java/naasagent), which does the work. When the class or method is missing, its Java error
 * is left pending and the native returns at once (-1, false or null).
 */
#include "../glue.h"

#define NDS "naasagent/NDSManager"
#define CACHE "naasagent/CacheReader"

/* audit.client.NDSManager */

JNIEXPORT jint JNICALL Java_audit_client_NDSManager_n_1getIdentity
  (JNIEnv *env, jclass self, jobjectArray identity)
{ NAAS_CALL(Int, -1, NDS, "n_getIdentity", "([Ljava/lang/String;)I", identity) }

JNIEXPORT jint JNICALL Java_audit_client_NDSManager_n_1getAgentObject
  (JNIEnv *env, jclass self, jstring identity, jobjectArray agentObject)
{ NAAS_CALL(Int, -1, NDS, "n_getAgentObject", "(Ljava/lang/String;[Ljava/lang/String;)I", identity, agentObject) }

JNIEXPORT jint JNICALL Java_audit_client_NDSManager_n_1getEffectiveAgentPolicy
  (JNIEnv *env, jclass self, jstring identity, jintArray tmp, jobjectArray args)
{ NAAS_CALL(Int, -1, NDS, "n_getEffectiveAgentPolicy", "(Ljava/lang/String;[I[[Ljava/lang/String;)I", identity, tmp, args) }

JNIEXPORT jint JNICALL Java_audit_client_NDSManager_n_1getEffectiveEventServicePolicy
  (JNIEnv *env, jclass self, jstring identity, jobjectArray args)
{ NAAS_CALL(Int, -1, NDS, "n_getEffectiveEventServicePolicy", "(Ljava/lang/String;[[Ljava/lang/String;)I", identity, args) }

JNIEXPORT jint JNICALL Java_audit_client_NDSManager_n_1getIPAddressAndPort
  (JNIEnv *env, jclass self, jstring identity, jobjectArray address)
{ NAAS_CALL(Int, -1, NDS, "n_getIPAddressAndPort", "(Ljava/lang/String;[Ljava/lang/String;)I", identity, address) }

/* audit.client.CacheReader (the instance natives act on the one open cache the stand-in keeps) */

JNIEXPORT jint JNICALL Java_audit_client_CacheReader_setCacheCommit
  (JNIEnv *env, jclass self)
{ NAAS_CALL(Int, -1, CACHE, "setCacheCommit", "()I") }

JNIEXPORT jint JNICALL Java_audit_client_CacheReader_isPreviousCommitComplete
  (JNIEnv *env, jclass self)
{ NAAS_CALL(Int, -1, CACHE, "isPreviousCommitComplete", "()I") }

JNIEXPORT jboolean JNICALL Java_audit_client_CacheReader_isMemoryProblem
  (JNIEnv *env, jclass self)
{ NAAS_CALL(Boolean, JNI_FALSE, CACHE, "isMemoryProblem", "()Z") }

JNIEXPORT jint JNICALL Java_audit_client_CacheReader_nativeSetRealTimePortNumber
  (JNIEnv *env, jclass self, jint portNumber)
{ NAAS_CALL(Int, -1, CACHE, "nativeSetRealTimePortNumber", "(I)I", portNumber) }

JNIEXPORT jint JNICALL Java_audit_client_CacheReader_openCache
  (JNIEnv *env, jobject self, jstring fileName, jint commitSize)
{ NAAS_CALL(Int, -1, CACHE, "openCache", "(Ljava/lang/String;I)I", fileName, commitSize) }

JNIEXPORT jobjectArray JNICALL Java_audit_client_CacheReader_nativeCacheReader
  (JNIEnv *env, jobject self, jint commitSize, jobject record)
{ NAAS_CALL(Object, NULL, CACHE, "nativeCacheReader", "(ILaudit/common/AuditRecord;)[Laudit/common/AuditRecord;", commitSize, record) }

JNIEXPORT jint JNICALL Java_audit_client_CacheReader_getRecordSize
  (JNIEnv *env, jobject self, jint recNo)
{ NAAS_CALL(Int, -1, CACHE, "getRecordSize", "(I)I", recNo) }

JNIEXPORT jint JNICALL Java_audit_client_CacheReader_commitedRecords
  (JNIEnv *env, jobject self, jint recNo)
{ NAAS_CALL(Int, -1, CACHE, "commitedRecords", "(I)I", recNo) }

JNIEXPORT jint JNICALL Java_audit_client_CacheReader_close
  (JNIEnv *env, jobject self)
{ NAAS_CALL(Int, -1, CACHE, "close", "()I") }

JNIEXPORT jint JNICALL Java_audit_client_CacheReader_remove
  (JNIEnv *env, jobject self, jstring fileName)
{ NAAS_CALL(Int, -1, CACHE, "remove", "(Ljava/lang/String;)I", fileName) }
