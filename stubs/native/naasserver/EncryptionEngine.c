/* Stand-in for the platform's native cipher (library naasserver): JNI glue for
 * audit.server.EncryptionEngine.n_decrypt, which calls naasserver.EncryptionEngine. (The two
 * encrypt natives are reached by nothing and have no glue.) */
#include "../glue.h"

#define CLS "naasserver/EncryptionEngine"

JNIEXPORT jint JNICALL Java_audit_server_EncryptionEngine_n_1decrypt
  (JNIEnv *env, jclass cls, jbyteArray ciphertext, jint ciphertext_length, jobjectArray plaintext)
{ NAAS_INT(CLS, "n_decrypt", "([BI[Ljava/lang/String;)I", ciphertext, ciphertext_length, plaintext) }
