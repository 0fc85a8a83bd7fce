/*
 * Shared by the JNI glue of libraries "naasserver" and "naasagent" (they stand in for the platform's
 * native layers that the audit server and the agent load): each native looks up a static method of
 * the same parameters in a stand-in class (stubs/java/naasserver, stubs/java/naasagent) and calls
 * it. When the class or method is missing, the lookup leaves its Java error pending and the native
 * returns at once.
 */
#include <jni.h>

static jmethodID naas_method(JNIEnv *env, const char *cls, const char *name, const char *sig, jclass *c)
{
    *c = (*env)->FindClass(env, cls);
    if (*c == NULL) return NULL;
    return (*env)->GetStaticMethodID(env, *c, name, sig);
}

/* kind names the call (Int, Boolean, Object); fail is returned when the lookup fails. */
#define NAAS_CALL(kind, fail, cls, name, sig, ...) \
    jclass c; jmethodID m = naas_method(env, cls, name, sig, &c); \
    if (m == NULL) return fail; \
    return (*env)->CallStatic##kind##Method(env, c, m, ##__VA_ARGS__);

#define NAAS_INT(cls, name, sig, ...) NAAS_CALL(Int, -1, cls, name, sig, ##__VA_ARGS__)

#define NAAS_VOID(cls, name, sig, ...) \
    jclass c; jmethodID m = naas_method(env, cls, name, sig, &c); \
    if (m == NULL) return; \
    (*env)->CallStaticVoidMethod(env, c, m, __VA_ARGS__);
