/* JNI glue for audit.server.EncryptionEngine's natives (library naasserver): calls
 * naasserver.EncryptionEngine. n_encrypt is overloaded, so its symbols take the long names. */
#include "glue.h"

#define CLS "naasserver/EncryptionEngine"

JNIEXPORT jint JNICALL Java_audit_server_EncryptionEngine_n_1decrypt
  (JNIEnv *env, jclass cls, jbyteArray ciphertext, jint ciphertext_length, jobjectArray plaintext)
{ NAAS_INT(CLS, "n_decrypt", "([BI[Ljava/lang/String;)I", ciphertext, ciphertext_length, plaintext) }

JNIEXPORT jint JNICALL Java_audit_server_EncryptionEngine_n_1encrypt__Ljava_lang_String_2Ljava_lang_String_2_3_3B
  (JNIEnv *env, jclass cls, jstring plaintext, jstring password, jobjectArray ciphertext)
{ NAAS_INT(CLS, "n_encrypt", "(Ljava/lang/String;Ljava/lang/String;[[B)I", plaintext, password, ciphertext) }

JNIEXPORT jint JNICALL Java_audit_server_EncryptionEngine_n_1encrypt__Ljava_lang_String_2_3_3B
  (JNIEnv *env, jclass cls, jstring plaintext, jobjectArray ciphertext)
{ NAAS_INT(CLS, "n_encrypt", "(Ljava/lang/String;[[B)I", plaintext, ciphertext) }
