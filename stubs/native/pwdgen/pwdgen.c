/*
 * JNI glue standing in for the platform's password generator library: the native
 * audit.common.PasswordGenerator.n_generatePassword calls the static Java method
 * pwdgen.PasswordGen.n_generatePassword (stubs/java/pwdgen), which does the work.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_audit_common_PasswordGenerator_n_1generatePassword
  (JNIEnv *env, jclass cls, jstring charSet, jint minlength, jint maxlength, jobjectArray password)
{
    jclass c = (*env)->FindClass(env, "pwdgen/PasswordGen");
    if (c == NULL) return -1;
    jmethodID m = (*env)->GetStaticMethodID(env, c, "n_generatePassword",
        "(Ljava/lang/String;II[Ljava/lang/String;)I");
    if (m == NULL) return -1;
    return (*env)->CallStaticIntMethod(env, c, m, charSet, minlength, maxlength, password);
}
