/* Stand-in for the app's native libJNIEncrypt (com.belrofen.sec.AESEncrypt).
 * It exports only the two natives the code calls and returns no key: the hidden values are neither
 * decoded nor replaced, so encrypted responses and password-protected zips fail as without the key. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_belrofen_sec_AESEncrypt_drowssap(JNIEnv *env, jclass cls, jobject ctx) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_belrofen_sec_AESEncrypt_drowssap_1js(JNIEnv *env, jclass cls, jobject ctx) {
    return NULL;
}
