/* Stand-in for the platform's native secure-file reader (library naasserver): JNI glue for
 * audit.common.SecureFileInputStream's natives as the server loads them; each calls the static method of the same name and parameters in
 * naasserver.SecureFileInputStream. A Java exception thrown there stays pending and is thrown
 * by the native. (secure_read is reached by nothing and has no glue.) */
#include "../glue.h"

#define CLS "naasserver/SecureFileInputStream"

JNIEXPORT jint JNICALL Java_audit_common_SecureFileInputStream_secure_1open_1in
  (JNIEnv *env, jobject self, jstring name)
{ NAAS_INT(CLS, "secure_open_in", "(Ljava/lang/String;)I", name) }

JNIEXPORT jint JNICALL Java_audit_common_SecureFileInputStream_secure_1read_1bytes
  (JNIEnv *env, jobject self, jint file_id, jbyteArray pdu, jint offset, jint length)
{ NAAS_INT(CLS, "secure_read_bytes", "(I[BII)I", file_id, pdu, offset, length) }

JNIEXPORT void JNICALL Java_audit_common_SecureFileInputStream_secure_1close
  (JNIEnv *env, jobject self, jint file_id)
{ NAAS_VOID(CLS, "secure_close", "(I)V", file_id) }

JNIEXPORT jint JNICALL Java_audit_common_SecureFileInputStream_secure_1get_1size
  (JNIEnv *env, jobject self, jint file_id)
{ NAAS_INT(CLS, "secure_get_size", "(I)I", file_id) }

JNIEXPORT jint JNICALL Java_audit_common_SecureFileInputStream_secure_1remove
  (JNIEnv *env, jobject self, jint file_id, jstring filename)
{ NAAS_INT(CLS, "secure_remove", "(ILjava/lang/String;)I", file_id, filename) }

JNIEXPORT jint JNICALL Java_audit_common_SecureFileInputStream_secure_1seek
  (JNIEnv *env, jobject self, jint file_id, jint pos, jint whence)
{ NAAS_INT(CLS, "secure_seek", "(III)I", file_id, pos, whence) }
