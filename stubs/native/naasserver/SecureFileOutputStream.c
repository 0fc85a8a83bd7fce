/* Stand-in for the platform's native secure-file writer (library naasserver): JNI glue for
 * audit.common.SecureFileOutputStream's natives as the server loads them; each calls the static method of the same name and parameters in
 * naasserver.SecureFileOutputStream. A Java exception thrown there stays pending and is thrown
 * by the native. (secure_write and secure_remove are reached by nothing and have no glue.) */
#include "../glue.h"

#define CLS "naasserver/SecureFileOutputStream"

JNIEXPORT jint JNICALL Java_audit_common_SecureFileOutputStream_secure_1open_1out
  (JNIEnv *env, jobject self, jstring name)
{ NAAS_INT(CLS, "secure_open_out", "(Ljava/lang/String;)I", name) }

JNIEXPORT void JNICALL Java_audit_common_SecureFileOutputStream_secure_1write_1bytes
  (JNIEnv *env, jobject self, jint file_id, jbyteArray pdu, jint offset, jint length)
{ NAAS_VOID(CLS, "secure_write_bytes", "(I[BII)V", file_id, pdu, offset, length) }

JNIEXPORT void JNICALL Java_audit_common_SecureFileOutputStream_secure_1close
  (JNIEnv *env, jobject self, jint file_id)
{ NAAS_VOID(CLS, "secure_close", "(I)V", file_id) }
