/*
 * JNI glue for audit.polchg.EventReceiver's natives (library naasagent; stands in for the platform's
 * native agent, which can't be had). Each native calls the static method of the same name and
 * parameters in naasagent.EventReceiverNatives (stubs/java/naasagent), which does the work. When
 * the class or method is missing, its Java error is left pending and the native returns -1.
 */
#include "../glue.h"

#define ER_SSIIS "(Ljava/lang/String;Ljava/lang/String;IILjava/lang/String;)I"
#define ER_SSSI  "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)I"
#define ER_SSIS  "(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;)I"

#define ER_FORWARD(name, sig, ...) NAAS_INT("naasagent/EventReceiverNatives", name, sig, __VA_ARGS__)

JNIEXPORT jint JNICALL Java_audit_polchg_EventReceiver_addGroupEvent
  (JNIEnv *env, jobject self, jstring tmp, jstring objDN, jint policyType, jint operation, jstring groupName)
{ ER_FORWARD("addGroupEvent", ER_SSIIS, tmp, objDN, policyType, operation, groupName) }

JNIEXPORT jint JNICALL Java_audit_polchg_EventReceiver_addTOEvent
  (JNIEnv *env, jobject self, jstring tmp, jstring objDN, jint policyType, jint operation, jstring nt4name)
{ ER_FORWARD("addTOEvent", ER_SSIIS, tmp, objDN, policyType, operation, nt4name) }

JNIEXPORT jint JNICALL Java_audit_polchg_EventReceiver_deleteGroupEvent
  (JNIEnv *env, jobject self, jstring tmp, jstring objDN, jint policyType, jint operation, jstring groupName)
{ ER_FORWARD("deleteGroupEvent", ER_SSIIS, tmp, objDN, policyType, operation, groupName) }

JNIEXPORT jint JNICALL Java_audit_polchg_EventReceiver_deleteTOEvent
  (JNIEnv *env, jobject self, jstring tmp, jstring objDN, jint policyType, jint operation, jstring nt4name)
{ ER_FORWARD("deleteTOEvent", ER_SSIIS, tmp, objDN, policyType, operation, nt4name) }

JNIEXPORT jint JNICALL Java_audit_polchg_EventReceiver_associatePolicy
  (JNIEnv *env, jobject self, jstring objDN, jstring auditClientDN, jstring rootDn, jint policyObjectType)
{ ER_FORWARD("associatePolicy", ER_SSSI, objDN, auditClientDN, rootDn, policyObjectType) }

JNIEXPORT jint JNICALL Java_audit_polchg_EventReceiver_dissociatePolicy
  (JNIEnv *env, jobject self, jstring objDN, jstring auditClientDN, jstring rootDn, jint policyObjectType)
{ ER_FORWARD("dissociatePolicy", ER_SSSI, objDN, auditClientDN, rootDn, policyObjectType) }

JNIEXPORT jint JNICALL Java_audit_polchg_EventReceiver_auditClientPolicyChange
  (JNIEnv *env, jobject self, jstring policyDN)
{ ER_FORWARD("auditClientPolicyChange", "(Ljava/lang/String;)I", policyDN) }

JNIEXPORT jint JNICALL Java_audit_polchg_EventReceiver_dataPolicyChange
  (JNIEnv *env, jobject self, jstring policyDN, jstring rootDn)
{ ER_FORWARD("dataPolicyChange", "(Ljava/lang/String;Ljava/lang/String;)I", policyDN, rootDn) }

JNIEXPORT jint JNICALL Java_audit_polchg_EventReceiver_eventPolicyChange
  (JNIEnv *env, jobject self, jstring policyDN, jstring rootDN, jint policyObjectType, jstring message)
{ ER_FORWARD("eventPolicyChange", ER_SSIS, policyDN, rootDN, policyObjectType, message) }

JNIEXPORT jint JNICALL Java_audit_polchg_EventReceiver_searchPolicyChange
  (JNIEnv *env, jobject self, jstring objDN, jstring rootDN, jint policyObjectType, jstring message)
{ ER_FORWARD("searchPolicyChange", ER_SSIS, objDN, rootDN, policyObjectType, message) }
