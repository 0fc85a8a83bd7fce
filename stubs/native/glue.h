/*
 * Shared by the JNI glue of library "naasserver" (stands in for the platform's native layer
 * that the audit server loads): each native looks up a static method of the same parameters in
 * a stand-in class of package naasserver (stubs/java/naasserver) and calls it. When the class or
 * method is missing, the lookup leaves its Java error pending and the native returns at once.
 */
#include <jni.h>

static jmethodID naas_method(JNIEnv *env, const char *cls, const char *name, const char *sig, jclass *c)
{
    *c = (*env)->FindClass(env, cls);
    if (*c == NULL) return NULL;
    return (*env)->GetStaticMethodID(env, *c, name, sig);
}

#define NAAS_INT(cls, name, sig, ...) \
    jclass c; jmethodID m = naas_method(env, cls, name, sig, &c); \
    if (m == NULL) return -1; \
    return (*env)->CallStaticIntMethod(env, c, m, __VA_ARGS__);

#define NAAS_VOID(cls, name, sig, ...) \
    jclass c; jmethodID m = naas_method(env, cls, name, sig, &c); \
    if (m == NULL) return; \
    (*env)->CallStaticVoidMethod(env, c, m, __VA_ARGS__);
