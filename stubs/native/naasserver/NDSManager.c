/* Stand-in for the platform's native directory calls (library naasserver): JNI glue for
 * audit.server.NDSManager's natives; each calls the static method of the same name and
 * parameters in naasserver.NDSManager. */
#include "../glue.h"

#define CLS "naasserver/NDSManager"

JNIEXPORT jint JNICALL Java_audit_server_NDSManager_n_1getAuditableObjects
  (JNIEnv *env, jclass cls, jobjectArray home_domain_name, jstring fqdn, jobjectArray uds, jintArray uds_cnt)
{ NAAS_INT(CLS, "n_getAuditableObjects", "([Ljava/lang/String;Ljava/lang/String;[[Ljava/lang/String;[I)I",
    home_domain_name, fqdn, uds, uds_cnt) }

JNIEXPORT jint JNICALL Java_audit_server_NDSManager_n_1getClassList
  (JNIEnv *env, jclass cls, jstring fqdn, jobjectArray classes)
{ NAAS_INT(CLS, "n_getClassList", "(Ljava/lang/String;[[Ljava/lang/String;)I", fqdn, classes) }

JNIEXPORT jint JNICALL Java_audit_server_NDSManager_n_1getDatabaseObject
  (JNIEnv *env, jclass cls, jstring fqdn, jobjectArray members, jintArray role, jobjectArray member_type)
{ NAAS_INT(CLS, "n_getDatabaseObject", "(Ljava/lang/String;[Ljava/lang/String;[I[[B)I",
    fqdn, members, role, member_type) }

JNIEXPORT jint JNICALL Java_audit_server_NDSManager_n_1getEffectiveEventServicePolicy
  (JNIEnv *env, jclass cls, jstring fqdn, jobjectArray members)
{ NAAS_INT(CLS, "n_getEffectiveEventServicePolicy", "(Ljava/lang/String;[[Ljava/lang/String;)I", fqdn, members) }

JNIEXPORT jint JNICALL Java_audit_server_NDSManager_n_1getEffectiveServerPolicy
  (JNIEnv *env, jclass cls, jstring fqdn, jintArray role, jobjectArray members)
{ NAAS_INT(CLS, "n_getEffectiveServerPolicy", "(Ljava/lang/String;[I[[Ljava/lang/String;)I", fqdn, role, members) }

JNIEXPORT jint JNICALL Java_audit_server_NDSManager_n_1getObjectsInDomain
  (JNIEnv *env, jclass cls, jstring classname, jobjectArray objects)
{ NAAS_INT(CLS, "n_getObjectsInDomain", "(Ljava/lang/String;[[Ljava/lang/String;)I", classname, objects) }

JNIEXPORT jint JNICALL Java_audit_server_NDSManager_n_1getSelectedDomain
  (JNIEnv *env, jclass cls, jstring fqdn, jobjectArray domain_name)
{ NAAS_INT(CLS, "n_getSelectedDomain", "(Ljava/lang/String;[Ljava/lang/String;)I", fqdn, domain_name) }

JNIEXPORT jint JNICALL Java_audit_server_NDSManager_n_1getServerObject
  (JNIEnv *env, jclass cls, jstring fqdn, jobjectArray server_object)
{ NAAS_INT(CLS, "n_getServerObject", "(Ljava/lang/String;[Ljava/lang/String;)I", fqdn, server_object) }

JNIEXPORT jint JNICALL Java_audit_server_NDSManager_n_1isAuditor
  (JNIEnv *env, jclass cls, jstring fqdn, jbooleanArray is_auditor)
{ NAAS_INT(CLS, "n_isAuditor", "(Ljava/lang/String;[Z)I", fqdn, is_auditor) }

JNIEXPORT jint JNICALL Java_audit_server_NDSManager_n_1login
  (JNIEnv *env, jclass cls, jstring my_dn, jstring my_cn)
{ NAAS_INT(CLS, "n_login", "(Ljava/lang/String;Ljava/lang/String;)I", my_dn, my_cn) }

JNIEXPORT jint JNICALL Java_audit_server_NDSManager_n_1setPortNumber
  (JNIEnv *env, jclass cls, jstring fqdn, jint port_number)
{ NAAS_INT(CLS, "n_setPortNumber", "(Ljava/lang/String;I)I", fqdn, port_number) }
